/*
 * Defines the int results that commands and remote-controller commands return, and turns some of
 * them into display text. Zero is success and -1 to -5 are generic failures. The 1001–1015 range
 * reports flight or mission states that answer or block an operation, and 3001–3002 report
 * specific operation failures. getResultMessage resolves Android string resources through the
 * given Context, so the text follows the app's current resource configuration.
 */
package com.nortetor.open.api.model;

import android.content.Context;

import com.nortetor.open.R;

/**
 * 命令或者遥控器命令的返回值
 */

public class TXGResultCode {

    // 操作成功
    public static final int TXG_CODE_SUCCESS = 0;
    // 操作失败
    public static final int TXG_CODE_FAILURE = -1;
    // 操作超时
    public static final int TXG_CODE_TIMEOUT = -2;
    // 传入参数错误
    public static final int TXG_CODE_PARAMETER_ERROR = -3;
    // 连接断开
    public static final int TXG_CODE_FCU_DISCONNECT = -4;
    // 不支持该命令
    public static final int TXG_CODE_CMD_UNSUPPORT = -5;

    /***********************launching**********************/
    // 风门油门超过起飞位置,不能启动
    public static final int TXG_CODE_START_THROTTLE = 1001;

    /**********************fly_to***************************/
    // 正在飞往航点
    public static final int TXG_CODE_ON_FLY_TO_WPS = 1002;

    /**********************turn_back************************/
    // 正在返航
    public static final int TXG_CODE_ON_TURN_BACK = 1003;

    /**********************turn_limit**********************/
    // 已经处在进入限制模式
    public static final int TXG_CODE_HAS_TURN_LIMIT_MODE = 1004;

    /**********************mission_pause**********************/
    // 任务暂停
    public static final int TXG_CODE_MISSION_PAUSE = 1005;

    /**********************mission_resume**********************/
    // 任务恢复
    public static final int TXG_CODE_MISSION_RESUME = 1006;

    /**********************turn_gps**********************/
    // GPS定位中
    public static final int TXG_CODE_COMFIRM_GPS_TURN_TO_GPS_MODE = 1007;
    // GPS没有锁定，无法起飞
    public static final int TXG_CODE_COMFIRM_GPS = 1008;
    // 没有进入限制模式
    public static final int TXG_CODE_NO_LIMIT_MODE = 1009;
    // 已起飞
    public static final int TXG_CODE_DRONE_HAS_TAKE_OFF = 1010;
    // 未上传过航点
    public static final int TXG_CODE_FIRST_UPLOAD_WP = 1011;
    // 未执行上传航点，不允许暂停
    public static final int TXG_CODE_NO_PAUSE_MISSION = 1012;
    // 未执行暂停航点，不允许恢复
    public static final int TXG_CODE_NO_RESUME_MISSION = 1013;
    // 已经返航
    public static final int TXG_CODE_HAS_RETURN_HOME = 1014;
    // 确认当前处于LOITER模式
    public static final int TXG_CODE_COMFIRM_DRONE_STATUS_TO_LOITER = 1015;

    // 液压智能调参失败
    public static final int TXG_CODE_LIQUID_ADJUST_FAIL = 3001;
    // 航点上传失败
    public static final int TXG_CODE_UPLOAD_WAYPOINT_FAIL = 3002;

    // 返回码对应的提示文字，未知返回码为空字符串
    public static String getResultMessage(Context context, int code) {
        // Only the six generic codes, 0 to -5, have text; every other value, including all codes
        // from 1001 to 3002, falls out of the switch and returns this empty string.
        String resultStr = "";
        // With no default branch the context is only dereferenced for one of the six listed codes,
        // so a null context with an unlisted code returns the empty string instead of throwing.
        switch (code) {
            case TXG_CODE_SUCCESS:
                resultStr = context.getString(R.string.cmd_success);
                break;
            case TXG_CODE_FAILURE:
                resultStr = context.getString(R.string.cmd_fail);
                break;
            case TXG_CODE_TIMEOUT:
                resultStr = context.getString(R.string.cmd_timeout);
                break;
            case TXG_CODE_PARAMETER_ERROR:
                resultStr = context.getString(R.string.params_error);
                break;
            case TXG_CODE_FCU_DISCONNECT:
                // The disconnect code reads the fcc_no_connected resource; resource names do not
                // match the constant names, so pair them by this switch rather than by spelling.
                resultStr = context.getString(R.string.fcc_no_connected);
                break;
            case TXG_CODE_CMD_UNSUPPORT:
                resultStr = context.getString(R.string.cmd_unsupported);
                break;
        }
        return resultStr;
    }
}
