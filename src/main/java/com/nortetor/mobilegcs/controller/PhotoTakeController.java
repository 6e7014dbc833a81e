/*
 * Reads and stores the photo-taking settings, a mode plus a delay, through GlobalSetting; no
 * camera request is made.
 */
package com.nortetor.mobilegcs.controller;

import android.support.annotation.NonNull;

import com.nortetor.mobilegcs.model.PhotoTakeParameters;
import com.nortetor.mobilegcs.pojo.DelayTime;
import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.mobilegcs.pojo.PhotoTakeMode;

public class PhotoTakeController {

    private PhotoTakeControllerCallback callback = null;

    public interface PhotoTakeControllerCallback {
        void onGetTakePhotoParameters(PhotoTakeParameters parameters);
    }

    public PhotoTakeController(@NonNull PhotoTakeControllerCallback callback) {
        this.callback = callback;
    }

    public void getTakePhotoParameters() {
        PhotoTakeParameters parameters = GlobalSetting.GetInstance().getPhotoTakeParameters();
        // The result comes back through the callback within the same call, not as a return value.
        if(callback != null) callback.onGetTakePhotoParameters(parameters);
    }

    public void saveTakePhotoParameters(PhotoTakeMode photoTakeMode) {
        // Without a delay argument, the delay saved is DelayTime.ZERO.
        saveTakePhotoParameters(photoTakeMode, DelayTime.ZERO);
    }

    public void saveTakePhotoParameters(PhotoTakeMode photoTakeMode, DelayTime delayTime) {
        // Each save builds a new PhotoTakeParameters from both values and hands it to
        // GlobalSetting.
        PhotoTakeParameters parameters = new PhotoTakeParameters(photoTakeMode, delayTime);
        GlobalSetting.GetInstance().savePhotoTakeParameters(parameters);
    }


}
