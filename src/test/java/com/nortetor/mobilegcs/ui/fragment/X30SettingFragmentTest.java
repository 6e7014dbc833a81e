/*
 * Exercises X30SettingFragment against a CameraStandIn. The fragment's callback comes from a
 * Recorder, so tests can wait for and take the calls it makes, and the same Recorder serves as the
 * CameraSetting callback for reading stored values back from the camera. open starts the camera,
 * sets the profile index and shows the dialog. stop tears down the X30 and X30Controller state
 * before stopping the camera. Most tests first wait for the panel's first read, then check that a
 * setting reaches the camera, or stop the camera and check that the UI takes back a change it
 * could not send.
 */
package com.nortetor.mobilegcs.ui.fragment;

import static com.nortetor.mobilegcs.ui.fragment.Dialogs.click;
import static com.nortetor.mobilegcs.ui.fragment.Dialogs.find;
import static com.nortetor.mobilegcs.ui.fragment.Dialogs.show;
import static com.nortetor.mobilegcs.ui.fragment.Dialogs.tap;
import static com.nortetor.x30.Recorder.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.controller.X30Controller;
import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.x30.Recorder;
import com.nortetor.x30.camera.X30;
import com.nortetor.x30.pojo.X30.Defog;
import com.nortetor.x30.pojo.X30.Exposure;
import com.nortetor.x30.pojo.X30.ExposureDetail;
import com.nortetor.x30.pojo.X30.Resolution;
import com.nortetor.x30.setting.CameraSetting;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.CameraStandIn;

/** The X30 settings dialog against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class X30SettingFragmentTest {

    private CameraStandIn camera;
    /**
     * One recorder for each test; it gives out implementations of the interfaces passed to as()
     * and keeps the calls they receive.
     */
    private final Recorder recorder = new Recorder();
    private X30SettingFragment fragment;

    @Before
    public void open() throws IOException {
        camera = new CameraStandIn(Integer.getInteger("gcs.camera.http.port"), Integer.getInteger("gcs.camera.rtsp.port"));
        camera.start();
        // known once the live view has connected
        GlobalSetting.GetInstance().getImageCommonParameters().setProfileIndex(0);
        fragment = new X30SettingFragment();
        // Set before show, so callbacks made while the dialog opens are recorded too.
        fragment.setX30SettingCallback(recorder.as(X30SettingFragment.X30SettingCallback.class));
        show(fragment);
    }

    @After
    public void stop() {
        // Resets the singleton camera and connection state so the next test connects afresh; the
        // camera itself is stopped last.
        X30.GetInstance().destroy();
        X30Controller.resetConnectStatus();
        camera.stop();
    }

    private void awaitPanelRead() {
        // -1 is RadioGroup's value for no checked button; a checked resolution button is taken as
        // the sign that the camera's values have reached the panel.
        until(() -> ((RadioGroup) find(fragment, R.id.rg_resolution)).getCheckedRadioButtonId() != -1);
    }

    @Test
    public void cameraSettingsReachTheCamera() {
        awaitPanelRead();
        click(fragment, R.id.cb_hd);
        // The resolution choice is both passed to the callback and stored in GlobalSetting.
        assertEquals(Resolution.HD, recorder.next("onResolutionChanged"));
        assertEquals(Resolution.HD, GlobalSetting.GetInstance().getResolution());
        click(fragment, R.id.cb_speed);
        assertFalse(GlobalSetting.GetInstance().getCondition());

        click(fragment, R.id.cb_defog);
        // The camera is read until it reports Defog.AUTO, because a single read may not yet show
        // the change.
        readBack(c -> CameraSetting.GetInstance().getVideoInDefog(0, c), "onGetVideoInDefog", Defog.AUTO::equals);

        click(fragment, R.id.sp_exposure_mode);
        // The exposure mode control opens a PopupWindow; Robolectric's shadow of the application
        // hands back the most recent one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rb_shutter).performClick();
        View shutter = find(fragment, R.id.sb_shutter_value);
        until(() -> shutter.getVisibility() == View.VISIBLE);
        assertEquals("Shutter", ((TextView) find(fragment, R.id.tv_exposure_title)).getText().toString());
        View bar = shutter.findViewById(R.id.seek_bar_relative_layout_seek_bar);
        tap(bar, 0.5f);
        // The stored shutter maximum must be ten times the bar's progress, for example progress 25
        // gives 250.
        int shutterMax = 10 * ((SeekBar) bar).getProgress();
        readBack(c -> CameraSetting.GetInstance().getVideoInExposure(0, c), "onGetVideoInExposure",
                read -> ((ExposureDetail) read).getExposure() == Exposure.SHUTTER && ((ExposureDetail) read).getShutterMax() == shutterMax);
    }

    /** Reads from the camera until the answer is the wanted one. */
    private void readBack(Consumer<CameraSetting.CameraSettingCallback> read, String answer, Predicate<Object> wanted) {
        // Each loop turn sends one read and takes the next recorded answer of the given name.
        CameraSetting.CameraSettingCallback callback = recorder.as(CameraSetting.CameraSettingCallback.class);
        // Up to 20 reads; if none of the answers passes the predicate, the test fails.
        for (int i = 0; i < 20; i++) {
            read.accept(callback);
            if (wanted.test(recorder.next(answer))) {
                return;
            }
        }
        fail("the camera did not store it");
    }

    @Test
    public void refusedDefogIsRolledBack() {
        awaitPanelRead();
        // With the camera gone the defog change cannot be sent, and the box must uncheck itself
        // again.
        camera.stop();
        CheckBox defog = (CheckBox) find(fragment, R.id.cb_defog);
        defog.performClick();
        until(() -> !defog.isChecked());
    }

    /** Opens the exposure mode menu; gives its list. */
    private RadioGroup exposureMenu() {
        click(fragment, R.id.sp_exposure_mode);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rg_exposure_dropbox);
    }

    @Test
    public void refusedExposureIsRolledBack() {
        awaitPanelRead();
        exposureMenu().findViewById(R.id.rb_shutter).performClick();
        View shutter = find(fragment, R.id.sb_shutter_value);
        until(() -> shutter.getVisibility() == View.VISIBLE);
        SeekBar bar = shutter.findViewById(R.id.seek_bar_relative_layout_seek_bar);
        // The progress while the camera still runs, which the bar must return to.
        int taken = bar.getProgress();
        camera.stop();
        tap(bar, 0.9f);
        // The tap really moves the bar first, so the wait below sees a rollback and not an
        // untouched bar.
        assertNotEquals(taken, bar.getProgress());
        until(() -> bar.getProgress() == taken);
        // Choosing gain with no camera must end with the latest dialog closed, the menu still on
        // shutter and the shutter bar still shown.
        exposureMenu().findViewById(R.id.rb_gain).performClick();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.id.rb_shutter, exposureMenu().getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, shutter.getVisibility());
    }

    @Test
    public void failedReadClosesTheWaitDialogAndKeepsTheExposure() {
        awaitPanelRead();
        camera.stop();
        // the window is shown again: the panel reads again
        ReflectionHelpers.callInstanceMethod(fragment.getDialog().getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, false));
        // Makes the dialog visible again after the hidden state set above, which is what starts
        // the second read against the stopped camera.
        Dialogs.visible(fragment);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // rb_auto is still checked: the failed second read leaves the exposure mode from the first
        // read.
        assertEquals(R.id.rb_auto, exposureMenu().getCheckedRadioButtonId());
    }

    @Test
    public void rainbowTabOpensItsDropDowns() {
        click(fragment, R.id.rb_rainbow_setting);
        assertEquals("Rainbow settings", ((TextView) find(fragment, R.id.tv_setting_title)).getText().toString());
        assertOpens(R.id.sp_tx_power);
        assertOpens(R.id.sp_band_width);
        assertOpens(R.id.sp_frequency);
    }

    private void assertOpens(int id) {
        View item = find(fragment, id);
        // Waits for layout, because the popup's width is compared with the item's measured width.
        until(() -> item.getWidth() > 0);
        item.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Each drop-down must be exactly as wide as the item that opened it.
        assertEquals(item.getWidth(), popup.getWidth());
        // Dismissed before the next item is tapped, so each check sees only its own popup.
        popup.dismiss();
    }

    @Test
    public void symbolsAreKeptAndHelpHandsOver() {
        click(fragment, R.id.rb_symbol_setting);
        click(fragment, R.id.cb_aim);
        // Turning aim on changes the aim flag only; range stays off.
        assertTrue(GlobalSetting.GetInstance().getSymbolSettingParameters().isHasAimOpen());
        assertFalse(GlobalSetting.GetInstance().getSymbolSettingParameters().isHasRangeOpen());
        click(fragment, R.id.cb_aim);
        assertFalse(GlobalSetting.GetInstance().getSymbolSettingParameters().isHasAimOpen());

        click(fragment, R.id.rb_help);
        // Help is passed to the callback, and afterwards the settings dialog has to close.
        recorder.await("onShowHelp");
        until(() -> fragment.getDialog() == null);
    }
}
