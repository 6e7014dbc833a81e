/*
 * Keeps a local cache of the camera's image settings and changes them on the camera through
 * CameraSetting, reporting each outcome to the ImageCommonCallback given at construction. Reading
 * runs as a chain on one shared callback: the day/night answer starts the photograph detail
 * request, whose answer starts the white balance request, whose answer delivers the filled cache.
 * Each setter compares with the cache first and skips the camera when nothing would change.
 * Otherwise it sends the request with its own callback, which writes the cache only after the
 * camera reports success. Focus mode never reaches the camera; it lives only in GlobalSetting and
 * the cache.
 */
package com.nortetor.mobilegcs.controller;

import android.support.annotation.NonNull;

import com.nortetor.mobilegcs.model.ImageCommonParameters;
import com.nortetor.mobilegcs.pojo.FocusMode;
import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.Defog;
import com.nortetor.x30.pojo.X30.ExposureDetail;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.PhotographStyle;
import com.nortetor.x30.pojo.X30.StorageDevice;
import com.nortetor.x30.pojo.X30.VideoParameter;
import com.nortetor.x30.pojo.X30.WhiteBalance;
import com.nortetor.x30.pojo.X30.X30FileFinding;
import com.nortetor.x30.pojo.X30.X30FileType;
import com.nortetor.x30.setting.CameraSetting;

/**
 * Description : X30图像参数配置 控制器
 */

public class ImageCommonSettingController {
    /**
     * Taken once, when the controller is built, from GlobalSetting. All reads and setters below
     * write into this object, so other holders of the same object see the changes.
     */
    private ImageCommonParameters imageCommonParameters = GlobalSetting.GetInstance().getImageCommonParameters();
    private ImageCommonCallback callback = null;

    public interface ImageCommonCallback {
        void onSetWhiteBalanceModeSuccess();
        /**
         * Failure callbacks get the value still held in the cache, which is the value from before
         * the attempted change, so the caller can restore its display.
         */
        void onSetWhiteBalanceModeFailure(WhiteBalance oldWhiteBalanceMode);
        void onSetDayNightModeSuccess();
        void onSetDayNightModeFailure(DayNightMode oldDayNightMode);
        void onSetPhotoGraphSuccess();
        void onSetPhotoGraphFailure(PhotographDetail oldPhotographDetail);
        /**
         * Called with the whole cache, both at the end of a full read and by
         * getLocalImageCommonParameters.
         */
        void onGetImageCommonParameters(ImageCommonParameters imageCommonParameters);
        /**
         * Reports a failed read at whichever step of the read chain it happens, without saying
         * which step failed.
         */
        void onGetParameterFailure();
    }

    public ImageCommonSettingController(@NonNull ImageCommonCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the read chain and returns only whether the first request was accepted; the values
     * themselves arrive later through cameraSettingCallback.
     */
    public boolean getImageCommonParameters() {
        // Focus mode is not asked of the camera; it is copied from the value GlobalSetting keeps,
        // before the chain begins.
        imageCommonParameters.setFocusMode(GlobalSetting.GetInstance().getFocusModeParameter());
        // The answer comes to cameraSettingCallback.onGetVideoInDayNight, which then asks for the
        // photograph detail.
        return CameraSetting.GetInstance().getVideoInDayNightMode(
                imageCommonParameters.getProfileIndex(),
                cameraSettingCallback);
    }

    /**
     * Hands back the cached values at once, with no camera request, so they may be older than what
     * the camera holds.
     */
    public void getLocalImageCommonParameters() {
        callback.onGetImageCommonParameters(imageCommonParameters);
    }

    /**
     * Returns true without any request when the mode already matches the cache. Otherwise it
     * returns what CameraSetting's setter returns, and the outcome follows in onSetX30Parameter.
     */
    public boolean setDayNightMode(final DayNightMode mode) {
        // Compared by reference, which for enum values means the same constant.
        if(imageCommonParameters.getDayNightMode() == mode) return true;

        return CameraSetting.GetInstance().setVideoInDayNightMode(
                imageCommonParameters.getProfileIndex(),
                mode,
                new CameraSetting.CameraSettingCallback() {
                    @Override
                    public void onSetX30Parameter(boolean isSuccess) {
                        // Only this handler matters for a set request; the other handlers here are
                        // empty.
                        if(!isSuccess) {
                            // The cache has not been touched yet, so this passes the mode that was
                            // in force before the attempt.
                            callback.onSetDayNightModeFailure(imageCommonParameters.getDayNightMode());
                        } else {
                            // The cache is written only after the camera confirms, so a failed set
                            // leaves it matching the camera.
                            imageCommonParameters.setDayNightMode(mode);
                            callback.onSetDayNightModeSuccess();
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
                    public void onGetVideoModeConfig(int videoModeConfigVal) {

                    }

                    @Override
                    public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {

                    }

                    @Override
                    public void onGetVideoInDayNight(DayNightMode mode) {

                    }

                    @Override
                    public void onGetVideoInExposure(ExposureDetail mode) {

                    }

                    @Override
                    public void onGetPhotographDetail(PhotographDetail detail) {

                    }

                    @Override
                    public void onGetVideoInDefog(Defog defog) {

                    }

                    @Override
                    public void onGetStorageDevice(StorageDevice storageDevice) {

                    }

                    @Override
                    public void onCreateFileFindingHandle(long fileFindingHandle) {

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
                    public void onDownloadFileSuccess(String remoteFile, X30FileType fileType) {

                    }

                    @Override
                    public void onDownloadFileFailure() {

                    }
                });
    }

    /**
     * Follows the same pattern as setDayNightMode. It returns true when the cached white balance
     * already matches, and otherwise returns whatever the CameraSetting setter returns.
     */
    public boolean setWhiteBalanceMode(final WhiteBalance whiteBalance) {
        if(imageCommonParameters.getWhiteBalance() == whiteBalance) return true;

        return CameraSetting.GetInstance().setVideoInWhiteBalance(
                imageCommonParameters.getProfileIndex(),
                whiteBalance,
                new CameraSetting.CameraSettingCallback() {
                    @Override
                    public void onSetX30Parameter(boolean isSuccess) {
                        if(!isSuccess) {
                            // Passes the cached, still unchanged, white balance as the old value.
                            callback.onSetWhiteBalanceModeFailure(imageCommonParameters.getWhiteBalance());
                        } else {
                            // Writes the cache only on success, so after a failure the cache still
                            // holds the previous mode.
                            imageCommonParameters.setWhiteBalance(whiteBalance);
                            callback.onSetWhiteBalanceModeSuccess();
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
                    public void onGetVideoModeConfig(int videoModeConfigVal) {

                    }

                    @Override
                    public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {

                    }

                    @Override
                    public void onGetVideoInDayNight(DayNightMode mode) {

                    }

                    @Override
                    public void onGetVideoInExposure(ExposureDetail mode) {

                    }

                    @Override
                    public void onGetPhotographDetail(PhotographDetail detail) {

                    }

                    @Override
                    public void onGetVideoInDefog(Defog defog) {

                    }

                    @Override
                    public void onGetStorageDevice(StorageDevice storageDevice) {

                    }

                    @Override
                    public void onCreateFileFindingHandle(long fileFindingHandle) {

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
                    public void onDownloadFileSuccess(String remoteFile, X30FileType fileType) {

                    }

                    @Override
                    public void onDownloadFileFailure() {

                    }
                });
    }

    /**
     * Focus mode is a purely local setting: it is saved through GlobalSetting and mirrored in the
     * cache, with no camera request and no callback.
     */
    public void setFocusingMode(FocusMode focusMode) {
        // Nothing is saved when the mode is unchanged.
        if(imageCommonParameters.getFocusMode() != focusMode) {
            GlobalSetting.GetInstance().saveFocusModeParameter(focusMode);
            imageCommonParameters.setFocusMode(focusMode);
        }
    }

    /**
     * Works on a copy of the current detail, so the cache still reports the old values if the
     * camera rejects the change. The copy is sent with the new style and the four levels set to
     * 50. On success the cached detail takes the new style and the four levels of 50.
     */
    public boolean setPhotographStyleMode(final PhotographStyle style) {
        // An unchanged style returns true without a request and without the reset. For example, a
        // manual brightness of 70 stays 70.
        if(imageCommonParameters.getPhotographDetail().getStyle() == style) return true;
        // 切换风格时重置为预设参数
        PhotographDetail detail = new PhotographDetail(imageCommonParameters.getPhotographDetail());
        // The four levels are reset together, so the camera gets the new style with preset levels
        // rather than the old manual ones.
        detail.setBrightness(50);
        detail.setSharpness(50);
        detail.setSaturation(50);
        detail.setContrast(50);
        detail.setStyle(style);

        // Returns whether the request was accepted; success or failure arrives in
        // onSetX30Parameter.
        return CameraSetting.GetInstance().setPhotographStyle(
                imageCommonParameters.getProfileIndex(),
                detail,
                new CameraSetting.CameraSettingCallback() {
                    @Override
                    public void onSetX30Parameter(boolean isSuccess) {
                        if(!isSuccess) {
                            // The cache still holds the old style and levels, because only the
                            // copy was changed.
                            callback.onSetPhotoGraphFailure(imageCommonParameters.getPhotographDetail());
                        } else {
                            // The cached detail is changed in place to match what was sent, rather
                            // than replaced by the copy.
                            imageCommonParameters.getPhotographDetail().setStyle(style);
                            imageCommonParameters.getPhotographDetail().setBrightness(50);
                            imageCommonParameters.getPhotographDetail().setSharpness(50);
                            imageCommonParameters.getPhotographDetail().setSaturation(50);
                            imageCommonParameters.getPhotographDetail().setContrast(50);
                            callback.onSetPhotoGraphSuccess();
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
                    public void onGetVideoModeConfig(int videoModeConfigVal) {

                    }

                    @Override
                    public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {

                    }

                    @Override
                    public void onGetVideoInDayNight(DayNightMode mode) {

                    }

                    @Override
                    public void onGetVideoInExposure(ExposureDetail mode) {

                    }

                    @Override
                    public void onGetPhotographDetail(PhotographDetail detail) {

                    }

                    @Override
                    public void onGetVideoInDefog(Defog defog) {

                    }

                    @Override
                    public void onGetStorageDevice(StorageDevice storageDevice) {

                    }

                    @Override
                    public void onCreateFileFindingHandle(long fileFindingHandle) {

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
                    public void onDownloadFileSuccess(String remoteFile, X30FileType fileType) {

                    }

                    @Override
                    public void onDownloadFileFailure() {

                    }
                });
    }

    /**
     * Returns true with no request when all four levels equal the cached ones. For example, a
     * cache of 50, 50, 50, 50 called with 50, 50, 50, 50 sends nothing, while 60, 50, 50, 50 sends
     * a copy whose brightness is 60.
     */
    public boolean setCameraStyleManualParameters(final int brightness, final int sharpness, final int saturation, final int contrast) {
        int oldBrightness = imageCommonParameters.getPhotographDetail().getBrightness();
        int oldSharpness = imageCommonParameters.getPhotographDetail().getSharpness();
        int oldSaturation = imageCommonParameters.getPhotographDetail().getSaturation();
        int oldContrast = imageCommonParameters.getPhotographDetail().getContrast();

        if(oldBrightness == brightness && oldSharpness == sharpness && oldSaturation == saturation && oldContrast == contrast) return true;

        // A copy keeps the style and any other fields of the cached detail, and leaves the cache
        // untouched until the camera answers.
        PhotographDetail detail = new PhotographDetail(imageCommonParameters.getPhotographDetail());
        detail.setBrightness(brightness);
        detail.setSharpness(sharpness);
        detail.setSaturation(saturation);
        detail.setContrast(contrast);

        // Uses the same camera call as the style change, sending the full detail with only the
        // four levels changed.
        return CameraSetting.GetInstance().setPhotographStyle(
                imageCommonParameters.getProfileIndex(),
                detail,
                new CameraSetting.CameraSettingCallback() {
                    @Override
                    public void onSetX30Parameter(boolean isSuccess) {
                        if(!isSuccess) {
                            // Passes the cached detail, which still has the old four levels.
                            callback.onSetPhotoGraphFailure(imageCommonParameters.getPhotographDetail());
                        } else {
                            // On success only the cache is updated; unlike the style change, no
                            // success callback is made here.
                            imageCommonParameters.getPhotographDetail().setBrightness(brightness);
                            imageCommonParameters.getPhotographDetail().setSharpness(sharpness);
                            imageCommonParameters.getPhotographDetail().setSaturation(saturation);
                            imageCommonParameters.getPhotographDetail().setContrast(contrast);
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
                    public void onGetVideoModeConfig(int videoModeConfigVal) {

                    }

                    @Override
                    public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {

                    }

                    @Override
                    public void onGetVideoInDayNight(DayNightMode mode) {

                    }

                    @Override
                    public void onGetVideoInExposure(ExposureDetail mode) {

                    }

                    @Override
                    public void onGetPhotographDetail(PhotographDetail detail) {

                    }

                    @Override
                    public void onGetVideoInDefog(Defog defog) {

                    }

                    @Override
                    public void onGetStorageDevice(StorageDevice storageDevice) {

                    }

                    @Override
                    public void onCreateFileFindingHandle(long fileFindingHandle) {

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
                    public void onDownloadFileSuccess(String remoteFile, X30FileType fileType) {

                    }

                    @Override
                    public void onDownloadFileFailure() {

                    }
                });
    }

    /**
     * Shared by each step of the read chain: every step's answer arrives here and, if it is valid,
     * issues the next request with this same object. Only the three read handlers below do any
     * work. As a field initializer, it is set when the controller is built, before
     * getImageCommonParameters can use it.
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
        public void onGetVideoModeConfig(int videoModeConfigVal) {

        }

        @Override
        public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {
            // Last step of the chain. A null value counts as a failed read.
            if(whiteBalance == null && callback != null) {
                callback.onGetParameterFailure();
            } else {
                // Once the white balance is stored, the cache has all three values read in this
                // chain, plus the focus mode set at the start.
                imageCommonParameters.setWhiteBalance(whiteBalance);
                if(callback !=null ) callback.onGetImageCommonParameters(imageCommonParameters);
            }
        }

        @Override
        public void onGetVideoInDayNight(DayNightMode mode) {
            if(mode == null && callback != null) {
                callback.onGetParameterFailure();
            } else {
                // First step of the chain: store the mode, then ask for the photograph detail.
                imageCommonParameters.setDayNightMode(mode);
                boolean result = CameraSetting.GetInstance().getPhotographDetail(
                        imageCommonParameters.getProfileIndex(),
                        cameraSettingCallback);
                // A false return from the next request is reported as a failed read, and the chain
                // stops here.
                if(!result && callback != null) callback.onGetParameterFailure();
            }
        }

        @Override
        public void onGetVideoInExposure(ExposureDetail mode) {

        }

        @Override
        public void onGetPhotographDetail(PhotographDetail detail) {
            if(detail == null && callback != null) {
                callback.onGetParameterFailure();
            } else {
                // Replaces the cached detail object with the one the camera returned.
                imageCommonParameters.setPhotographDetail(detail);
                // Last request of the chain; its answer goes to onGetVideoInWhiteBalance.
                boolean result = CameraSetting.GetInstance().getVideoInWhiteBalance(
                        imageCommonParameters.getProfileIndex(),
                        cameraSettingCallback);
                if(!result && callback != null) callback.onGetParameterFailure();
            }
        }

        @Override
        public void onGetVideoInDefog(Defog defog) {

        }

        @Override
        public void onGetStorageDevice(StorageDevice storageDevice) {

        }

        @Override
        public void onCreateFileFindingHandle(long fileFindingHandle) {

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
        public void onDownloadFileSuccess(String remoteFile, X30FileType fileType) {

        }

        @Override
        public void onDownloadFileFailure() {

        }
    };
}
