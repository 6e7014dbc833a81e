/*
 * Gives each telemetry kind a fixed integer code from 0 to 17 and translates that code into the
 * command number the protocol uses for the matching message. Telemetry classes such as
 * TXGAddOn1Data return one of these codes from getControl, and mapping turns it into the command.
 * The codes are contiguous but the command numbers are not, so the switch is the only place the
 * translation is defined.
 */
package com.nortetor.open.api.index;

/**
 * telemetry data type
 */
public class TXGTelemetryType {
    public static final int TXG_MSG_SENSOR_CONTROL = 0;
    public static final int TXG_MSG_POSE_CONTROL = 1;
    public static final int TXG_MSG_STATUS_MONITOR_CONTROL = 2;
    public static final int TXG_MSG_GPS_DATA_CONTROL = 3;
    public static final int TXG_MSG_IMU_CONTROL = 4;
    public static final int TXG_MSG_CONTROL_CONTROL = 5;
    public static final int TXG_MSG_PWM_CONTROL = 6;
    public static final int TXG_MSG_OTHER_DATA_CONTROL = 7;
    public static final int TXG_MSG_WAY_POINT_CONTROL = 8;
    public static final int TXG_MSG_SPARY_POINT_CONTROL = 9;
    public static final int TXG_MSG_ADDON1_CONTROL = 10;
    public static final int TXG_MSG_ADDON2_CONTROL = 11;
    public static final int TXG_MSG_MAPPING_POS_CONTROL = 12;
    public static final int TXG_MSG_UPLOAD_PARAMETER_CONTROL = 13;
    public static final int TXG_MSG_RTK_INFO_CONTROL = 14;
    public static final int TXG_MSG_SENSOR_STATUS_CONTROL = 15;
    public static final int TXG_MSG_PTZ_CONTROL = 16;
    public static final int TXG_MSG_ESC_CONTROL = 17;

    // maps a telemetry type to its protocol message command, -1 if unknown
    public static int mapping(int num) {
        // Starting at -1 means any code the switch does not list, whether negative or above 17,
        // comes back as -1.
        int result = -1;
        switch (num) {
            // Codes 0 through 12 follow command = 65 + code: IMU, code 4, gives 69, and mapping
            // position, code 12, gives 77.
            case TXG_MSG_SENSOR_CONTROL:
                result = 65;
                break;
            case TXG_MSG_POSE_CONTROL:
                result = 66;
                break;
            case TXG_MSG_STATUS_MONITOR_CONTROL:
                result = 67;
                break;
            case TXG_MSG_GPS_DATA_CONTROL:
                result = 68;
                break;
            case TXG_MSG_IMU_CONTROL:
                result = 69;
                break;
            case TXG_MSG_CONTROL_CONTROL:
                result = 70;
                break;
            case TXG_MSG_PWM_CONTROL:
                result = 71;
                break;
            case TXG_MSG_OTHER_DATA_CONTROL:
                result = 72;
                break;

            case TXG_MSG_WAY_POINT_CONTROL:
                result = 73;
                break;

            case TXG_MSG_SPARY_POINT_CONTROL:
                result = 74;
                break;

            case TXG_MSG_ADDON1_CONTROL:
                result = 75;
                break;

            case TXG_MSG_ADDON2_CONTROL:
                result = 76;
                break;
            case TXG_MSG_MAPPING_POS_CONTROL:
                result = 77;
                break;
            case TXG_MSG_UPLOAD_PARAMETER_CONTROL:
                // Upload-parameter, code 13, leaves that run and maps to 161; the run then resumes
                // at 78 for RTK, code 14.
                result = 161;
                break;

            case TXG_MSG_RTK_INFO_CONTROL:
                result = 78;
                break;

            case TXG_MSG_SENSOR_STATUS_CONTROL:
                result = 79;
                break;

            case TXG_MSG_PTZ_CONTROL:
                // PTZ, code 16, maps to 81 while ESC, code 17, maps to 80, so the command order
                // does not follow the code order and no single offset covers codes 13 to 17.
                result = 81;
                break;

            case TXG_MSG_ESC_CONTROL:
                result = 80;
                break;

            default:
                break;
        }
        return result;
    }
}
