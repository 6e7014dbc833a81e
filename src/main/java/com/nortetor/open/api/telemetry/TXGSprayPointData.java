/*
 * Holds one spray-point telemetry record: a flag, roll and pitch modes, stick direction, altitude
 * command and yaw, a longitude/latitude position, and a month, day, hour and minute. The
 * constructor assigns each field through its setter, and toString prints all twelve in that same
 * order separated by " | ". getControl tags the record as TXG_MSG_SPARY_POINT_CONTROL, code 9,
 * which mapping turns into command 74.
 */
package com.nortetor.open.api.telemetry;

import com.nortetor.open.api.index.TXGTelemetryType;

/**
 * telemetry data of airplane spray data
 */

public class TXGSprayPointData extends TXGTelemetryBase {

    private int resuFlag;
    private int resuRollMode;
    private int resuPitchMode;
    private int resuStickDir;
    private float resuAlt; //航线高度指令
    private float resuYaw;
    /**
     * Longitude comes before latitude here and in the constructor; both are double, so a swap goes
     * unnoticed by the compiler.
     */
    private double resuLon;
    private double resuLat;
    /**
     * The timestamp is split into four ints with no year or seconds, and no setter checks ranges,
     * so a month of 13 or a minute of 75 is stored as given.
     */
    private int resuMon;
    private int resuDay;
    private int resuHour;
    private int resuMin;

    /**
     * Twelve positional parameters with runs of the same type, four ints at the start and four at
     * the end, so callers must follow this exact order.
     */
    public TXGSprayPointData(int resuFlag, int resuRollMode, int resuPitchMode, int resuStickDir,
                             float resuAlt, float resuYaw, double resuLon, double resuLat, int resuMon,
                             int resuDay, int resuHour, int resuMin) {
        // Assigning through the setters keeps construction and later updates on one path, so
        // anything a setter does covers both.
        setResuFlag(resuFlag);
        setResuRollMode(resuRollMode);
        setResuPitchMode(resuPitchMode);
        setResuStickDir(resuStickDir);
        setResuAlt(resuAlt);
        setResuYaw(resuYaw);
        setResuLon(resuLon);
        setResuLat(resuLat);
        setResuMon(resuMon);
        setResuDay(resuDay);
        setResuHour(resuHour);
        setResuMin(resuMin);
    }


    public int getResuFlag() {
        return resuFlag;
    }

    public void setResuFlag(int resuFlag) {
        this.resuFlag = resuFlag;
    }

    public int getResuRollMode() {
        return resuRollMode;
    }

    public void setResuRollMode(int resuRollMode) {
        this.resuRollMode = resuRollMode;
    }

    public int getResuPitchMode() {
        return resuPitchMode;
    }

    public void setResuPitchMode(int resuPitchMode) {
        this.resuPitchMode = resuPitchMode;
    }

    public int getResuStickDir() {
        return resuStickDir;
    }

    public void setResuStickDir(int resuStickDir) {
        this.resuStickDir = resuStickDir;
    }

    public float getResuAlt() {
        return resuAlt;
    }

    public void setResuAlt(float resuAlt) {
        this.resuAlt = resuAlt;
    }

    public float getResuYaw() {
        return resuYaw;
    }

    public void setResuYaw(float resuYaw) {
        this.resuYaw = resuYaw;
    }

    public double getResuLon() {
        return resuLon;
    }

    public void setResuLon(double resuLon) {
        this.resuLon = resuLon;
    }

    public double getResuLat() {
        return resuLat;
    }

    public void setResuLat(double resuLat) {
        this.resuLat = resuLat;
    }

    public int getResuMon() {
        return resuMon;
    }

    public void setResuMon(int resuMon) {
        this.resuMon = resuMon;
    }

    public int getResuDay() {
        return resuDay;
    }

    public void setResuDay(int resuDay) {
        this.resuDay = resuDay;
    }

    public int getResuHour() {
        return resuHour;
    }

    public void setResuHour(int resuHour) {
        this.resuHour = resuHour;
    }

    public int getResuMin() {
        return resuMin;
    }

    public void setResuMin(int resuMin) {
        this.resuMin = resuMin;
    }


    @Override
    public int getControl() {
        return TXGTelemetryType.TXG_MSG_SPARY_POINT_CONTROL;
    }

    @Override
    public String toString() {
        // Every field prints in constructor order, flag first and minute last, so a logged line
        // can be read back position by position.
        return "Spray:" + resuFlag + " | "
                + resuRollMode + " | "
                + resuPitchMode + " | "
                + resuStickDir + " | "
                + resuAlt + " | "
                + resuYaw + " | "
                + resuLon + " | "
                + resuLat + " | "
                + resuMon + " | "
                + resuDay + " | "
                + resuHour + " | "
                + resuMin;
    }
}
