/*
 * Acts as one shared front over an X30Client for camera image settings, storage queries and
 * recorded-file search and download. Each method checks its arguments and returns false without
 * calling the client when a check fails. Otherwise it hands the arguments and the
 * CameraSettingCallback to the client and returns the client's boolean. File search works through
 * a long handle: the callback receives it in onCreateFileFindingHandle, searchFilesFromX30 takes
 * it, and destroyFileFindingHandle ends it.
 */
package com.nortetor.x30.setting;

import com.nortetor.x30.http.X30Client;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.Defog;
import com.nortetor.x30.pojo.X30.ExposureDetail;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.Resolution;
import com.nortetor.x30.pojo.X30.StorageDevice;
import com.nortetor.x30.pojo.X30.VideoParameter;
import com.nortetor.x30.pojo.X30.WhiteBalance;
import com.nortetor.x30.pojo.X30.X30File;
import com.nortetor.x30.pojo.X30.X30FileFinding;
import com.nortetor.x30.pojo.X30.X30FileType;

public class CameraSetting {

    /**
     * Built when the class loads, so GetInstance never returns null and every caller of it shares
     * one X30Client.
     */
    private static CameraSetting sInstance = new CameraSetting();

    /**
     * Package-visible, and used by every method of this instance; no method here replaces it.
     */
    X30Client x30Client = new X30Client();


    public static CameraSetting GetInstance() {
        return sInstance;
    }


    public boolean getVideoConfigCaps(CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoEncodeConfig(callback);
    }

    /**
     * No time value is passed from here; the call goes through the client's locale configuration
     * setter with only the callback.
     */
    public boolean syncSystemTime(CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.setLocalesConfig(callback);
    }

    public boolean getVideoInModeConfig(CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoInModeConfig(callback);
    }

    public boolean setVideoEncodeConfig(Resolution resolution, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.setVideoEncodeConfig(resolution, callback);
    }

    /**
     * Getters accept any profileIndex, even a negative one, and leave its range to the client;
     * only the setters reject a negative index before calling the client.
     */
    public boolean getVideoInWhiteBalance(int profileIndex, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoInWhiteBalance(profileIndex, callback);
    }

    /**
     * Only the index and the callback are checked, so a null WhiteBalance is passed to the client
     * as it is; the day-night, exposure and defog setters follow the same rule.
     */
    public boolean setVideoInWhiteBalance(int profileIndex, WhiteBalance wb, CameraSettingCallback callback) {
        if (profileIndex < 0 || callback == null) {
            return false;
        }

        return x30Client.setVideoInWhiteBalance(profileIndex, wb, callback);
    }

    public boolean getVideoInDayNightMode(int profileIndex, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoInDayNightMode(profileIndex, callback);
    }

    public boolean setVideoInDayNightMode(int profileIndex, DayNightMode mode, CameraSettingCallback callback) {
        if (profileIndex < 0 || callback == null) {
            return false;
        }

        return x30Client.setVideoInDayNightMode(profileIndex, mode, callback);
    }

    public boolean getVideoInExposure(int profileIndex, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoInExposure(profileIndex, callback);
    }

    public boolean setVideoInExposure(int profileIndex, ExposureDetail detail, CameraSettingCallback callback) {
        if (profileIndex < 0 || callback == null) {
            return false;
        }

        return x30Client.setVideoInExposure(profileIndex, detail, callback);
    }

    /**
     * Photograph detail is read through the client's video-in color call, and setPhotographStyle
     * writes it back through the matching setVideoInColor.
     */
    public boolean getPhotographDetail(int profileIndex, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoInColor(profileIndex, callback);
    }

    /**
     * The one setter here that also rejects a null value object before reaching the client.
     */
    public boolean setPhotographStyle(int profileIndex, PhotographDetail detail, CameraSettingCallback callback) {
        if (profileIndex < 0 || detail == null || callback == null) {
            return false;
        }

        return x30Client.setVideoInColor(profileIndex, detail, callback);
    }

    public boolean getVideoInDefog(int profileIndex, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoInDefog(profileIndex, callback);
    }

    public boolean setVideoInDefog(int profileIndex, Defog defog, CameraSettingCallback callback) {
        if (profileIndex < 0 || callback == null) {
            return false;
        }

        return x30Client.setVideoInDefog(profileIndex, defog, callback);
    }

    public boolean getStorageDevice(CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getStorageDevice(callback);
    }

    /**
     * The handle itself is not returned; the boolean only says whether the client accepted the
     * request.
     */
    public boolean createFileFindingHandle(CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.createFileFindingHandle(callback);
    }

    /**
     * Zero stands for no handle and returns false at once; unlike the other methods, a null
     * callback is not checked here.
     */
    public boolean destroyFileFindingHandle(long handle, CameraSettingCallback callback) {
        if (0 == handle) {
            return false;
        }

        return x30Client.destroyFileFindingHandle(handle, callback);
    }

    /**
     * Every check must hold for the search to start: a non-zero handle, a callback, and non-empty
     * start and end times; type is not checked.
     */
    public boolean searchFilesFromX30(long handle, String startTime, String endTime, X30FileType type,
                                        CameraSettingCallback callback) {
        if (0 != handle && callback != null && startTime != null && !startTime.isEmpty()
                && endTime != null && !endTime.isEmpty()) {
            return x30Client.setFileFindCondition(handle, startTime, endTime, type, callback);
        }

        return false;
    }

    /**
     * file is passed on unchecked; a null or empty savePath or a null callback returns false.
     */
    public boolean downloadFileFromX30(String savePath, X30File file, CameraSettingCallback callback) {
        if (savePath != null && !savePath.isEmpty() && callback != null) {
            return x30Client.downloadFileFromX30(savePath, file, callback);
        }

        return false;
    }


    /**
     * Has no default methods, so an implementer supplies every one of these even when it makes a
     * single request.
     */
    public interface CameraSettingCallback {

        void onGetVideoModeConfig(int videoModeConfig);

        void onGetMainFormatSuccess(VideoParameter videoParameter);

        void onGetMainFormatFailure();

        void onSetX30Parameter(boolean success);

        void onSyncSystemTimeFailure();

        void onGetVideoInWhiteBalance(WhiteBalance wb);

        void onGetVideoInDayNight(DayNightMode dnm);

        void onGetVideoInDefog(Defog defog);

        void onGetVideoInExposure(ExposureDetail detail);

        void onGetPhotographDetail(PhotographDetail detail);

        void onGetStorageDevice(StorageDevice storageDevice);

        void onCreateFileFindingHandle(long handle);

        void onDestroyFileFindingHandle(boolean success);

        void onSetFileFindingConditionFailure();

        void onX30FileFinding(X30FileFinding file);

        void onDownloadFileSuccess(String localFilePath, X30FileType type);

        void onDownloadFileFailure();
    }
}
