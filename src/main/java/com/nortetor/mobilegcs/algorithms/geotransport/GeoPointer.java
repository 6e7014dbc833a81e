/*
 * Base type for a latitude/longitude pair in degrees; subclasses set the fields and callers only
 * read them.
 */
package com.nortetor.mobilegcs.algorithms.geotransport;

/**
 * 经纬度坐标
 */
public class GeoPointer {

    protected double latitude;
    protected double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
