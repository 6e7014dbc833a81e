/*
 * Connects a UI-side CameraSettingCallback to the CameraSetting, X30 and GlobalSetting singletons
 * for resolution, connection mode, defog and exposure. Reading the parameters is a two-step
 * asynchronous chain through cameraSettingCallback: the defog query runs first and its result is
 * kept in defogStatus, then the exposure query runs and its handler reports everything in one
 * onGetCameraSettingParameters call. Each setter sends one request with its own anonymous
 * CameraSetting callback and maps the boolean outcome to a success or failure method. Changing
 * resolution or connection mode first disconnects and destroys the X30 connection, and the saved
 * values are what reconnect reads.
 */
package com.nortetor.mobilegcs.controller;

import android.support.annotation.NonNull;

import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.x30.camera.X30;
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

public class CameraSettingController {

    /**
     * Holds the defog value from the latest onGetVideoInDefog, and is AUTO until the first read
     * completes. onGetVideoInExposure reports it, so it must be set before the exposure query is
     * issued.
     */
    private Defog defogStatus = Defog.AUTO;

    /**
     * Receives every result of this controller. The constructor requires it to be non-null, and
     * every handler calls it without a check.
     */
    private CameraSettingCallback callback = null;

    public CameraSettingController(@NonNull CameraSettingCallback callback) {
        this.callback = callback;
    }

    /**
     * Results delivered to the UI side, each fired from a CameraSetting callback rather than from
     * the calling method itself.
     */
    public interface CameraSettingCallback {

        /**
         * connectionMode is the saved condition flag: true means reconnect uses TCP and false
         * means UDP.
         */
        void onGetCameraSettingParameters(Resolution resolution, boolean connectionMode, ExposureDetail exposureDetail, Defog defog);

        void onSetResolutionSuccess(Resolution resolution);

        /**
         * Receives the resolution that was in effect before the request, so the caller can restore
         * its selection.
         */
        void onSetResolutionFailure(Resolution resolution);

        void onSetDefogSuccess();

        void onSetDefogFailure();

        void onSetExposureSuccess(ExposureDetail exposureDetail);

        void onSetExposureFailure();
    }

    /**
     * Only starts the chain. The profile index selects which video-in profile is queried, and the
     * result arrives later through onGetVideoInExposure of cameraSettingCallback.
     */
    public void getCameraSettingParameters() {
        int index = GlobalSetting.GetInstance().getImageCommonParameters().getProfileIndex();
        CameraSetting.GetInstance().getVideoInDefog(index, cameraSettingCallback);
    }

    public void setCameraResolution(Resolution resolution) {

        // Identical enum values end the method early, so no disconnect happens and no callback
        // fires.
        final Resolution oldResolution = GlobalSetting.GetInstance().getResolution();
        if (resolution == oldResolution) {
            return;
        }
        // The X30 connection is torn down before any setting changes and is not reopened here.
        // reconnect opens it again with the saved resolution and mode.
        X30.GetInstance().disconnect();
        X30.GetInstance().destroy();
        // SD is only saved locally and reported as successful at once. No encode configuration is
        // sent to the camera.
        if (Resolution.SD == resolution) {
            GlobalSetting.GetInstance().saveResolution(resolution);
            callback.onSetResolutionSuccess(resolution);
        } else {
            // Any other resolution is saved only after the camera accepts the encode
            // configuration, so a rejected request leaves GlobalSetting unchanged. The remaining
            // empty methods only satisfy the CameraSetting callback interface.
            CameraSetting.GetInstance().setVideoEncodeConfig(resolution, new CameraSetting.CameraSettingCallback() {
                @Override
                public void onSetX30Parameter(boolean isSuccess) {
                    if (isSuccess) {

                        GlobalSetting.GetInstance().saveResolution(resolution);
                        callback.onSetResolutionSuccess(resolution);
                    } else {
                        callback.onSetResolutionFailure(oldResolution);
                    }
                }

                @Override
                public void onGetMainFormatSuccess(VideoParameter videoParameter) {

                }

                @Override
                public void onGetMainFormatFailure() {

                }

                @Override
                public void onSyncSystemTimeFailure() {

                }

                @Override
                public void onGetVideoModeConfig(int resultVideoMode) {

                }

                @Override
                public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {

                }

                @Override
                public void onGetVideoInDayNight(DayNightMode dayNightMode) {

                }

                @Override
                public void onGetVideoInExposure(ExposureDetail exposureDetail) {

                }

                @Override
                public void onGetPhotographDetail(PhotographDetail photographDetail) {

                }

                @Override
                public void onGetVideoInDefog(Defog defog) {

                }

                @Override
                public void onGetStorageDevice(StorageDevice storageDevice) {

                }

                @Override
                public void onCreateFileFindingHandle(long handle) {

                }

                @Override
                public void onDestroyFileFindingHandle(boolean isSuccess) {

                }

                @Override
                public void onSetFileFindingConditionFailure() {

                }

                @Override
                public void onX30FileFinding(X30FileFinding x30FileFinding) {

                }

                @Override
                public void onDownloadFileSuccess(String host, X30FileType remoteFileType) {

                }

                @Override
                public void onDownloadFileFailure() {

                }
            });
        }
    }

    /**
     * The order is needed: the connection is torn down first, then the flag is saved, and then
     * reconnect reads that flag back. For example, passing true leads to an X30 connect call in
     * TCP mode.
     */
    public void setConnectConditon(boolean conditon) {
        X30.GetInstance().disconnect();
        X30.GetInstance().destroy();

        GlobalSetting.GetInstance().saveCondition(conditon);
         reconnect();


    }

    /**
     * Applies defog to the current profile and reports only success or failure. defogStatus is not
     * updated here; it changes on the next read chain.
     */
    public void setDefog(Defog defog) {
        int index = GlobalSetting.GetInstance().getImageCommonParameters().getProfileIndex();
        CameraSetting.GetInstance().setVideoInDefog(index, defog, new CameraSetting.CameraSettingCallback() {
            @Override
            public void onSetX30Parameter(boolean isSuccess) {
                if (isSuccess) {
                    callback.onSetDefogSuccess();
                } else {
                    callback.onSetDefogFailure();
                }

            }

            @Override
            public void onGetMainFormatSuccess(VideoParameter videoParameter) {

            }

            @Override
            public void onGetMainFormatFailure() {

            }

            @Override
            public void onSyncSystemTimeFailure() {

            }

            @Override
            public void onGetVideoModeConfig(int resultVideoMode) {

            }

            @Override
            public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {

            }

            @Override
            public void onGetVideoInDayNight(DayNightMode dayNightMode) {

            }

            @Override
            public void onGetVideoInExposure(ExposureDetail exposureDetail) {

            }

            @Override
            public void onGetPhotographDetail(PhotographDetail photographDetail) {

            }

            @Override
            public void onGetVideoInDefog(Defog defog) {

            }

            @Override
            public void onGetStorageDevice(StorageDevice storageDevice) {

            }

            @Override
            public void onCreateFileFindingHandle(long handle) {

            }

            @Override
            public void onDestroyFileFindingHandle(boolean isSuccess) {

            }

            @Override
            public void onSetFileFindingConditionFailure() {

            }

            @Override
            public void onX30FileFinding(X30FileFinding x30FileFinding) {

            }

            @Override
            public void onDownloadFileSuccess(String host, X30FileType remoteFileType) {

            }

            @Override
            public void onDownloadFileFailure() {

            }
        });

    }


    public void reconnect() {

        // Reads both values from GlobalSetting at call time. A change saved by setConnectConditon
        // or setCameraResolution therefore takes effect the next time this runs.
        X30ConnectMode connectMode = GlobalSetting.GetInstance().getCondition() ? X30ConnectMode.TCP : X30ConnectMode.UDP;
        Resolution resolution = GlobalSetting.GetInstance().getResolution();
        X30.GetInstance().connect(resolution, connectMode, 5);
    }

    /**
     * The parameter is final because the anonymous callback captures it. On success it hands back
     * the requested exposure, not a value read from the camera.
     */
    public void setExposure(final ExposureDetail exposure) {
        int index = GlobalSetting.GetInstance().getImageCommonParameters().getProfileIndex();
        CameraSetting.GetInstance().setVideoInExposure(index, exposure, new CameraSetting.CameraSettingCallback() {
            @Override
            public void onSetX30Parameter(boolean isSuccess) {
                if (isSuccess) {
                    callback.onSetExposureSuccess(exposure);
                } else {
                    callback.onSetExposureFailure();
                }
            }

            @Override
            public void onGetMainFormatSuccess(VideoParameter videoParameter) {

            }

            @Override
            public void onGetMainFormatFailure() {

            }

            @Override
            public void onSyncSystemTimeFailure() {

            }

            @Override
            public void onGetVideoModeConfig(int resultVideoMode) {

            }

            @Override
            public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {

            }

            @Override
            public void onGetVideoInDayNight(DayNightMode dayNightMode) {

            }

            @Override
            public void onGetVideoInExposure(ExposureDetail exposureDetail) {

            }

            @Override
            public void onGetPhotographDetail(PhotographDetail photographDetail) {

            }

            @Override
            public void onGetVideoInDefog(Defog defog) {

            }

            @Override
            public void onGetStorageDevice(StorageDevice storageDevice) {

            }

            @Override
            public void onCreateFileFindingHandle(long handle) {

            }

            @Override
            public void onDestroyFileFindingHandle(boolean isSuccess) {

            }

            @Override
            public void onSetFileFindingConditionFailure() {

            }

            @Override
            public void onX30FileFinding(X30FileFinding x30FileFinding) {

            }

            @Override
            public void onDownloadFileSuccess(String host, X30FileType remoteFileType) {

            }

            @Override
            public void onDownloadFileFailure() {

            }
        });
    }

    /**
     * Shared handler for the read chain started by getCameraSettingParameters. Only
     * onGetVideoInDefog and onGetVideoInExposure act; the others are empty. It passes itself on
     * for the second query, which works because the field has been assigned long before any
     * callback arrives.
     */
    private CameraSetting.CameraSettingCallback cameraSettingCallback = new CameraSetting.CameraSettingCallback() {
        @Override
        public void onSetX30Parameter(boolean isSuccess) {

        }

        @Override
        public void onGetMainFormatSuccess(VideoParameter videoParameter) {

        }

        @Override
        public void onGetMainFormatFailure() {

        }

        @Override
        public void onSyncSystemTimeFailure() {

        }

        @Override
        public void onGetVideoModeConfig(int resultVideoMode) {

        }

        @Override
        public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {

        }

        @Override
        public void onGetVideoInDayNight(DayNightMode dayNightMode) {

        }

        @Override
        public void onGetVideoInExposure(ExposureDetail exposureDetail) {
            // Final step of the chain: the resolution and condition come from GlobalSetting, the
            // exposure comes from the camera, and the defog comes from defogStatus saved one step
            // earlier.
            Resolution resolution = GlobalSetting.GetInstance().getResolution();
            boolean connectCondition = GlobalSetting.GetInstance().getCondition();
            callback.onGetCameraSettingParameters(resolution, connectCondition, exposureDetail, defogStatus);
        }

        @Override
        public void onGetPhotographDetail(PhotographDetail photographDetail) {

        }

        @Override
        public void onGetVideoInDefog(Defog defog) {
            // Stored before issuing the exposure query, so the value is in place when
            // onGetVideoInExposure reads it. The profile index is read again here rather than
            // reused from the first request.
            defogStatus = defog;
            int index = GlobalSetting.GetInstance().getImageCommonParameters().getProfileIndex();
            CameraSetting.GetInstance().getVideoInExposure(index, cameraSettingCallback);
        }

        @Override
        public void onGetStorageDevice(StorageDevice storageDevice) {

        }

        @Override
        public void onCreateFileFindingHandle(long handle) {

        }

        @Override
        public void onDestroyFileFindingHandle(boolean isSuccess) {

        }

        @Override
        public void onSetFileFindingConditionFailure() {

        }

        @Override
        public void onX30FileFinding(X30FileFinding x30FileFinding) {

        }

        @Override
        public void onDownloadFileSuccess(String host, X30FileType remoteFileType) {

        }

        @Override
        public void onDownloadFileFailure() {

        }
    };

}
