/*
 * Drives ParameterSettingFragment through the Dialogs helpers while a CameraStandIn runs on the
 * HTTP and RTSP ports named by system properties, and checks that each choice lands in the
 * GlobalSetting singleton. Each test opens its own dialog. The shared ImageCommonParameters cache
 * is given profile index 0 before each test and put back to COLOR, AUTO white balance and a new
 * PhotographDetail after it. The photo mode test asserts straight after each click. The image
 * settings test polls the cache with until for values that travel to and from the camera.
 */
package com.nortetor.mobilegcs.ui.fragment;

import static com.nortetor.mobilegcs.ui.fragment.Dialogs.click;
import static com.nortetor.mobilegcs.ui.fragment.Dialogs.find;
import static com.nortetor.mobilegcs.ui.fragment.Dialogs.show;
import static com.nortetor.mobilegcs.ui.fragment.Dialogs.tap;
import static com.nortetor.x30.Recorder.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.SeekBar;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.ImageCommonParameters;
import com.nortetor.mobilegcs.model.PhotoTakeParameters;
import com.nortetor.mobilegcs.pojo.FocusMode;
import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.mobilegcs.pojo.PhotoTakeMode;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.PhotographStyle;
import com.nortetor.x30.pojo.X30.WhiteBalance;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CameraStandIn;

/** The camera parameters dialog against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParameterSettingFragmentTest {

    /**
     * A new camera for each test, stopped in stopCamera, so failedReadClosesTheDialog can stop it
     * early without touching other tests.
     */
    private CameraStandIn camera;
    /**
     * The same singleton object for every test, taken when the test instance is built; the image
     * assertions poll this object rather than the dialog's views.
     */
    private final ImageCommonParameters cache = GlobalSetting.GetInstance().getImageCommonParameters();

    @Before
    public void startCamera() throws IOException {
        // Both ports come from system properties set outside these tests; Integer.getInteger gives
        // null when a property is missing.
        camera = new CameraStandIn(Integer.getInteger("gcs.camera.http.port"), Integer.getInteger("gcs.camera.rtsp.port"));
        camera.start();
        // known once the live view has connected
        cache.setProfileIndex(0);
    }

    @After
    public void stopCamera() {
        camera.stop();
        // the cache outlives the test as it outlives the dialog
        cache.setDayNightMode(DayNightMode.COLOR);
        // Puts back the three values imageSettingsReachTheCamera changes, so a later test starts
        // from COLOR, AUTO and a default detail.
        cache.setWhiteBalance(WhiteBalance.AUTO);
        cache.setPhotographDetail(new PhotographDetail());
    }

    @Test
    public void photoTakeModeIsKept() {
        // The flag is true here and false in the two tests below, which work with the image
        // settings instead of the photo modes.
        ParameterSettingFragment fragment = show(ParameterSettingFragment.newInstance(true));
        click(fragment, R.id.rd_more);
        click(fragment, R.id.rd_snapshot_5);
        // Read right after the clicks: mode and snapshot count are asserted with no waiting.
        PhotoTakeParameters parameters = GlobalSetting.GetInstance().getPhotoTakeParameters();
        assertEquals(PhotoTakeMode.SUCCESSIVE, parameters.getMode());
        assertEquals(5, parameters.getSnapshotCount());

        click(fragment, R.id.rd_delay);
        click(fragment, R.id.rd_delay_time_7);
        parameters = GlobalSetting.GetInstance().getPhotoTakeParameters();
        assertEquals(PhotoTakeMode.DELAY, parameters.getMode());
        // The delay is wrapped in a time object; 7 matches the rd_delay_time_7 choice.
        assertEquals(7, parameters.getTime().getTime());

        click(fragment, R.id.rd_single);
        assertEquals(PhotoTakeMode.SINGLE, GlobalSetting.GetInstance().getPhotoTakeParameters().getMode());

        // back to a mode whose choice below is still checked
        click(fragment, R.id.rd_delay);
        assertEquals(PhotoTakeMode.DELAY, GlobalSetting.GetInstance().getPhotoTakeParameters().getMode());
        // Switching straight from DELAY to SUCCESSIVE must still take effect after the trip
        // through SINGLE.
        click(fragment, R.id.rd_more);
        assertEquals(PhotoTakeMode.SUCCESSIVE, GlobalSetting.GetInstance().getPhotoTakeParameters().getMode());
    }

    @Test
    public void imageSettingsReachTheCamera() {
        // Set to the non-default value first, so the wait below can only pass if the dialog
        // overwrote it with the camera's COLOR.
        cache.setDayNightMode(DayNightMode.BLACKWHITE);
        ParameterSettingFragment fragment = show(ParameterSettingFragment.newInstance(false));
        // the camera's own values replace the cached ones when the dialog opens
        until(() -> cache.getDayNightMode() == DayNightMode.COLOR);

        // until rather than assertEquals: the cache is polled until the new value shows up.
        click(fragment, R.id.rb_blackwhite);
        until(() -> cache.getDayNightMode() == DayNightMode.BLACKWHITE);
        click(fragment, R.id.rb_outdoor);
        until(() -> cache.getWhiteBalance() == WhiteBalance.OUTDOOR);

        click(fragment, R.id.rl_camera_style);
        click(fragment, R.id.rb_camera_style_soft);
        // The soft style button is stored as PhotographStyle.GENTLE, and the style row later reads
        // Gentle.
        until(() -> cache.getPhotographDetail().getStyle() == PhotographStyle.GENTLE);
        click(fragment, R.id.rl_manual);
        // The brightness control is a compound view; the inner SeekBar is found by its child id.
        SeekBar brightness = (SeekBar) find(fragment, R.id.sb_brightness).findViewById(R.id.seek_bar_relative_layout_seek_bar);
        int before = brightness.getProgress();
        // Tapping at 90% of the width must move the progress, and the cached brightness must then
        // equal the new progress exactly.
        tap(brightness, 0.9f);
        assertNotEquals(before, brightness.getProgress());
        until(() -> cache.getPhotographDetail().getBrightness() == brightness.getProgress());
        // a bar padded on its left only: the value's label stays centred over the thumb's place
        brightness.setPadding(60, 0, 0, 0);
        tap(brightness, 0.5f);
        TextView label = (TextView) find(fragment, R.id.sb_brightness).findViewById(R.id.seek_bar_relative_layout_text_view);
        // Example: with 60 px of left padding, a width of 660, a max of 100 and progress 50, the
        // thumb sits at 60 + 50 * 600 / 100 = 360, and the label's centre must lie within 1 px of
        // that.
        until(() -> Math.abs(label.getLeft() + label.getWidth() / 2
                - (60 + brightness.getProgress() * (brightness.getWidth() - 60) / brightness.getMax())) <= 1);
        // Two backs, out of the manual panel and then out of the style panel, to reach the row
        // that shows the style's value.
        click(fragment, R.id.rl_back);
        click(fragment, R.id.rl_back);
        until(() -> getText(fragment, R.id.tv_camera_style_value).equals("Gentle"));

        click(fragment, R.id.rl_focusing_mode);
        click(fragment, R.id.rb_focus_far);
        // Unlike the image values, the focus mode is asserted at once in GlobalSetting.
        assertEquals(FocusMode.FAR, GlobalSetting.GetInstance().getFocusModeParameter());
        click(fragment, R.id.rl_back);
        assertEquals("Far", getText(fragment, R.id.tv_focusing_mode_value));
    }

    @Test
    public void failedReadClosesTheDialog() {
        // Stopped before the dialog opens, so the dialog's first read of the camera fails; the
        // test passes once getDialog() returns null.
        camera.stop();
        ParameterSettingFragment fragment = show(ParameterSettingFragment.newInstance(false));
        until(() -> fragment.getDialog() == null);
    }

    private static String getText(ParameterSettingFragment fragment, int id) {
        return ((TextView) find(fragment, id)).getText().toString();
    }
}
