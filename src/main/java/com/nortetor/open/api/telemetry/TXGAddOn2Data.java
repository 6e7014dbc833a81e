/*
 * Holds two positions, A and B, reported by add-on device 2, each as a longitude and latitude
 * double, and tags itself as TXG_MSG_ADDON2_CONTROL, which mapping turns into command 76.
 */
package com.nortetor.open.api.telemetry;

import com.nortetor.open.api.index.TXGTelemetryType;

/**
 * telemetry data of AddOn device 2
 */
public class TXGAddOn2Data extends TXGTelemetryBase {
    private double wpALon;
    private double wpALat;
    private double wpBLon;
    private double wpBLat;

    /**
     * Each point takes longitude before latitude; all four parameters are double, so swapped
     * arguments compile without error.
     */
    public TXGAddOn2Data(double wpALon, double wpALat, double wpBLon, double wpBLat) {
        this.wpALon = wpALon;
        this.wpALat = wpALat;
        this.wpBLon = wpBLon;
        this.wpBLat = wpBLat;
    }

    public double getWpALon() {
        return wpALon;
    }

    public void setWpALon(double wpALon) {
        this.wpALon = wpALon;
    }

    public double getWpALat() {
        return wpALat;
    }

    public void setWpALat(double wpALat) {
        this.wpALat = wpALat;
    }

    public double getWpBLon() {
        return wpBLon;
    }

    public void setWpBLon(double wpBLon) {
        this.wpBLon = wpBLon;
    }

    public double getWpBLat() {
        return wpBLat;
    }

    public void setWpBLat(double wpBLat) {
        this.wpBLat = wpBLat;
    }

    @Override
    public int getControl() {
        return TXGTelemetryType.TXG_MSG_ADDON2_CONTROL;
    }

    @Override
    public String toString() {
        // Prints the four values in constructor order: A longitude, A latitude, B longitude, B
        // latitude.
        return "AddOn 2:" + wpALon + " | "
                + wpALat + " | "
                + wpBLon + " | "
                + wpBLat;
    }
}
