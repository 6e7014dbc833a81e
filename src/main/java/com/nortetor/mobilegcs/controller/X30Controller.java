/*
 * Connects the app to an X30 camera through a fixed chain of requests and forwards the camera's
 * live video to a single listener. syncCameraParameters asks CameraSetting for the main video
 * format. That handler stores the resolution, syncs the camera clock and requests the video-in
 * mode config. The mode handler opens the X30 connection and reports the resolution to the
 * listener. Once X30 reports the connection, live streaming starts, and each non-empty frame is
 * passed on while pushing is enabled. The connection state and push flag are static, so all
 * instances share them; init registers the X30 listener and release removes it.
 */
package com.nortetor.mobilegcs.controller;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.x30.camera.X30;
import com.nortetor.x30.camera.X30Callback;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.Defog;
import com.nortetor.x30.pojo.X30.ExposureDetail;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.Resolution;
import com.nortetor.x30.pojo.X30.StorageDevice;
import com.nortetor.x30.pojo.X30.VideoParameter;
import com.nortetor.x30.pojo.X30.WhiteBalance;
import com.nortetor.x30.pojo.X30.X30ConnectMode;
import com.nortetor.x30.pojo.X30.X30FileFinding;
import com.nortetor.x30.pojo.X30.X30FileType;
import com.nortetor.x30.setting.CameraSetting;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class X30Controller {

    private CameraControllerCallback callback = null;

    private static final int DISCONNECT = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    /**
     * Only a DISCONNECT to CONNECTING change in syncCameraParameters starts a request chain; a
     * format failure or resetConnectStatus returns it to DISCONNECT.
     */
    private static AtomicInteger connectStatus = new AtomicInteger(DISCONNECT);
    /**
     * Gates onReceiveVideoData: it is set when the connect request is issued and cleared on a
     * format failure or by stopPushVideoData.
     */
    private static AtomicBoolean pushStatus = new AtomicBoolean(false);

    public interface CameraControllerCallback {
        void onInitCameraParameterSuccess(int width, int height);
        void onInitCameraParameterFailure();
        void onReceiveVideoData(byte[] data);
    }

    public X30Controller(@NonNull CameraControllerCallback callback) {
        this.callback = callback;
        init();
    }

    /**
     * hasCallback guards against registering twice when init is called again after the constructor
     * already called it.
     */
    public void init() {
        if(!X30.GetInstance().hasCallback(x30Callback)) {
            X30.GetInstance().addCallback(x30Callback);
        }
    }

    /**
     * Undoes init; because the constructor is the only other caller, a reused controller needs
     * init called again.
     */
    public void release() {
        X30.GetInstance().removeCallback(x30Callback);
    }

    public static void resetConnectStatus() {
        // DISCONNECT lets the next syncCameraParameters start a new sync.
        connectStatus.set(DISCONNECT);
    }

    public void syncCameraParameters() {
        // compareAndSet lets only one of several repeated or concurrent calls start the chain;
        // while CONNECTING or CONNECTED the call does nothing.
        if(connectStatus.compareAndSet(DISCONNECT, CONNECTING)) {
            CameraSetting.GetInstance().getVideoConfigCaps(cameraSettingCallback);
        }
    }

    public void startPushVideoData() {
        pushStatus.set(true);
    }

    public void stopPushVideoData() {
        pushStatus.set(false);
    }

    public void disconnect() {
        // Stops the live stream before dropping the connection; connectStatus is left as it is, so
        // a new sync needs resetConnectStatus first.
        X30.GetInstance().stopLive();
        X30.GetInstance().disconnect();
    }

    private CameraSetting.CameraSettingCallback cameraSettingCallback = new CameraSetting.CameraSettingCallback() {
        @Override
        public void onGetMainFormatSuccess(VideoParameter videoParameter) {
            connectStatus.set(CONNECTING);
            // Maps the reported width and height to a Resolution; it overwrites the saved value
            // only when that value is not SD, so a saved SD choice survives.
            Resolution resolution = Resolution.GetBySize(videoParameter.getWidth(), videoParameter.getHeight());
            if(Resolution.SD != GlobalSetting.GetInstance().getResolution()) {
                GlobalSetting.GetInstance().saveResolution(resolution);
            }
            // Reports back to this same callback, whose failure handler does nothing, so a failed
            // time sync does not stop the chain.
            CameraSetting.GetInstance().syncSystemTime(this);
            // The answer arrives in onGetVideoModeConfig, which finishes the chain.
            CameraSetting.GetInstance().getVideoInModeConfig(cameraSettingCallback);
        }
        @Override
        public void onGetMainFormatFailure() {
            // Returning to DISCONNECT lets a later syncCameraParameters retry from the start.
            connectStatus.set(DISCONNECT);
            pushStatus.set(false);
            callback.onInitCameraParameterFailure();
        }
        @Override
        public void onGetVideoModeConfig(int index) {
            // Push is enabled before connecting so that the first frames after startLive pass the
            // check in onReceiveVideoData.
            connectStatus.set(CONNECTED);
            pushStatus.set(true);
            GlobalSetting.GetInstance().getImageCommonParameters().setProfileIndex(index);
            // A true condition setting selects TCP, otherwise UDP.
            final X30ConnectMode mode = GlobalSetting.GetInstance().getCondition() ? X30ConnectMode.TCP : X30ConnectMode.UDP;
            // Read back from GlobalSetting, so when SD was saved the camera's reported size is not
            // used here.
            final Resolution resolution = GlobalSetting.GetInstance().getResolution();
            X30.GetInstance().connect(resolution, mode, 5);
            Log.w("TXG_X30","connect");
            callback.onInitCameraParameterSuccess(resolution.getWidth(), resolution.getHeight());
        }
        @Override
        public void onSyncSystemTimeFailure() {
            // 时间同步失败
        }
        @Override
        public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {

        }
        @Override
        public void onGetVideoInDayNight(DayNightMode daynightMode) {

        }
        @Override
        public void onGetVideoInExposure(ExposureDetail exposureDetail) {

        }
        @Override
        public void onGetPhotographDetail(PhotographDetail detail) {
            // 获取拍照参数
        }
        @Override
        public void onGetVideoInDefog(Defog defog) {
            // 获取去雾
        }
        @Override
        public void onGetStorageDevice(StorageDevice storageDevice) {
            // 获取存储设备信息
        }
        @Override
        public void onCreateFileFindingHandle(long index) {
            // 创建文件搜索句柄
        }
        @Override
        public void onDestroyFileFindingHandle(boolean isDestroySuccess) {
            // 销毁文件搜索句柄
        }
        @Override
        public void onSetFileFindingConditionFailure() {
            // 设置搜索文件条件
        }
        @Override
        public void onX30FileFinding(X30FileFinding x30FileFinding) {
            // 搜索文件
        }
        @Override
        public void onDownloadFileSuccess(String fileName, X30FileType x30FileType) {
            // 下载文件
        }
        @Override
        public void onDownloadFileFailure() {
            // 下载文件失败
        }
        @Override
        public void onSetX30Parameter(boolean isSetSuccess) {
            // 设置X30参数
        }
    };

    private X30Callback x30Callback = new X30Callback() {
        @Override
        public void onConnectSuccess() {
            // Live streaming starts only after the connect issued in onGetVideoModeConfig
            // succeeds.
            X30.GetInstance().startLive();
            Log.w("TXG_X30","startLive");
        }
        @Override
        public void onConnectFailure() {
            // 连接失败
        }
        @Override
        public void onReceiveVideoData(byte[] videoData) {
            // Drops null and empty frames and any that arrive while pushing is off.
            if(pushStatus.get() && null != videoData && videoData.length > 0) {
                Log.w("TXG_X30","camera main view receive data");
                callback.onReceiveVideoData(videoData);
            }
        }
    };
}
