package com.nortetor.open.api;

import android.graphics.Point;

import com.nortetor.open.api.base.ApiCallback;
import com.nortetor.open.api.base.BaseResult;
import com.nortetor.open.link.TXGCodec;

import java.nio.ByteBuffer;

/**
 * Flight and gimbal commands. Each sends one command over the connection and reports its ack to
 * the callback (which may be null) on the main thread.
 */
public class ControlApi {
    // gimbal (PTZ) actions of TXGCodec.CMD_PTZ, with the arguments that follow them
    // float x, float y: -100..100 from the centre of the picture, y up
    public static final int PTZ_FINGER_ZOOM = 1;
    // int x, int y, int screen width, int screen height
    public static final int PTZ_FOCUS_FINGER = 2;
    // int x speed, int y speed
    public static final int PTZ_CONTROL = 3;
    public static final int PTZ_ZOOM_IN = 4;
    public static final int PTZ_ZOOM_OUT = 5;
    public static final int PTZ_STOP_ZOOM = 6;
    public static final int PTZ_ZOOM_TO_ONE = 7;
    public static final int PTZ_PHOTO_ONCE = 8;
    // int count
    public static final int PTZ_PHOTO_CONTINUOUS = 9;
    // int seconds
    public static final int PTZ_PHOTO_DELAY = 10;
    public static final int PTZ_VIDEO_START = 11;
    public static final int PTZ_VIDEO_STOP = 12;
    public static final int PTZ_ONE_KEY_ADJUST = 13;
    public static final int PTZ_ONE_KEY_CENTER = 14;
    public static final int PTZ_ONE_KEY_DOWN = 15;
    public static final int PTZ_FOLLOW_NOSE = 16;
    // int left, int top, int right, int bottom, int screen width, int screen height
    public static final int PTZ_START_TRACK = 17;
    public static final int PTZ_STOP_TRACK = 18;
    public static final int PTZ_FOCUS_AUTO = 19;
    public static final int PTZ_FOCUS_DISTANT = 20;
    public static final int PTZ_FOCUS_NEAR = 21;

    private static final byte[] NO_PAYLOAD = new byte[0];
    private final TXGConnection connection;

    ControlApi(TXGConnection connection) {
        this.connection = connection;
    }

    // take off and climb to the altitude (m)
    public void takeOff(float altitude, ApiCallback<BaseResult> callback) {
        connection.send(TXGCodec.CMD_TAKE_OFF, TXGCodec.payload(4).putFloat(altitude).array(), callback);
    }

    // fly to one WGS-84 point at the altitude (m) and speed (m/s)
    public void clickFly(double lat, double lon, float altitude, float speed, ApiCallback<BaseResult> callback) {
        connection.send(TXGCodec.CMD_CLICK_FLY, TXGCodec.payload(24).putDouble(lat).putDouble(lon)
                .putFloat(altitude).putFloat(speed).array(), callback);
    }

    // enter the limit (LOITER) mode in which virtualControl steers
    public void turnLimitMode(ApiCallback<BaseResult> callback) {
        connection.send(TXGCodec.CMD_TURN_LIMIT_MODE, NO_PAYLOAD, callback);
    }

    public void autoReturn(ApiCallback<BaseResult> callback) {
        connection.send(TXGCodec.CMD_AUTO_RETURN, NO_PAYLOAD, callback);
    }

    public void pauseMission(ApiCallback<BaseResult> callback) {
        connection.send(TXGCodec.CMD_PAUSE_MISSION, NO_PAYLOAD, callback);
    }

    public void resumeMission(ApiCallback<BaseResult> callback) {
        connection.send(TXGCodec.CMD_RESUME_MISSION, NO_PAYLOAD, callback);
    }

    // fly the uploaded waypoints
    public void startMission(ApiCallback<BaseResult> callback) {
        connection.send(TXGCodec.CMD_START_MISSION, NO_PAYLOAD, callback);
    }

    // velocities (m/s) north (forward), east (right) and down, yaw rate (deg/s)
    public void virtualControl(double velNorth, double velEast, float velDown, float yawRate, ApiCallback<BaseResult> callback) {
        connection.send(TXGCodec.CMD_VIRTUAL_CONTROL, TXGCodec.payload(16).putFloat((float) velNorth)
                .putFloat((float) velEast).putFloat(velDown).putFloat(yawRate).array(), callback);
    }

    public void pztFingerZoom(float x, float y, ApiCallback<BaseResult> callback) {
        ptz(PTZ_FINGER_ZOOM, callback, x, y);
    }

    public void ptzCameraFocusFinger(Point point, int screenWidth, int screenHeight, ApiCallback<BaseResult> callback) {
        ptz(PTZ_FOCUS_FINGER, callback, point.x, point.y, screenWidth, screenHeight);
    }

    public void ptzControl(int xSpeed, int ySpeed, ApiCallback<BaseResult> callback) {
        ptz(PTZ_CONTROL, callback, xSpeed, ySpeed);
    }

    public void ptzCameraZoomIn(ApiCallback<BaseResult> callback) {
        ptz(PTZ_ZOOM_IN, callback);
    }

    public void ptzCameraZoomOut(ApiCallback<BaseResult> callback) {
        ptz(PTZ_ZOOM_OUT, callback);
    }

    public void ptzCameraStopZoom(ApiCallback<BaseResult> callback) {
        ptz(PTZ_STOP_ZOOM, callback);
    }

    public void ptzCameraZoomToOne(ApiCallback<BaseResult> callback) {
        ptz(PTZ_ZOOM_TO_ONE, callback);
    }

    public void ptzCameraTakePhotoOnce(ApiCallback<BaseResult> callback) {
        ptz(PTZ_PHOTO_ONCE, callback);
    }

    public void ptzCameraTakePhotoContinuous(int count, ApiCallback<BaseResult> callback) {
        ptz(PTZ_PHOTO_CONTINUOUS, callback, count);
    }

    public void ptzCameraTakePhotoDelay(int time, ApiCallback<BaseResult> callback) {
        ptz(PTZ_PHOTO_DELAY, callback, time);
    }

    public void ptzCameraStartTakeVideo(ApiCallback<BaseResult> callback) {
        ptz(PTZ_VIDEO_START, callback);
    }

    public void ptzCameraStopTakeVideo(ApiCallback<BaseResult> callback) {
        ptz(PTZ_VIDEO_STOP, callback);
    }

    public void ptzOneKeyAdjust(ApiCallback<BaseResult> callback) {
        ptz(PTZ_ONE_KEY_ADJUST, callback);
    }

    public void ptzOneKeyCenter(ApiCallback<BaseResult> callback) {
        ptz(PTZ_ONE_KEY_CENTER, callback);
    }

    public void ptzOneKeyDown(ApiCallback<BaseResult> callback) {
        ptz(PTZ_ONE_KEY_DOWN, callback);
    }

    public void ptzFollowNose(ApiCallback<BaseResult> callback) {
        ptz(PTZ_FOLLOW_NOSE, callback);
    }

    public void ptzStartTrack(Point topLeft, Point bottomRight, int screenWidth, int screenHeight, ApiCallback<BaseResult> callback) {
        ptz(PTZ_START_TRACK, callback, topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, screenWidth, screenHeight);
    }

    public void ptzStopTrack(ApiCallback<BaseResult> callback) {
        ptz(PTZ_STOP_TRACK, callback);
    }

    public void ptzCameraFocusAuto(ApiCallback<BaseResult> callback) {
        ptz(PTZ_FOCUS_AUTO, callback);
    }

    public void ptzCameraFocusDistant(ApiCallback<BaseResult> callback) {
        ptz(PTZ_FOCUS_DISTANT, callback);
    }

    public void ptzCameraFocusNear(ApiCallback<BaseResult> callback) {
        ptz(PTZ_FOCUS_NEAR, callback);
    }

    // floats go as floats, other numbers as ints
    private void ptz(int action, ApiCallback<BaseResult> callback, Number... args) {
        ByteBuffer payload = TXGCodec.payload(1 + 4 * args.length).put((byte) action);
        for (Number arg : args) {
            if (arg instanceof Float) {
                payload.putFloat(arg.floatValue());
            } else {
                payload.putInt(arg.intValue());
            }
        }
        connection.send(TXGCodec.CMD_PTZ, payload.array(), callback);
    }
}
