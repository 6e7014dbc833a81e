/*
 * Holds one gimbal telemetry reading: gimbal angles, a range measurement with its validity flag
 * and the target's measured position, and the motor yaw, all set by the constructor and only read
 * through getters; getControl tags it with the PTZ message type constant.
 */
package com.nortetor.open.api.telemetry;

import com.nortetor.open.api.index.TXGTelemetryType;

/**
 * telemetry data of the gimbal (PTZ) and its range finder
 */
public class TXGPtzData extends TXGTelemetryBase {
    // gimbal angles, degrees
    private float ptzPitch;
    private float ptzYaw;
    // 1 when the range measurement is valid
    private int measFlag;
    /**
     * These four values are meaningful only when measFlag is 1, so check getMeasFlag before using
     * them.
     */
    private float measTargetDist;
    private float measTargetHeight;
    private double measTargetLat;
    private double measTargetLon;
    // yaw of the gimbal motor against the nose, degrees
    private float ptzMotorYaw;

    /**
     * An int argument widens to float, so swapping measFlag with a neighbouring float argument
     * still compiles; keep the arguments in field order.
     */
    public TXGPtzData(float ptzPitch, float ptzYaw, int measFlag, float measTargetDist,
                      float measTargetHeight, double measTargetLat, double measTargetLon,
                      float ptzMotorYaw) {
        this.ptzPitch = ptzPitch;
        this.ptzYaw = ptzYaw;
        this.measFlag = measFlag;
        this.measTargetDist = measTargetDist;
        this.measTargetHeight = measTargetHeight;
        this.measTargetLat = measTargetLat;
        this.measTargetLon = measTargetLon;
        this.ptzMotorYaw = ptzMotorYaw;
    }

    public float getPtzPitch() {
        return ptzPitch;
    }

    public float getPtzYaw() {
        return ptzYaw;
    }

    public int getMeasFlag() {
        return measFlag;
    }

    public float getMeasTargetDist() {
        return measTargetDist;
    }

    public float getMeasTargetHeight() {
        return measTargetHeight;
    }

    public double getMeasTargetLat() {
        return measTargetLat;
    }

    public double getMeasTargetLon() {
        return measTargetLon;
    }

    public float getPtzMotorYaw() {
        return ptzMotorYaw;
    }

    @Override
    public int getControl() {
        return TXGTelemetryType.TXG_MSG_PTZ_CONTROL;
    }
}
