package com.nortetor.open.api.telemetry;

import android.content.Context;

import com.nortetor.open.R;
import com.nortetor.open.api.index.TXGTelemetryType;

import java.util.ArrayList;
import java.util.List;

/**
 * telemetry data of the flight controller's state (状态监测)
 */
public class TXGStateDetectionData extends TXGTelemetryBase {
    // fly status while on a mission's waypoint, the one status text that shows a number
    public static final int FLY_STATUS_MISSION = 4;

    // FlightMode ordinal
    private int flyMode;
    // index of R.array.fly_status
    private int flyStatus;
    private boolean fallGround;
    private boolean locked;
    // uploaded number (from 1) of the waypoint flown to
    private int curWayPointNo;
    // seconds
    private int flightTime;
    // m
    private float flightDistance;
    // V
    private float battVoltage;
    // bit i set: fault i of R.array.fcc_faults
    private int faults;

    public TXGStateDetectionData(int flyMode, int flyStatus, boolean fallGround, boolean locked,
                                 int curWayPointNo, int flightTime, float flightDistance,
                                 float battVoltage, int faults) {
        this.flyMode = flyMode;
        this.flyStatus = flyStatus;
        this.fallGround = fallGround;
        this.locked = locked;
        this.curWayPointNo = curWayPointNo;
        this.flightTime = flightTime;
        this.flightDistance = flightDistance;
        this.battVoltage = battVoltage;
        this.faults = faults;
    }

    public int getFlyModeInt() {
        return flyMode;
    }

    public String getFlyMode(Context context) {
        String[] modes = context.getResources().getStringArray(R.array.fly_modes);
        return flyMode >= 0 && flyMode < modes.length ? modes[flyMode] : "";
    }

    /**
     * The status text; on a mission it names the waypoint in the route's own numbering, whose
     * uploaded number 1 is missionStartNo.
     */
    public String getFlyStatus(Context context, int missionStartNo) {
        String[] status = context.getResources().getStringArray(R.array.fly_status);
        if (flyStatus < 0 || flyStatus >= status.length) {
            return "";
        }
        return flyStatus == FLY_STATUS_MISSION
                ? String.format(status[flyStatus], "" + (curWayPointNo + missionStartNo - 1)) : status[flyStatus];
    }

    public boolean hasFallGround() {
        return fallGround;
    }

    public boolean hasLocked() {
        return locked;
    }

    public int getCurWayPointNo() {
        return curWayPointNo;
    }

    public int getFlightTime() {
        return flightTime;
    }

    public float getFlightDistance() {
        return flightDistance;
    }

    public float getBattVoltage() {
        return battVoltage;
    }

    public List<String> getFaultList(Context context) {
        String[] texts = context.getResources().getStringArray(R.array.fcc_faults);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            if ((faults & (1 << i)) != 0) {
                list.add(texts[i]);
            }
        }
        return list;
    }

    @Override
    public int getControl() {
        return TXGTelemetryType.TXG_MSG_STATUS_MONITOR_CONTROL;
    }
}
