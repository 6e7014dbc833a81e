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

    private static CameraSetting sInstance = new CameraSetting();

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

    public boolean setVideoInModeConfig(Resolution mode, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.setVideoEncodeConfig(mode, callback);
    }

    public boolean getVideoInWhiteBalance(int mainFormatHandle, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoInWhiteBalance(mainFormatHandle, callback);
    }

    public boolean setVideoInWhiteBalance(int mainFormatHandle, WhiteBalance wb, CameraSettingCallback callback) {
        if (mainFormatHandle < 0 || callback == null) {
            return false;
        }

        return x30Client.setVideoInWhiteBalance(mainFormatHandle, wb, callback);
    }

    public boolean getVideoInDayNightMode(int mainFormatHandle, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoInDayNightMode(mainFormatHandle, callback);
    }

    public boolean setVideoInDayNightMode(int mainFormatHandle, DayNightMode mode, CameraSettingCallback callback) {
        if (mainFormatHandle < 0 || callback == null) {
            return false;
        }

        return x30Client.setVideoInDayNightMode(mainFormatHandle, mode, callback);
    }

    public boolean getVideoInExposure(int mainFormatHandle, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoInExposure(mainFormatHandle, callback);
    }

    public boolean setVideoInExposure(int mainFormatHandle, ExposureDetail detail, CameraSettingCallback callback) {
        if (mainFormatHandle < 0 || callback == null) {
            return false;
        }

        return x30Client.setVideoInExposure(mainFormatHandle, detail, callback);
    }

    public boolean getPhotographDetail(int mainFormatHandle, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoInColor(mainFormatHandle, callback);
    }

    public boolean setPhotographStyle(int mainFormatHandle, PhotographDetail detail, CameraSettingCallback callback) {
        if (mainFormatHandle < 0 || detail == null || callback == null) {
            return false;
        }

        return x30Client.setVideoInColor(mainFormatHandle, detail, callback);
    }

    public boolean getVideoInDefog(int mainFormatHandle, CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getVideoInDefog(mainFormatHandle, callback);
    }

    public boolean setVideoInDefog(int mainFormatHandle, Defog defog, CameraSettingCallback callback) {
        if (mainFormatHandle < 0 || callback == null) {
            return false;
        }

        return x30Client.setVideoInDefog(mainFormatHandle, defog, callback);
    }

    public boolean getStorageDevice(CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.getStorageDevice(callback);
    }

    public boolean createFileFindingHandle(CameraSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        return x30Client.createFileFindingHandle(callback);
    }

    public boolean destroyFileFindingHandle(long handle, CameraSettingCallback callback) {
        if (0 == handle) {
            return false;
        }

        return x30Client.destroyFileFindingHandle(handle, callback);
    }

    public boolean searchFilesFromX30(long handle, String startTime, String endTime, X30FileType type,
                                        CameraSettingCallback callback) {
        if (0 != handle && callback != null && startTime != null && !startTime.isEmpty()
                && endTime != null && !endTime.isEmpty()) {
            return x30Client.setFileFindCondition(handle, startTime, endTime, type, callback);
        }

        return false;
    }

    public boolean downloadFileFromX30(String savePath, X30File file, CameraSettingCallback callback) {
        if (savePath != null && !savePath.isEmpty() && callback != null) {
            return x30Client.downloadFileFromX30(savePath, file, callback);
        }

        return false;
    }


    public interface CameraSettingCallback {

        void onGetVideoModeConfig(int handle);

        void onGetMainFormatSuccess(VideoParameter mainFormatHandle);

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
