/*
 * Exercises the manual flight screen against the simulated aircraft in screen.sdk: slide-to-unlock
 * take-off, the map's zoom, type and centre buttons, tap-and-go to a map point, and the joystick.
 * root is the content frame of the opened activity, and each test finds its views under it. State
 * arrives asynchronously from the simulated aircraft, so the tests poll with until; tearDown
 * closes the screen.
 */
package com.nortetor.mobilegcs.ui.fragment;

import static com.nortetor.x30.Recorder.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.nortetor.imap.core.internal.IMapDelegate;
import com.nortetor.imap.core.internal.IMarkerDelegate;
import com.nortetor.imap.core.internal.IPolylineDelegate;
import com.nortetor.imap.model.ICameraUpdateFactory;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.mobilegcs.widget.SlideToUnlock;
import com.nortetor.open.api.telemetry.TXGPostureData;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.FlightControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class FlyStandFragmentTest {
    private GroundScreen screen;
    private TXGSdkManager sdk;
    private View root;

    @Before
    public void setUp() throws Exception {
        screen = new GroundScreen();
        sdk = screen.sdk;
        root = screen.open(1, null).findViewById(R.id.fl_content);
    }

    @After
    public void tearDown() throws Exception {
        screen.close();
    }

    /**
     * One event whose down and event time are both now; it is recycled into MotionEvent's pool
     * after dispatch, so it must not be kept.
     */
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
        // The drag coordinates need the slider's laid-out size.
        until(() -> slide.getVisibility() == View.VISIBLE && slide.getWidth() > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_mask).getVisibility());

        // Pressed 5 px from the left edge, moved to the full width and released: a complete slide.
        touch(slide, MotionEvent.ACTION_DOWN, 5, slide.getHeight() / 2f);
        touch(slide, MotionEvent.ACTION_MOVE, slide.getWidth(), slide.getHeight() / 2f);
        touch(slide, MotionEvent.ACTION_UP, slide.getWidth(), slide.getHeight() / 2f);

        until(() -> posture().getRelaAlt() > 1);
        until(() -> slide.getVisibility() == View.GONE);
        assertEquals(View.GONE, root.findViewById(R.id.rl_mask).getVisibility());

        // a take-off refused in the air shows the slider again, until the next state
        int toasts = ShadowToast.shownToastCount();
        ((SlideToUnlock.OnUnlockListener) ReflectionHelpers.getField(slide, "onUnlockListener")).onUnlock();
        until(() -> ShadowToast.shownToastCount() > toasts);
        until(() -> slide.getVisibility() == View.GONE && root.findViewById(R.id.rl_mask).getVisibility() == View.GONE);
    }

    @Test
    public void mapControlsZoomSwitchTypeAndCentreOnTheAircraft() throws Exception {
        IMapDelegate map = screen.map();
        map.moveCamera(ICameraUpdateFactory.newLatLngZoom(new ILatLng(10, 10), 10));

        root.findViewById(R.id.iv_zoom_in).performClick();
        // Each button steps one zoom level: 10 to 11, then two presses down to 9.
        assertEquals(11, map.getCameraPosition().zoom, 1e-6);
        root.findViewById(R.id.iv_zoom_out).performClick();
        root.findViewById(R.id.iv_zoom_out).performClick();
        assertEquals(9, map.getCameraPosition().zoom, 1e-6);

        ((CheckBox) root.findViewById(R.id.cb_map_type)).setChecked(false);
        // Unchecking the box stores map type 2 in the cache.
        assertEquals(2, CacheManager.getInstace().getMapType());

        // pressed until the aircraft's marker is on the map
        until(() -> root.findViewById(R.id.iv_move_to_plane).performClick()
                && Math.abs(map.getCameraPosition().target.latitude - FlightControllerStandIn.HOME_LAT) < 1e-6);
        sdk.destroy();
        // With the SDK destroyed the button only toasts that the flight controller is not
        // connected.
        root.findViewById(R.id.iv_move_to_plane).performClick();
        assertEquals(root.getContext().getString(R.string.fcc_no_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapAndGoFliesThereThenThePathAndTargetClear() throws Exception {
        PointF plane = screen.closeInOnAircraft();
        // A tap 40 px above the aircraft sets the single target marker, whose object is the target
        // WayPoint.
        screen.tap(new PointF(plane.x, plane.y - 40));
        WayPoint target = (WayPoint) ((IMarkerDelegate) screen.overlay("onePointMarker")).getObject();
        root.findViewById(R.id.iv_clickfly_status).performClick();
        until(() -> sdk.getLastStateDetectionData().getFlyModeInt() == 4);
        // reached, the target goes
        until(() -> screen.overlay("onePointMarker") == null);
        // Arrival is checked to 1e-7 degrees on both axes.
        assertEquals(target.getWgsLatitude(), posture().getLat(), 1e-7);
        assertEquals(target.getWgsLongitude(), posture().getLon(), 1e-7);

        IPolylineDelegate path = screen.overlay("pathLine");
        assertTrue(path.getPoints().size() > 1);
        // Choice 0 of the clear dialog hides the flown path; choice 1 removes a new target marker.
        GroundScreen.choose(screen.clearDialog(), 0);
        assertFalse(path.isVisible());
        screen.tap(new PointF(plane.x + 40, plane.y));
        assertNotNull(screen.overlay("onePointMarker"));
        GroundScreen.choose(screen.clearDialog(), 1);
        assertNull(screen.overlay("onePointMarker"));
    }

    @Test
    public void joystickAsksForControlThenSteers() throws Exception {
        root.findViewById(R.id.rb_controller).performClick();
        View rocker = root.findViewById(R.id.rocker);
        until(() -> rocker.isShown() && rocker.getWidth() > 0);
        float cx = rocker.getWidth() / 2f;
        float cy = rocker.getHeight() / 2f;

        // outside limit mode the first press asks before the aircraft is taken over
        touch(rocker, MotionEvent.ACTION_DOWN, cx, cy);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button allows the takeover; the mode then becomes 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> sdk.getLastStateDetectionData().getFlyModeInt() == 2);

        // Take-off to 5 m through the control API with no callback, waiting until the aircraft
        // holds mode 2 at height.
        sdk.getConnection().getControlApi().takeOff(5, null);
        until(() -> posture().getRelaAlt() >= 5 && sdk.getLastStateDetectionData().getFlyModeInt() == 2);
        double lat = posture().getLat();
        double lon = posture().getLon();

        // pushed fully up: north at the top speed of 3 m/s
        touch(rocker, MotionEvent.ACTION_DOWN, cx, 0);
        // y = 0 is the rocker's top edge; 2 / 111320 is about 2 m of latitude, taking roughly
        // 111320 m per degree.
        until(() -> posture().getLat() > lat + 2 / 111320.0);
        touch(rocker, MotionEvent.ACTION_UP, cx, 0);
        // A stick pushed straight up leaves longitude unchanged within 1e-7.
        assertEquals(lon, posture().getLon(), 1e-7);
        assertTrue(root.findViewById(R.id.view_control).isShown());
    }
}
