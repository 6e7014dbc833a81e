/*
 * WGS-84 coordinate that converts to GCJ-02 by adding the offsets TransformUtil computes at its
 * own position.
 */
package com.nortetor.mobilegcs.algorithms.geotransport;

/**
 * 世界标准 WGS-84
 */
public class WGSPointer extends GeoPointer {

    public WGSPointer(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GCJPointer toGCJPointer() {
        double[] delta = TransformUtil.delta(latitude, longitude);
        return new GCJPointer(latitude + delta[0], longitude + delta[1]);
    }
}
