/*
 * Robolectric tests of the camera screen inside GroundActivity, run against local network servers
 * for the flight controller, camera and radio, whose ports come from system properties. start()
 * runs the flight-controller server and the camera server and publishes the controller's port.
 * build() creates the activity and keeps the small-window and main-content containers. connect()
 * links the SDK over Rainbow, and openVideo() moves the live view into the main content. Tests
 * then click, send touches and pick menu entries, polling with until for UI or server state.
 * stop() closes the screen before shutting the servers down.
 */
package com.nortetor.mobilegcs.ui.fragment;

import static com.nortetor.x30.Recorder.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.PhotoTakeParameters;
import com.nortetor.mobilegcs.pojo.DelayTime;
import com.nortetor.mobilegcs.pojo.FocusMode;
import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.mobilegcs.pojo.PhotoTakeMode;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.activity.GroundActivity;
import com.nortetor.mobilegcs.ui.view.CameraMainView;
import com.nortetor.mobilegcs.ui.view.CameraPtzModeFragment;
import com.nortetor.open.api.ControlApi;
import com.nortetor.x30.Recorder;
import com.nortetor.x30.camera.X30;
import com.nortetor.x30.camera.X30Callback;
import com.nortetor.x30.pojo.X30.X30File;
import com.nortetor.x30.setting.RainbowSetting;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.CameraStandIn;
import standin.FlightControllerStandIn;
import standin.RadioStandIn;

/** The camera screen in the ground screen, with the flight-controller, camera and radio stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {

    /**
     * The SDK singleton that connect() links over Rainbow; the shooting test also drives the
     * aircraft through it.
     */
    private final TXGSdkManager sdk = TXGSdkManager.getInstance();
    private FlightControllerStandIn fcc;
    private CameraStandIn camera;
    private RadioStandIn radio;
    private ActivityController<GroundActivity> controller;
    private GroundActivity activity;
    /**
     * The small picture-in-picture window; content is the main window. The live view and map swap
     * between the two.
     */
    private View little;
    private View content;

    @Before
    public void start() throws IOException {
        fcc = new FlightControllerStandIn(0);
        fcc.start();
        // Published before any screen is built, since the connection is made after this.
        System.setProperty("gcs.fcc.port", "" + fcc.getPort());
        startCamera();
    }

    private void build() {
        controller = Robolectric.buildActivity(GroundActivity.class).setup();
        activity = controller.get();
        little = activity.findViewById(R.id.ag_fl_littlewin);
        content = activity.findViewById(R.id.fl_content);
    }

    private void startCamera() throws IOException {
        // Both ports come from system properties. If either is unset, Integer.getInteger gives
        // null and unboxing it throws.
        camera = new CameraStandIn(Integer.getInteger("gcs.camera.http.port"), Integer.getInteger("gcs.camera.rtsp.port"));
        camera.start();
    }

    @After
    public void stop() throws Exception {
        if (controller != null) {
            // Skipped when a test has already closed the screen and set controller to null.
            GroundScreen.close(controller);
        }
        fcc.stop();
        camera.stop();
        if (radio != null) {
            radio.stop();
        }
    }

    /** The ground screen, connected over Rainbow. */
    private void connect() {
        // Builds only when no activity exists, so a test that called build() first keeps its
        // activity.
        if (activity == null) {
            build();
        }
        sdk.connectWithFccViaRainBow();
        // The small window becomes visible only once the link is up.
        until(() -> little.getVisibility() == View.VISIBLE);
    }

    /**
     * Counts strict ancestors only: a view passed as its own ancestor gives false.
     */
    private static boolean inside(View view, View ancestor) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Swaps to the video in the main window; gives the live view. */
    private CameraMainView openVideo() {
        CameraMainView live = little.findViewById(R.id.vc_camera);
        activity.findViewById(R.id.ag_fl_littlewinCover).performClick();
        // After the swap the live view must be inside content and shown, and the small window
        // visible again, now holding the map.
        until(() -> inside(live, content) && live.isShown() && little.getVisibility() == View.VISIBLE);
        return live;
    }

    @Test
    public void smallVideoWindowSwapsWithTheMapAndLiveVideoReconnects() throws IOException {
        Recorder recorder = new Recorder();
        X30Callback frames = recorder.as(X30Callback.class);
        // The recorder's X30Callback is registered so video callbacks can be counted and awaited
        // by method name.
        X30.GetInstance().addCallback(frames);
        build();
        assertEquals(View.GONE, little.getVisibility());
        connect();
        CameraMainView live = little.findViewById(R.id.vc_camera);
        assertTrue(live.isShown());
        recorder.await("onReceiveVideoData", 10);
        // The connect count before the break, so the next await needs one new connect.
        int connects = recorder.count("onConnectSuccess");

        // the stream breaks off; 5 s without frames, the live view connects again
        camera.stop();
        long stopped = System.currentTimeMillis();
        // The camera is back on the same ports at once. The timing check below shows the reconnect
        // still came at least 5 s after the stop.
        startCamera();
        recorder.await("onConnectSuccess", connects + 1);
        assertTrue(System.currentTimeMillis() - stopped >= 5000);
        int count = recorder.count("onReceiveVideoData");
        recorder.await("onReceiveVideoData", count + 10);
        // Removed before the swap so later frames are no longer recorded.
        X30.GetInstance().removeCallback(frames);

        openVideo();
        // The flight-controller status view is hidden while the video fills the main window.
        assertEquals(View.GONE, activity.findViewById(R.id.view_fcc_status).getVisibility());
        assertTrue(little.findViewById(R.id.mapview).isShown());
        activity.findViewById(R.id.ag_fl_littlewinCover).performClick();
        // A second click on the cover swaps back: the live view returns to the small window, with
        // the map and status in the main window.
        until(() -> inside(live, little) && live.isShown() && content.findViewById(R.id.mapview).isShown()
                && activity.findViewById(R.id.view_fcc_status).isShown());
    }

    private TextView text(int id) {
        return content.findViewById(id);
    }

    private float[] yawPitch() {
        // Expects "Yaw <y> Pitch <p>". For example, "Yaw 0.0 Pitch -90.0" splits into four parts,
        // with 0.0 at index 1 and -90.0 at index 3. Text with fewer parts, such as empty text,
        // reads as 0, 0.
        String[] parts = text(R.id.fc_tv_yaw_pitch).getText().toString().split(" ");
        return parts.length < 4 ? new float[] {0, 0} : new float[] {Float.parseFloat(parts[1]), Float.parseFloat(parts[3])};
    }

    /** Opens the gimbal-mode menu and picks an entry. */
    private void menu(int entry) {
        // Opens the menu fragment, waits for its view, clicks the entry, then waits until the
        // menu's view is gone.
        content.findViewById(R.id.fc_iv_haeundae).performClick();
        CameraPtzModeFragment menu = shown(CameraPtzModeFragment.class);
        until(() -> menu.getView() != null);
        menu.getView().findViewById(entry).performClick();
        until(() -> menu.getView() == null);
    }

    /** The first fragment of the type once there is one. */
    private <T extends Fragment> T shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        // The match goes into a list because a lambda cannot assign a local. add returns true,
        // which ends the wait with found holding the first match.
        until(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    return found.add(type.cast(fragment));
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** Runs the main looper's clock on, a fifth of a second a step, while the links keep running. */
    private static void advance(int seconds) throws InterruptedException {
        // Makes seconds × 5 steps of 200 ms, e.g. 50 steps for 10 s of looper time. The 50 ms real
        // sleep per step gives the network threads time to deliver between steps.
        for (int i = 0; i < seconds * 5; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Touches with one finger or two (x, y pairs); a second finger's action comes as given. */
    private static void touch(View view, int action, float... xy) {
        // One pointer per x, y pair, with ids 0 and 1 by position; an odd trailing value is
        // ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState and buttonState 0, precision 1 on
        // both axes, and deviceId, edgeFlags, source and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // No up event is sent, so the finger stays down and callers lift it when they choose.
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void overlayShowsFlightGimbalLinkStorageAndRanging() throws IOException {
        radio = new RadioStandIn(Integer.getInteger("gcs.radio.port"));
        // The starting signal is set before the radio starts, so the first reading is already -40
        // dBm.
        radio.setRssi(-40);
        radio.start();
        connect();
        // both camera screens log in to the radio at once; the shown one follows its signal:
        // -40 dBm is 60 % link quality, -62 dBm 38 %
        openVideo();
        ImageView shown = content.findViewById(R.id.fc_iv_transmission_quality);
        // The drawable level is the link quality percent times 100: 60 % gives 6000 and 38 % gives
        // 3800.
        until(() -> shown.getDrawable().getLevel() == 6000);
        radio.setRssi(-62);
        until(() -> shown.getDrawable().getLevel() == 3800);
        // Storage figures come from the camera after the swap, so the test waits for them rather
        // than reading them at once.
        until(() -> text(R.id.fc_tv_ram_total).getText().toString().equals("29G"));
        assertTrue(text(R.id.fc_tv_ram_leave).getText().toString().matches("[0-9]+M"));
        assertEquals(View.VISIBLE, content.findViewById(R.id.fc_ll_ram).getVisibility());
        // clear of the "1x" button
        Rect ram = new Rect(), zoom = new Rect();
        content.findViewById(R.id.fc_ll_ram).getGlobalVisibleRect(ram);
        content.findViewById(R.id.fc_iv_ctrl_camera_zoomcenter).getGlobalVisibleRect(zoom);
        assertFalse(Rect.intersects(ram, zoom));

        // Take-off to 5 m through the control API with no callback; the overlay then shows the
        // height in metres.
        sdk.getConnection().getControlApi().takeOff(5, null);
        until(() -> text(R.id.fc_tv_flight_height).getText().toString().equals("5.0m"));
        assertEquals("0.0m/s", text(R.id.fc_tv_flight_speed).getText().toString());
        assertEquals("25.2V", text(R.id.fc_tv_battery).getText().toString());
        // The distance stays hidden until the gimbal looks straight down.
        assertEquals(View.GONE, text(R.id.fc_tv_dis).getVisibility());

        // looking straight down from 5 m, the range finder hits the ground below the aircraft
        menu(R.id.tv_ptz_one_key_down);
        until(() -> text(R.id.fc_tv_yaw_pitch).getText().toString().equals("Yaw 0.0 Pitch -90.0")
                && text(R.id.fc_tv_dis).getVisibility() == View.VISIBLE);
        String distance = text(R.id.fc_tv_dis).getText().toString();
        // The last character, the unit, is stripped; the value must be 5 within 0.01, matching the
        // 5 m height.
        assertEquals(5, Float.parseFloat(distance.substring(0, distance.length() - 1)), 0.01);
        String[] location = text(R.id.fc_tv_location).getText().toString().split(" ");
        assertEquals(FlightControllerStandIn.HOME_LAT, Double.parseDouble(location[1]), 1e-6);
        assertEquals(FlightControllerStandIn.HOME_LON, Double.parseDouble(location[3]), 1e-6);
    }

    @Test
    public void gesturesTurnZoomAndFocusTheCamera() throws InterruptedException {
        connect();
        openVideo();
        View touch = content.findViewById(R.id.fc_v_touch);
        // The centre of the touch view, the point the gestures start from.
        float x = touch.getWidth() / 2f;
        float y = touch.getHeight() / 2f;
        // dragged right and up: the gimbal turns right and up until the finger lifts
        drag(touch, x, y, 50, -50);
        // The drag is held until both yaw and pitch pass 5.
        until(() -> yawPitch()[0] > 5 && yawPitch()[1] > 5);
        touch(touch, MotionEvent.ACTION_UP, x + 50, y - 50);

        // pinched open: the camera zooms in until a finger lifts
        touch(touch, MotionEvent.ACTION_DOWN, x - 20, y);
        // The second finger's down event puts pointer index 1 into the index bits and carries both
        // pointers.
        touch(touch, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 20, y, x + 20, y);
        touch(touch, MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y);
        // The zoom is read from the flight-controller server.
        until(() -> fcc.getZoom() > 1.5f);
        touch(touch, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 40, y, x + 40, y);
        touch(touch, MotionEvent.ACTION_UP, x - 40, y);
        float zoom;
        // Polls every 300 ms until two readings agree, so zooming has stopped before the centre
        // button resets it to 1.
        do {
            zoom = fcc.getZoom();
            Thread.sleep(300);
        } while (zoom != fcc.getZoom());
        content.findViewById(R.id.fc_iv_ctrl_camera_zoomcenter).performClick();
        until(() -> fcc.getZoom() == 1);

        // double tap up right of the centre: the camera turns there and zooms in twice
        float[] before = yawPitch();
        // Right of and above the centre. For a 400 by 300 view the centre is (200, 150), and the
        // tap lands at (300, 75).
        tap(touch, x * 1.5f, y / 2);
        tap(touch, x * 1.5f, y / 2);
        // The double tap must both zoom to 2 and turn the gimbal past the yaw and pitch read
        // before the taps.
        until(() -> fcc.getZoom() == 2 && yawPitch()[0] > before[0] && yawPitch()[1] > before[1]);

        // a tap shows the focus ring; only in finger focus mode it focuses on that point
        View ring = content.findViewById(R.id.vcf_iv_focus);
        tap(touch, x, y);
        until(() -> ring.getVisibility() == View.VISIBLE);
        until(() -> ring.getVisibility() == View.GONE);
        // Under the default mode the tap only shows the ring, and the focus stays on auto.
        assertEquals(ControlApi.PTZ_FOCUS_AUTO, fcc.getFocus());
        GlobalSetting.GetInstance().saveFocusModeParameter(FocusMode.FINGER);
        tap(touch, x, y);
        until(() -> fcc.getFocus() == ControlApi.PTZ_FOCUS_FINGER);
    }

    @Test
    public void shutterTakesPhotosAndRecordsThenStorageIsReadAgain() throws InterruptedException {
        connect();
        openVideo();
        View shoot = content.findViewById(R.id.fc_iv_ctrl_shoot);
        TextView total = text(R.id.fc_tv_ram_total);
        until(() -> total.getText().length() > 0);

        shoot.performClick();
        assertEquals(1, content.findViewById(R.id.fc_sv).getAlpha(), 0);
        until(() -> fcc.getPhotos() == 1);
        // Five successive shots bring the count from 1 to 6.
        GlobalSetting.GetInstance().savePhotoTakeParameters(new PhotoTakeParameters(PhotoTakeMode.SUCCESSIVE, 5));
        shoot.performClick();
        until(() -> fcc.getPhotos() == 6);
        GlobalSetting.GetInstance().savePhotoTakeParameters(new PhotoTakeParameters(PhotoTakeMode.DELAY, DelayTime.THREE));
        long pressed = System.currentTimeMillis();
        shoot.performClick();
        until(() -> fcc.getPhotos() == 7);
        // A three-second delay; the check allows 2800 ms as a margin.
        assertTrue(System.currentTimeMillis() - pressed >= 2800);
        // The total is cleared, and ten seconds of looper time pass. The total coming back shows
        // the storage was read again.
        total.setText("");
        advance(10);
        until(() -> total.getText().length() > 0);

        // Switches to video, so the shutter starts recording and the next press stops it.
        content.findViewById(R.id.fc_iv_ctrl_camera_switch).performClick();
        shoot.performClick();
        until(fcc::isRecording);
        assertEquals(View.VISIBLE, content.findViewById(R.id.fc_v_recording_state).getVisibility());
        TextView used = text(R.id.fc_tv_ram_leave);
        // Cleared so that text reappearing after the stop shows the storage was read again.
        used.setText("");
        shoot.performClick();
        until(() -> !fcc.isRecording() && used.getText().length() > 0);
        assertEquals(View.GONE, content.findViewById(R.id.fc_v_recording_state).getVisibility());
    }

    @Test
    public void gimbalModesAndTrackingABoxUntilStop() {
        connect();
        openVideo();
        // a drag gives the gimbal some pitch and yaw
        View touch = content.findViewById(R.id.fc_v_touch);
        drag(touch, 100, 100, 50, -50);
        // The pitch is awaited at exactly 75 and the yaw past 5.
        until(() -> yawPitch()[0] > 5 && yawPitch()[1] == 75);
        touch(touch, MotionEvent.ACTION_UP, 150, 50);
        // at the top of its range the pitch shows on the last dot
        ImageView top = (ImageView) ((ViewGroup) content.findViewById(R.id.fc_cdv_v).findViewById(R.id.vcd_ll_root)).getChildAt(10);
        // The dot is identified by the resource its drawable was created from.
        until(() -> shadowOf(top.getDrawable()).getCreatedFromResId() == R.drawable.bg_round_32fbff);

        menu(R.id.btn_one_key_adjust);
        // One-key adjust brings the pitch to 0 and leaves the yaw turned.
        until(() -> yawPitch()[1] == 0);
        assertTrue(yawPitch()[0] > 5);
        menu(R.id.tv_ptz_one_key_center);
        until(() -> yawPitch()[0] == 0);
        menu(R.id.tv_ptz_follow_mode);
        until(() -> fcc.getGimbalMode() == ControlApi.PTZ_FOLLOW_NOSE);

        View stop = content.findViewById(R.id.fc_tv_stop);
        menu(R.id.tv_ptz_target_follow);
        // Target follow shows the stop button and hides the gimbal-mode button.
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.fc_iv_haeundae).getVisibility());
        View box = content.findViewById(R.id.vct_fl_choose);
        drag(touch, 60, 40, 80, 60);
        // A drag from (60, 40) by (80, 60) draws a box exactly 80 by 60.
        until(() -> box.isShown() && box.getWidth() == 80 && box.getHeight() == 60);
        touch(touch, MotionEvent.ACTION_UP, 140, 100);
        // Lifting the finger hides the box, and tracking then starts on the flight controller.
        assertEquals(View.GONE, box.getVisibility());
        until(() -> fcc.getGimbalMode() == ControlApi.PTZ_START_TRACK);
        stop.performClick();
        // Stop brings the gimbal mode back to 0 and restores both buttons.
        until(() -> fcc.getGimbalMode() == 0);
        assertEquals(View.GONE, stop.getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.fc_iv_haeundae).getVisibility());
    }

    @Test
    public void x30SettingsChangeTheLabelAndSymbolsAndOpenHelp() {
        connect();
        openVideo();
        assertEquals("SD", text(R.id.fc_tv_video_quality).getText().toString());
        content.findViewById(R.id.fc_iv_more).performClick();
        X30SettingFragment settings = Dialogs.visible(shown(X30SettingFragment.class));
        // Waits until a resolution is checked, i.e. the settings have loaded, before switching to
        // HD.
        until(() -> ((RadioGroup) Dialogs.find(settings, R.id.rg_resolution)).getCheckedRadioButtonId() != -1);
        Dialogs.click(settings, R.id.cb_hd);
        until(() -> text(R.id.fc_tv_video_quality).getText().toString().equals("HD"));

        View sight = content.findViewById(R.id.fc_fl_sight);
        View ranging = content.findViewById(R.id.fc_ll_ranging);
        assertEquals(View.GONE, sight.getVisibility());
        assertEquals(View.GONE, ranging.getVisibility());
        Dialogs.click(settings, R.id.rb_symbol_setting);
        Dialogs.click(settings, R.id.cb_aim);
        Dialogs.click(settings, R.id.cb_range);
        until(() -> sight.getVisibility() == View.VISIBLE && ranging.getVisibility() == View.VISIBLE);
        // The second clicks on the same boxes turn both overlays off again.
        Dialogs.click(settings, R.id.cb_aim);
        Dialogs.click(settings, R.id.cb_range);
        until(() -> sight.getVisibility() == View.GONE && ranging.getVisibility() == View.GONE);

        Dialogs.click(settings, R.id.rb_help);
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.x30_help),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(shown(X30HelpFragment.class).isAdded());
    }

    @Test
    public void fileBrowserListsADayAndOpensADownloadedFile() {
        connect();
        openVideo();
        content.findViewById(R.id.fc_iv_ctrl_list).performClick();
        X30FileFragment files = Dialogs.visible(shown(X30FileFragment.class));
        ListView list = (ListView) Dialogs.find(files, R.id.lv_files);
        until(() -> list.isShown() && list.getAdapter() != null);
        Adapter today = list.getAdapter();
        assertEquals(36, today.getCount());

        Calendar day = Calendar.getInstance();
        // The day before today, chosen through the date picker below.
        day.add(Calendar.DAY_OF_MONTH, -1);
        Dialogs.click(files, R.id.sp_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> list.isShown() && list.getAdapter() != today);
        // The selected date shows in year-month-day form (%tF) under the US locale.
        assertEquals(String.format(Locale.US, "%tF", day), ((TextView) Dialogs.find(files, R.id.tv_selected_text)).getText().toString());
        Calendar taken = Calendar.getInstance();
        // The first entry's timestamp must fall on the chosen day of the year.
        taken.setTimeInMillis(((X30File) list.getAdapter().getItem(0)).getLastTimestamp());
        assertEquals(day.get(Calendar.DAY_OF_YEAR), taken.get(Calendar.DAY_OF_YEAR));

        Dialogs.click(files, R.id.rb_video_file);
        // Also waits for child views, because the download button is taken from the first child.
        until(() -> list.isShown() && list.getAdapter().getCount() == 5 && list.getChildCount() > 0);
        X30File video = (X30File) list.getAdapter().getItem(0);
        list.getChildAt(0).findViewById(R.id.iv_download).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());
        // The opened file's length must equal the length the camera reported for that video.
        assertEquals(video.getLength(), new File(open.getData().getPath()).length());

        // a second listing asked for before the first one's answer: both searches' handles are closed
        long handles = ReflectionHelpers.getField(camera, "nextHandle");
        Dialogs.click(files, R.id.rb_image_file);
        Dialogs.click(files, R.id.rb_video_file);
        until(() -> (long) ReflectionHelpers.getField(camera, "nextHandle") == handles + 2
                && ReflectionHelpers.<Map<?, ?>>getField(camera, "findings").isEmpty());
    }

    private static boolean watching(CameraMainView live) {
        // Reads the live view's private flag through reflection.
        return ReflectionHelpers.getField(live, "isMonitoring");
    }

    @Test
    public void liveViewAndRadioLoopsEndWhenStoppedOrLeft() throws Exception {
        radio = new RadioStandIn(Integer.getInteger("gcs.radio.port"));
        radio.start();
        connect();
        CameraMainView live = little.findViewById(R.id.vc_camera);
        until(() -> watching(live));
        // no frames pushed, none awaited; pushed again, watched again
        live.receiveVideoData(false);
        assertFalse(watching(live));
        live.receiveVideoData(true);
        until(() -> watching(live));
        // a deliberate disconnect ends the watch and a reconnect loop
        live.setReconnectActive(true);
        // A deliberate disconnect must clear the reconnect executor even though reconnecting was
        // turned on just before.
        live.disconnect();
        assertFalse(watching(live));
        assertNull(ReflectionHelpers.getField(live, "reconnectExecutor"));

        // leaving the screen ends a reconnect loop and each camera screen's radio polling
        live.setReconnectActive(true);
        List<Object> radios = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CameraFragment) {
                radios.add(ReflectionHelpers.getField(((CameraFragment) fragment).cameraPresenter, "rainbowController"));
            }
        }
        // Waits until each camera screen's radio polling has started, so the checks after closing
        // show it was torn down and not simply never started.
        until(() -> radios.stream().allMatch(polling -> ReflectionHelpers.getField(polling, "checkExecutor") != null));
        GroundScreen.close(controller);
        // Cleared so stop() does not close the screen a second time.
        controller = null;
        assertNull(ReflectionHelpers.getField(live, "reconnectExecutor"));
        Map<?, ?> sessions = ReflectionHelpers.getField(RainbowSetting.GetInstance(), "rainbowTelnets");
        for (Object polling : radios) {
            assertNull(ReflectionHelpers.getField(polling, "checkExecutor"));
            // No polling callback may remain registered in RainbowSetting's session map after the
            // screen closes.
            assertFalse(sessions.containsKey(ReflectionHelpers.getField(polling, "rainbowSettingCallback")));
        }
    }
}
