package com.nortetor.open.api.type;

/**
 * Flight modes; the ordinal is the mode number of TXGStateDetectionData.getFlyModeInt().
 */
public enum FlightMode {
    STABILIZE,
    ALT_HOLD,
    LOITER,
    RTL,
    // click-fly: flying to one point
    GUIDED,
    // mission: flying the uploaded waypoints
    AUTO,
    LAND,
    // mission paused
    HYBRID
}
