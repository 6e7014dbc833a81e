/*
 * Fixed position: the constructor sets latitude and longitude once, and the getters only read
 * them.
 */
package com.nortetor.open.api.model;

/**
 * A WGS-84 position.
 */
public class TXGGeoPoint {
    private double lat;
    private double lon;

    public TXGGeoPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
