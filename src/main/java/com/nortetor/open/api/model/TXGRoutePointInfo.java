/*
 * Carries one route waypoint as public fields: sequence and id numbers, position, altitude, delay,
 * speed, heading, the number of the next waypoint, and an optional WpTask saying what to do there.
 * The task bundles gimbal pitch and heading angles with a ShutterAction and a DeviceSwitch. All
 * nested classes are static, so they are built without an outer instance. Nothing is validated,
 * and wpTask and both task parts stay null until assigned.
 */
package com.nortetor.open.api.model;

/**
 * 航点信息
 */
public class TXGRoutePointInfo {

    /**
     * 航点序列号
     */
    public int wpNo;

    /**
     * 航点编号
     */
    public int wpId;

    /**
     * 航点纬度
     */
    public double wpLat;

    /**
     * 航点经度
     */
    public double wpLon;

    /**
     * 航点高度
     */
    public float wpAlt;

    /**
     * 航点延时
     */
    public short wpDelay;

    /**
     * 航点速度
     */
    public float wpV;

    /**
     * 下一个航点
     */
    public int nextWp;

    /**
     * 航点机头朝向
     */
    public int wpHead;

    /**
     * 航点的任务包含信息
     */
    public WpTask wpTask;

    /**
     * 航点任务信息
     */
    public static class WpTask {
        /**
         * PTZ控制项的俯仰角度
         */
        public float m_fPTZ_Pitch;
        /**
         * PTZ控制项的航向角度
         */
        public float m_fPTZ_Psi;

        /**
         * Null until set; the shooting mode travels together with its photo count and interval in
         * this one object.
         */
        public ShutterAction shutterAction;

        /**
         * 设备开关（拍摄、喷洒）
         */
        public DeviceSwitch deviceSwitch;

    }

    public static class ShutterAction {
        // 此航次拍照
        public static final int SHUTTER_ACTION_ONCE = 1;
        // 此航次持续拍照
        public static final int SHUTTER_ACTION_MORE = 2;
        // 拍照间隔
        public static final int SHUTTER_ACTION_DELAY = 3;

        private int action;
        // 拍照数量
        private int count;
        // 拍照间隔
        private int time;

        /**
         * Only the mode is required; count and time start at 0 and are set separately, and neither
         * this constructor nor setAction checks the value against the three constants.
         */
        public ShutterAction(int action) {
            this.action = action;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }
    }

    /**
     * Both flags start false, so a new DeviceSwitch reports neither shooting nor spraying until a
     * setter is called.
     */
    public static class DeviceSwitch {
        /**
         * 是否拍摄
         */
        private boolean cameraSwitch;
        /**
         * 是否喷洒
         */
        private boolean pumpSwitch;

        public boolean isPumpSwitch() {
            return pumpSwitch;
        }

        public void setPumpSwitch(boolean pumpSwitch) {
            this.pumpSwitch = pumpSwitch;
        }

        public boolean isCameraSwitch() {
            return cameraSwitch;
        }

        public void setCameraSwitch(boolean cameraSwitch) {
            this.cameraSwitch = cameraSwitch;
        }
    }

}
