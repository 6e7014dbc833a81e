/*
 * Phone GPS event carrying latitude, longitude and altitude, tagged OPT_PHONEGPS.
 */
package com.nortetor.mobilegcs.opt;

public class PhoneGpsOpt extends BaseOpt {
    public double latitude;
    public double longitude;
    public float altitude;
    public PhoneGpsOpt() {
        super(OPT_PHONEGPS);
    }
}
