/*
 * Captures one sensor-health reading: remote-control RSSI, IMU and barometer temperatures,
 * barometer altitude, GPS noise, jamming indicator, accuracy and DOP values, and the magnetometer
 * norm. The single constructor assigns all eleven fields, and public setters let each be changed
 * afterwards. getControl tags the reading as TXG_MSG_SENSOR_STATUS_CONTROL, which mapping turns
 * into command 79.
 */
package com.nortetor.open.api.telemetry;

import com.nortetor.open.api.index.TXGTelemetryType;

/**
 * telemetry data of sensor data
 */
public class TXGSensorStatus extends TXGTelemetryBase {

    // rc rssi value
    private int rc_rssi = 0;
    // IMU temperature
    private int imu_temp = 0;
    // barometer altitude
    private float baro_alt = 0;
    // barometer temperature
    private int baro_temp = 0;

    // gps noise per ms
    private int gps_noisePerMS = 0;
    // gps Interference Level Coefficient
    private int gps_jamInd = 0;
    // NormOf Magnetic instrumentation
    private int mag_norm = 0;
    // gps vertical accuracy estimate
    private float gps_vAcc = 0;
    // gps sAcc accuracy estimate
    private float gps_sAcc = 0;
    // gps horizontal DOP value
    private float gps_hDOP = 0;
    // gps vertical DOP value
    private float gps_vDOP = 0;

    /**
     * Arguments are positional and several neighbours share a type: gps_noisePerMS, gps_jamInd and
     * mag_norm are all int, and the four GPS accuracy and DOP values are all float, so a
     * misordered call still compiles and fills the wrong fields.
     */
    public TXGSensorStatus(int rc_rssi, int imu_temp, float baro_alt, int baro_temp,
                           int gps_noisePerMS,  int gps_jamInd, int mag_norm, float gps_vAcc,
                           float gps_sAcc, float gps_hDOP, float gps_vDOP) {
        // The zero initialisers on the fields never show through, because this constructor, the
        // only one, overwrites every field.
        this.rc_rssi = rc_rssi;
        this.imu_temp = imu_temp;
        this.baro_alt = baro_alt;
        this.baro_temp = baro_temp;

        this.gps_noisePerMS = gps_noisePerMS;
        this.gps_jamInd = gps_jamInd;
        this.mag_norm = mag_norm;
        this.gps_vAcc = gps_vAcc;

        this.gps_sAcc = gps_sAcc;
        this.gps_hDOP = gps_hDOP;
        this.gps_vDOP = gps_vDOP;
    }

    public int getRc_rssi() {
        return rc_rssi;
    }

    public void setRc_rssi(int rc_rssi) {
        this.rc_rssi = rc_rssi;
    }

    public int getImu_temp() {
        return imu_temp;
    }

    public void setImu_temp(int imu_temp) {
        this.imu_temp = imu_temp;
    }

    public float getBaro_alt() {
        return baro_alt;
    }

    public void setBaro_alt(float baro_alt) {
        this.baro_alt = baro_alt;
    }

    public int getBaro_temp() {
        return baro_temp;
    }

    public void setBaro_temp(int baro_temp) {
        this.baro_temp = baro_temp;
    }

    public int getGps_noisePerMS() {
        return gps_noisePerMS;
    }

    public void setGps_noisePerMS(int gps_noisePerMS) {
        this.gps_noisePerMS = gps_noisePerMS;
    }

    public int getGps_jamInd() {
        return gps_jamInd;
    }

    public void setGps_jamInd(int gps_jamInd) {
        this.gps_jamInd = gps_jamInd;
    }

    public int getMag_norm() {
        return mag_norm;
    }

    public void setMag_norm(int mag_norm) {
        this.mag_norm = mag_norm;
    }

    public float getGps_vAcc() {
        return gps_vAcc;
    }

    public void setGps_vAcc(float gps_vAcc) {
        this.gps_vAcc = gps_vAcc;
    }

    public float getGps_sAcc() {
        return gps_sAcc;
    }

    public void setGps_sAcc(float gps_sAcc) {
        this.gps_sAcc = gps_sAcc;
    }

    public float getGps_hDOP() {
        return gps_hDOP;
    }

    public void setGps_hDOP(float gps_hDOP) {
        this.gps_hDOP = gps_hDOP;
    }

    public float getGps_vDOP() {
        return gps_vDOP;
    }

    public void setGps_vDOP(float gps_vDOP) {
        this.gps_vDOP = gps_vDOP;
    }

    /**
     * Returns code 15, distinct from TXG_MSG_SENSOR_CONTROL, code 0; mapping sends 15 to command
     * 79, not 65.
     */
    @Override
    public int getControl() {
        return TXGTelemetryType.TXG_MSG_SENSOR_STATUS_CONTROL;
    }
}
