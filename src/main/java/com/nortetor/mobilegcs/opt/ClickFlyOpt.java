/*
 * Click-fly event carrying a latitude and longitude, tagged OPT_CLICKFLY.
 */
package com.nortetor.mobilegcs.opt;

public class ClickFlyOpt extends BaseOpt {
    public double latitude;
    public double longitude;
    public ClickFlyOpt() {
        super(OPT_CLICKFLY);
    }
}
