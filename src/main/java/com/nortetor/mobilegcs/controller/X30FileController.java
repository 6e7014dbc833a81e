/*
 * Lists the files of one type stored on the X30 camera over a 24-hour window, and downloads single
 * files, reporting the results through X30FileCallback. getFileListFormX30 calls
 * storageFiles.clean, remembers the start time and asks CameraSetting for a search handle.
 * onCreateFileFindingHandle then starts the search with that handle. onX30FileFinding or
 * onSetFileFindingConditionFailure closes the search and reports to the listener. The current
 * handle is kept in fileFindingHandle and earlier ones in replacedHandles, and the result and
 * failure handlers destroy both before reporting. downloadFile passes its own per-call callback,
 * so downloads leave the search state untouched.
 */
package com.nortetor.mobilegcs.controller;

import android.support.annotation.NonNull;

import com.nortetor.mobilegcs.model.X30StorageFiles;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.Defog;
import com.nortetor.x30.pojo.X30.ExposureDetail;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.StorageDevice;
import com.nortetor.x30.pojo.X30.VideoParameter;
import com.nortetor.x30.pojo.X30.WhiteBalance;
import com.nortetor.x30.pojo.X30.X30File;
import com.nortetor.x30.pojo.X30.X30FileFinding;
import com.nortetor.x30.pojo.X30.X30FileType;
import com.nortetor.x30.setting.CameraSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class X30FileController {

    /**
     * Carries the requested file type from getFileListFormX30 to searchFiles, which runs later
     * from the handle callback.
     */
    private X30StorageFiles storageFiles = new X30StorageFiles();
    private X30FileCallback callback = null;
    /**
     * Start of the search window in epoch milliseconds, set per request and read by searchFiles
     * when the handle arrives.
     */
    private long findDate;

    /**
     * 0 means no handle is held; onCreateFileFindingHandle likewise treats an index of 0 as a
     * failed create.
     */
    private long fileFindingHandle = 0;
    /**
     * Handles of searches that a newer search replaced before their results came. The shared
     * callback cannot tell the searches apart, so these are closed with the current handle.
     */
    private final List<Long> replacedHandles = new ArrayList<>();

    public interface X30FileCallback {
        void onGetStorageFiles(X30FileFinding x30FileFinding);
        void onGetStorageFileFailure();
        void onDownloadFileSuccess(String savePath, X30FileType x30FileType);
        void onDownloadFileFailure();
    }

    public X30FileController(@NonNull X30FileCallback callback) {
        this.callback = callback;
    }

    /**
     * On a false return the failure is reported here; on true the flow continues asynchronously in
     * onCreateFileFindingHandle.
     */
    public void getFileListFormX30(X30FileType x30FileType, long date) {
        storageFiles.clean();
        findDate = date;
        if(!CameraSetting.GetInstance().createFileFindingHandle(cameraSettingCallback)) {
            if(null != callback) {
                callback.onGetStorageFileFailure();
            }
        } else {
            // Set only when the handle request was accepted, and read by searchFiles once the
            // handle arrives.
            storageFiles.setFileType(x30FileType);
        }
    }

    /**
     * The window runs from findDate to exactly 24 hours later. For example, a findDate at local
     * midnight gives a start of 00:00:00 and a stop of 00:00:00 on the next day. A false return is
     * treated by the caller as a failed search.
     */
    private boolean searchFiles(long index) {
        fileFindingHandle = index;
        String startDate = formatTime(findDate);
        String stopDate = getTimeOneDayLater(findDate);
        return CameraSetting.GetInstance().searchFilesFromX30(fileFindingHandle, startDate, stopDate, storageFiles.getFileType(), cameraSettingCallback);
    }
    private String formatTime(long nowStart)
    {
        // Formats in the device's default time zone with a 24-hour clock, the same pattern
        // getTimeOneDayLater uses.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(nowStart);
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Moves back one calendar year through Calendar, so a leap day maps to the 28th of February.
     */
    private String getTimeLastYear(long nowStart) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(nowStart);
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, -1);
        date = calendar.getTime();
        String str = formatter.format(date);
        return str;
    }

    private String getTimeOneDayLater(long nowStart) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // Adds 86,400,000 ms, which is 24 elapsed hours rather than one calendar day; the Calendar
        // round trip leaves the time unchanged.
        Date date = new Date(nowStart + 86400000);
        calendar.setTime(date);
        date = calendar.getTime();
        String str = formatter.format(date);
        return str;
    }

    /**
     * No callback is passed for these destroys; clearing the list afterwards ensures that each
     * replaced handle is destroyed only once.
     */
    private void destroyReplacedHandles() {
        for(long handle : replacedHandles) {
            CameraSetting.GetInstance().destroyFileFindingHandle(handle, null);
        }
        replacedHandles.clear();
    }

    private CameraSetting.CameraSettingCallback cameraSettingCallback = new CameraSetting.CameraSettingCallback() {
        @Override
        public void onSetX30Parameter(boolean isSetSuccess) {
            // 设置X30参数
        }
        @Override
        public void onGetMainFormatSuccess(VideoParameter videoParameter) {
            // 获取主码流分辨率
        }
        @Override
        public void onGetMainFormatFailure() {
            // 获取主码流分辨率失败
        }
        @Override
        public void onSyncSystemTimeFailure() {
            // 时间同步失败
        }
        @Override
        public void onGetVideoModeConfig(int videoMode) {
            // 获取视频参数
        }
        @Override
        public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {
            // 获取视频白平衡
        }
        @Override
        public void onGetVideoInDayNight(DayNightMode daynightMode) {
            // 获取视频模式(白天/夜间)
        }
        @Override
        public void onGetVideoInExposure(ExposureDetail exposureDetail) {
            // 获取曝光
        }
        @Override
        public void onGetPhotographDetail(PhotographDetail photographDetail) {
            // 获取拍照模式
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
            // A 0 index means no handle was created, so the listener is told and fileFindingHandle
            // is left as it was.
            if(0 == index && null != callback) {
                callback.onGetStorageFileFailure();
                return;
            }
            // A nonzero handle here belongs to a search that is still open; it is queued rather
            // than closed so that its result can still arrive.
            if(0 != fileFindingHandle) {
                replacedHandles.add(fileFindingHandle);
            }
            fileFindingHandle = index;
            // searchFiles stores the same index into fileFindingHandle again before sending the
            // search.
            boolean searchResult = searchFiles(fileFindingHandle);
            if(!searchResult) {
                if(0 != index) {
                    // The search could not be sent, so its handle is closed at once and cleared so
                    // that the next create does not queue it.
                    CameraSetting.GetInstance().destroyFileFindingHandle(fileFindingHandle, null);
                    fileFindingHandle = 0;
                }
                // Replaced handles are closed whenever a search ends, whether it succeeds or
                // fails.
                destroyReplacedHandles();
                if(null != callback) {
                    callback.onGetStorageFileFailure();
                }
            }
        }
        @Override
        public void onDestroyFileFindingHandle(boolean isDestroySuccess) {
            // 销毁文件搜索句柄
        }
        @Override
        public void onSetFileFindingConditionFailure() {
            // 设置搜索文件条件
            if(0 != fileFindingHandle) {
                // Closes the current handle and resets it to 0, so the next create does not queue
                // a handle that is already closed.
                CameraSetting.GetInstance().destroyFileFindingHandle(fileFindingHandle, null);
                fileFindingHandle = 0;
            }
            // Clears the replaced handles too, since this failure ends every outstanding search.
            destroyReplacedHandles();
            if(null != callback) {
                callback.onGetStorageFileFailure();
            }
        }
        @Override
        public void onX30FileFinding(X30FileFinding x30FileFinding) {
            // 搜索文件
            if(0 != fileFindingHandle) {
                // The same cleanup as the failure path, done before the results go to the
                // listener.
                CameraSetting.GetInstance().destroyFileFindingHandle(fileFindingHandle, null);
                fileFindingHandle = 0;
            }
            destroyReplacedHandles();
            if(null != callback) {
                // Results are passed on exactly as received; storageFiles is not filled from them
                // here.
                callback.onGetStorageFiles(x30FileFinding);
            }
        }
        @Override
        public void onDownloadFileSuccess(String savePath, X30FileType x30FileType) {

        }
        @Override
        public void onDownloadFileFailure() {

        }
    };

    /**
     * A null file is ignored without any callback; otherwise, a fresh callback per call routes
     * only the two download events to the listener.
     */
    public void downloadFile(String localSaveDir, X30File x30File) {
        if(null != x30File) {
            CameraSetting.GetInstance().downloadFileFromX30(localSaveDir, x30File, new CameraSetting.CameraSettingCallback() {
                @Override
                public void onSetX30Parameter(boolean isSetSuccess) {
                    // 设置X30参数
                }
                @Override
                public void onGetMainFormatSuccess(VideoParameter videoParameter) {
                    // 获取主码流分辨率
                }
                @Override
                public void onGetMainFormatFailure() {
                    // 获取主码流分辨率失败
                }
                @Override
                public void onSyncSystemTimeFailure() {
                    // 时间同步失败
                }
                @Override
                public void onGetVideoModeConfig(int videoMode) {
                    // 获取视频参数
                }
                @Override
                public void onGetVideoInWhiteBalance(WhiteBalance whiteBalance) {
                    // 获取视频白平衡
                }
                @Override
                public void onGetVideoInDayNight(DayNightMode daynightMode) {
                    // 获取视频模式(白天/夜间)
                }
                @Override
                public void onGetVideoInExposure(ExposureDetail exposureDetail) {
                    // 获取曝光
                }
                @Override
                public void onGetPhotographDetail(PhotographDetail photographDetail) {
                    // 获取拍照模式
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
                public void onDownloadFileSuccess(String savePath, X30FileType x30FileType) {
                    // Exceptions from the listener are caught and printed so that they do not
                    // escape into CameraSetting's calling code.
                    try {
                        callback.onDownloadFileSuccess(savePath, x30FileType);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onDownloadFileFailure() {
                    // Guarded for the same reason as the success path above.
                    try {
                        callback.onDownloadFileFailure();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
