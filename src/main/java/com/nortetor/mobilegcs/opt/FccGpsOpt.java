/*
 * Aircraft GPS event carrying latitude, longitude and altitude, tagged OPT_FCCGPS.
 */
package com.nortetor.mobilegcs.opt;

public class FccGpsOpt extends BaseOpt {
    public double latitude;
    public double longitude;
    public float altitude;
    public FccGpsOpt() {
        super(OPT_FCCGPS);
    }
}
