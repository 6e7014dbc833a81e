/*
 * Holds one pose telemetry reading: position, relative altitude, three attitude angles and three
 * speeds, all set by the constructor and only read afterwards; getControl tags it with the pose
 * message type constant from TXGTelemetryType.
 */
package com.nortetor.open.api.telemetry;

import com.nortetor.open.api.index.TXGTelemetryType;

/**
 * telemetry data of the aircraft's pose
 */
public class TXGPostureData extends TXGTelemetryBase {
    // WGS-84 position
    private double lat;
    private double lon;
    // altitude above the take-off point, m
    private float relaAlt;
    // attitude angles, degrees
    private float phi;
    private float theta;
    private float psi;
    // m/s, up positive
    private float climbRate;
    private float speedEast;
    private float speedNorth;

    /**
     * Arguments run east before north, the reverse of ControlApi.virtualControl's north-then-east,
     * and all seven float arguments share one type, so a swap compiles silently.
     */
    public TXGPostureData(double lat, double lon, float relaAlt, float phi, float theta, float psi,
                          float climbRate, float speedEast, float speedNorth) {
        this.lat = lat;
        this.lon = lon;
        this.relaAlt = relaAlt;
        this.phi = phi;
        this.theta = theta;
        this.psi = psi;
        this.climbRate = climbRate;
        this.speedEast = speedEast;
        this.speedNorth = speedNorth;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public float getRelaAlt() {
        return relaAlt;
    }

    public float getPhi() {
        return phi;
    }

    public float getTheta() {
        return theta;
    }

    public float getPsi() {
        return psi;
    }

    public float getClimbRate() {
        return climbRate;
    }

    public float getSpeedEast() {
        return speedEast;
    }

    public float getSpeedNorth() {
        return speedNorth;
    }

    @Override
    public int getControl() {
        return TXGTelemetryType.TXG_MSG_POSE_CONTROL;
    }
}
