/*
 * Holds one GPS telemetry reading: the constructor fixes position, satellite count and fix state,
 * the getters only read them, and getControl tags the object with the GPS message type constant
 * from TXGTelemetryType.
 */
package com.nortetor.open.api.telemetry;

import com.nortetor.open.api.index.TXGTelemetryType;

/**
 * telemetry data of the GPS receiver
 */
public class TXGGPSData extends TXGTelemetryBase {
    private double lat;
    private double lon;
    private int satNum;
    // fix quality, 0 (none) to 3 (best)
    private int state;

    public TXGGPSData(double lat, double lon, int satNum, int state) {
        this.lat = lat;
        this.lon = lon;
        this.satNum = satNum;
        this.state = state;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getSatNum() {
        return satNum;
    }

    public int getState() {
        return state;
    }

    @Override
    public int getControl() {
        return TXGTelemetryType.TXG_MSG_GPS_DATA_CONTROL;
    }
}
