/*
 * Converts a point in the GCJ form, stored in the inherited latitude and longitude, back to a
 * WGSPointer, either in one step using TransformUtil.delta or by a search that converts trial WGS
 * points forward with toGCJPointer.
 */
package com.nortetor.mobilegcs.algorithms.geotransport;

/**
 * 国测局标准
 *
 */
public class GCJPointer extends GeoPointer {

    public GCJPointer() {
    }

    public GCJPointer(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The offset is evaluated at this GCJ point, not at the unknown WGS point, so the result is
     * only an approximation.
     */
    public WGSPointer toWGSPointer() {
        double[] delta = TransformUtil.delta(latitude, longitude);
        return new WGSPointer(latitude - delta[0], longitude - delta[1]);
    }

    public WGSPointer toExactWGSPointer() {
        WGSPointer result = null;
        double dy = 0.01, dx = 0.01;
        double lat = getLatitude(), lng = getLongitude();
        double imin = lat - dy, jmin = lng - dx;
        double imax = lat + dy, jmax = lng + dx;
        // This is a bisection over a ±0.01 degree box, shrinking the latitude and longitude ranges
        // separately by the sign of each error. It returns early once both errors are under 1e-6
        // degrees. Otherwise, after 30 rounds the box side is 0.02/2^30, about 2e-11 degrees, and
        // the last midpoint is returned.
        for (int i = 0; i < 30; i++) {
            double mi = (imin + imax) / 2.0;
            double mj = (jmin + jmax) / 2.0;
            WGSPointer interResult = new WGSPointer(mi, mj);
            result = interResult;
            GCJPointer interResultEncrypt = interResult.toGCJPointer();
            dy = interResultEncrypt.getLatitude() - getLatitude();
            dx = interResultEncrypt.getLongitude() - getLongitude();
            if (Math.abs(dy) < 1e-6 && Math.abs(dx) < 1e-6)
                return interResult;
            System.out.println(dy + ":" + dx);
            if (dy > 0) {
                imax = mi;
            } else {
                imin = mi;
            }
            if (dx > 0) {
                jmax = mj;
            } else {
                jmin = mj;
            }
        }
        return result;
    }
}
