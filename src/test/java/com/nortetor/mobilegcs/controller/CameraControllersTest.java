package com.nortetor.mobilegcs.controller;

import static org.junit.Assert.assertFalse;

import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.x30.Recorder;
import com.nortetor.x30.pojo.X30.WhiteBalance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
