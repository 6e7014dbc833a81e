/*
 * Holds one telemetry reading from add-on device 1: lidar state and altitude, remote-control RSSI,
 * flow values, a per-device status map with a summary int, and DCU voltage, current and
 * temperature. The three-argument constructor fills only the lidar and RSSI fields, leaving the
 * rest at zero and the map empty; the long one sets every field through its setter. getControl
 * tags the reading as TXG_MSG_ADDON1_CONTROL, which TXGTelemetryType.mapping turns into command
 * 75.
 */
package com.nortetor.open.api.telemetry;

import com.nortetor.open.api.index.TXGTelemetryType;
import com.nortetor.open.api.type.DeviceType;

import java.util.HashMap;

/**
 * telemetry data of AddOn device 1
 */
public class TXGAddOn1Data extends TXGTelemetryBase {
    // lidar sensor state
    private int lidarState;
    // lidar sensor altitude
    private float lidarAlt;
    // rc rssi value
    private int rcRssi;
    private int flowMeter;
    /**
     * Created here so the map is never null; setDevStatus merges into this same instance instead
     * of replacing it.
     */
    private HashMap<DeviceType, Boolean> devStatus = new HashMap<>();
    private int devStatusRes;
    private int flowCap;
    private float dcuVolt;
    private float dcuCurrent;
    private int dcuTemp;
    private int singleFlowCap;

    public TXGAddOn1Data(int lidarState, float lidarAlt, int rcRssi) {
        setLidarState(lidarState);
        setLidarAlt(lidarAlt);
        setRcRssi(rcRssi);
    }

    /**
     * devStatus is handed to setDevStatus, whose putAll throws NullPointerException on a null map,
     * so an empty map is needed when there are no device states.
     */
    public TXGAddOn1Data(int lidarState, float lidarAlt, int rcRssi, int flowMeter,
                         HashMap<DeviceType, Boolean> devStatus, int devStatusRes, int flowCap,
                         float dcuVolt, float dcuCurrent, int dcuTemp, int singleFlowCap) {
        setLidarState(lidarState);
        setLidarAlt(lidarAlt);
        setRcRssi(rcRssi);
        setFlowMeter(flowMeter);
        setDevStatus(devStatus);
        setDevStatusRes(devStatusRes);
        setFlowCap(flowCap);
        setDcuVolt(dcuVolt);
        setDcuCurrent(dcuCurrent);
        setDcuTemp(dcuTemp);
        setSingleFlowCap(singleFlowCap);
    }

    public int getLidarState() {
        return lidarState;
    }

    public void setLidarState(int lidarState) {
        this.lidarState = lidarState;
    }

    public float getLidarAlt() {
        return lidarAlt;
    }

    public void setLidarAlt(float lidarAlt) {
        this.lidarAlt = lidarAlt;
    }

    public int getRcRssi() {
        return rcRssi;
    }

    public void setRcRssi(int rcRssi) {
        this.rcRssi = rcRssi;
    }

    public int getFlowMeter() {
        return flowMeter;
    }

    public void setFlowMeter(int flowMeter) {
        this.flowMeter = flowMeter;
    }

    /**
     * Returns the internal map itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public HashMap<DeviceType, Boolean> getDevStatus() {
        return devStatus;
    }

    /**
     * Copies entries in without clearing first, so keys from earlier calls remain: a map holding
     * key A, later given a map with only key B, ends up holding both A and B, and a repeated key
     * takes the new value.
     */
    public void setDevStatus(HashMap<DeviceType, Boolean> devStatus) {
        this.devStatus.putAll(devStatus);
    }

    public int getDevStatusRes() {
        return devStatusRes;
    }

    public void setDevStatusRes(int devStatusRes) {
        this.devStatusRes = devStatusRes;
    }

    public int getFlowCap() {
        return flowCap;
    }

    public void setFlowCap(int flowCap) {
        this.flowCap = flowCap;
    }

    public float getDcuVolt() {
        return dcuVolt;
    }

    public void setDcuVolt(float dcuVolt) {
        this.dcuVolt = dcuVolt;
    }

    public float getDcuCurrent() {
        return dcuCurrent;
    }

    public void setDcuCurrent(float dcuCurrent) {
        this.dcuCurrent = dcuCurrent;
    }

    public int getDcuTemp() {
        return dcuTemp;
    }

    public void setDcuTemp(int dcuTemp) {
        this.dcuTemp = dcuTemp;
    }

    public int getSingleFlowCap() {
        return singleFlowCap;
    }

    public void setSingleFlowCap(int singleFlowCap) {
        this.singleFlowCap = singleFlowCap;
    }

    @Override
    public int getControl() {
        return TXGTelemetryType.TXG_MSG_ADDON1_CONTROL;
    }

    @Override
    public String toString() {
        // Prints lidar state, lidar altitude, RSSI, flow meter, flow cap and single flow cap; the
        // device map, status summary and DCU readings are left out.
        return "AddOn 1:" + lidarState + " | "
                + lidarAlt + " | "
                + rcRssi + " | "
                + flowMeter + " | "
                + flowCap + " | "
                + singleFlowCap;
    }


}
