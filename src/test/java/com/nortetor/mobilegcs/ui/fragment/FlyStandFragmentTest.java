package com.nortetor.mobilegcs.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.nortetor.imap.core.MapView;
import com.nortetor.imap.core.internal.IMapDelegate;
import com.nortetor.imap.core.listener.OnMapReadyCallback;
import com.nortetor.imap.model.ICameraUpdateFactory;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FlightControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class FlyStandFragmentTest {
    private final TXGSdkManager sdk = TXGSdkManager.getInstance();
    private FlightControllerStandIn standIn;
    private ActivityController<AppCompatActivity> controller;
    private View root;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("mainThreadPoster"); f.setAccessible(true);
        Object poster = f.get(de.greenrobot.event.EventBus.getDefault());
        java.lang.reflect.Field a = poster.getClass().getDeclaredField("handlerActive"); a.setAccessible(true);
        System.err.println("DBG handlerActive=" + a.get(poster) + " looperSame=" + (((android.os.Handler) poster).getLooper() == Looper.getMainLooper()));
        standIn = new FlightControllerStandIn(0);
        standIn.start();
        System.setProperty("gcs.fcc.port", "" + standIn.getPort());
        sdk.connectWithFccViaRainBow();
        await(() -> sdk.hasConnected() && sdk.getLastStateDetectionData() != null);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        View container = new android.widget.FrameLayout(activity);
        container.setId(R.id.fl_content);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new FlyStandFragment()).commitNow();
        root = container;
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        sdk.destroy();
        standIn.stop();
        // EventBus outlives the test: its main-thread poster must not be left with a message that
        // the next test's looper never runs
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private TXGPostureData posture() {
        return sdk.getPostureData();
    }

    @Test
    public void slideToUnlockTakesOffWhenLandedAndLocked() throws Exception {
        View slide = root.findViewById(R.id.vw_slide_unlock);
        await(() -> slide.getVisibility() == View.VISIBLE && slide.getWidth() > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_mask).getVisibility());

        touch(slide, MotionEvent.ACTION_DOWN, 5, slide.getHeight() / 2f);
        touch(slide, MotionEvent.ACTION_MOVE, slide.getWidth(), slide.getHeight() / 2f);
        touch(slide, MotionEvent.ACTION_UP, slide.getWidth(), slide.getHeight() / 2f);

        await(() -> posture().getRelaAlt() > 1);
        await(() -> slide.getVisibility() == View.GONE);
        assertEquals(View.GONE, root.findViewById(R.id.rl_mask).getVisibility());
    }

    @Test
    public void mapControlsZoomSwitchTypeAndCentreOnTheAircraft() throws Exception {
        final IMapDelegate[] map = new IMapDelegate[1];
        ((MapView) root.findViewById(R.id.mapview)).getIMapView().getMapAsyc(new OnMapReadyCallback() {
            @Override
            public void onMapReady(IMapDelegate delegate) {
                map[0] = delegate;
            }
        });
        await(() -> map[0] != null);
        map[0].moveCamera(ICameraUpdateFactory.newLatLngZoom(new ILatLng(10, 10), 10));

        root.findViewById(R.id.iv_zoom_in).performClick();
        assertEquals(11, map[0].getCameraPosition().zoom, 1e-6);
        root.findViewById(R.id.iv_zoom_out).performClick();
        root.findViewById(R.id.iv_zoom_out).performClick();
        assertEquals(9, map[0].getCameraPosition().zoom, 1e-6);

        ((CheckBox) root.findViewById(R.id.cb_map_type)).setChecked(false);
        assertEquals(2, CacheManager.getInstace().getMapType());

        // pressed until the aircraft's marker is on the map
        await(() -> root.findViewById(R.id.iv_move_to_plane).performClick()
                && Math.abs(map[0].getCameraPosition().target.latitude - FlightControllerStandIn.HOME_LAT) < 1e-6);
        sdk.destroy();
        root.findViewById(R.id.iv_move_to_plane).performClick();
        assertEquals(controller.get().getString(R.string.fcc_no_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joystickAsksForControlThenSteers() throws Exception {
        root.findViewById(R.id.rb_controller).performClick();
        View rocker = root.findViewById(R.id.rocker);
        await(() -> rocker.isShown() && rocker.getWidth() > 0);
        float cx = rocker.getWidth() / 2f;
        float cy = rocker.getHeight() / 2f;

        // outside limit mode the first press asks before the aircraft is taken over
        touch(rocker, MotionEvent.ACTION_DOWN, cx, cy);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> sdk.getLastStateDetectionData().getFlyModeInt() == 2);

        sdk.getConnection().getControlApi().takeOff(5, null);
        await(() -> posture().getRelaAlt() >= 5 && sdk.getLastStateDetectionData().getFlyModeInt() == 2);
        double lat = posture().getLat();
        double lon = posture().getLon();

        // pushed fully up: north at the top speed of 3 m/s
        touch(rocker, MotionEvent.ACTION_DOWN, cx, 0);
        await(() -> posture().getLat() > lat + 2 / 111320.0);
        touch(rocker, MotionEvent.ACTION_UP, cx, 0);
        assertEquals(lon, posture().getLon(), 1e-7);
        assertTrue(root.findViewById(R.id.view_control).isShown());
    }
}
