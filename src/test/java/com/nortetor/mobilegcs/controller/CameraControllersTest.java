/*
 * Checks ImageCommonSettingController against the image cache held in the GlobalSetting singleton.
 * The first test sets the cache's profile index to -1 and expects false from a read and from a
 * white-balance change. The second sets the index to 0, starts CameraStandIn on the ports named by
 * gcs.camera.http.port and gcs.camera.rtsp.port, and expects a style change to succeed and to
 * leave the cached levels at 50. Both tests write to the same singleton, so each sets the index it
 * needs.
 */
package com.nortetor.mobilegcs.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nortetor.mobilegcs.model.ImageCommonParameters;
import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.x30.Recorder;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.PhotographStyle;
import com.nortetor.x30.pojo.X30.WhiteBalance;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CameraStandIn;

/** The camera's image settings through their controller. */
@RunWith(RobolectricTestRunner.class)
public class CameraControllersTest {

    @Test
    public void noRequestGoesOutBeforeTheProfileIsKnown() {
        GlobalSetting.GetInstance().getImageCommonParameters().setProfileIndex(-1);
        ImageCommonSettingController controller = new ImageCommonSettingController(new Recorder().as(ImageCommonSettingController.ImageCommonCallback.class));
        assertFalse(controller.getImageCommonParameters());
        assertFalse(controller.setWhiteBalanceMode(WhiteBalance.INDOOR));
    }

    @Test
    public void styleChangeResetsTheCachedLevels() throws IOException {
        CameraStandIn camera = new CameraStandIn(Integer.getInteger("gcs.camera.http.port"), Integer.getInteger("gcs.camera.rtsp.port"));
        camera.start();
        ImageCommonParameters cache = GlobalSetting.GetInstance().getImageCommonParameters();
        try {
            cache.setProfileIndex(0);
            // Levels of 70 and 30, away from 50, make the reset seen after the style change
            // visible in both fields.
            PhotographDetail levels = new PhotographDetail();
            levels.setBrightness(70);
            levels.setContrast(30);
            cache.setPhotographDetail(levels);
            Recorder recorder = new Recorder();
            new ImageCommonSettingController(recorder.as(ImageCommonSettingController.ImageCommonCallback.class))
                    .setPhotographStyleMode(PhotographStyle.GENTLE);
            // The assertions below run only after Recorder has seen onSetPhotoGraphSuccess.
            recorder.await("onSetPhotoGraphSuccess");
            // the camera took the style with its levels at 50: so does the cache
            assertEquals(50, cache.getPhotographDetail().getBrightness());
            assertEquals(50, cache.getPhotographDetail().getContrast());
        } finally {
            // The camera is stopped and the cached detail replaced even when an assertion fails,
            // so later tests sharing the singleton start from a fresh PhotographDetail.
            camera.stop();
            cache.setPhotographDetail(new PhotographDetail());
        }
    }
}
