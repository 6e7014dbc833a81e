/*
 * Drives GroundActivity through GroundScreen, which opens the screen in a fly mode and exposes its
 * fragment, map overlays and SDK, then checks what the UI shows. The first test follows a take-off
 * and a click-fly of the connected aircraft in the status bar and the map markers. With the link
 * dropped, it then posts telemetry on the EventBus itself. The other tests cover the small
 * video/map window after a recreate, the mode switches in the More menu, and the fault list popup.
 * Each test builds its own GroundScreen in screen, and tearDown closes it.
 */
package com.nortetor.mobilegcs.ui.activity;

import static com.nortetor.x30.Recorder.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PointF;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortetor.imap.core.internal.IMarkerDelegate;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.FccStatus;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.fragment.FlyPointsFragment;
import com.nortetor.mobilegcs.ui.fragment.FlyStandFragment;
import com.nortetor.mobilegcs.ui.fragment.FlyZoneFragment;
import com.nortetor.mobilegcs.ui.fragment.GroundScreen;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.FlightControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class GroundActivityTest {
    /**
     * Each test sets this before any step that could fail, and tearDown closes it after every
     * test.
     */
    private GroundScreen screen;
    private GroundActivity activity;

    @After
    public void tearDown() throws Exception {
        screen.close();
    }

    /**
     * Reads a TextView's current text by id; most checks compare these strings exactly, so the
     * formatting of each shown value is part of what is tested.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id that an ImageView's drawable was created from, so an icon can be
     * compared with an R.drawable value.
     */
    private int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Position of the named map overlay, or null while the map has no overlay of that name, as
     * with homeMarker before a take-off.
     */
    private ILatLng marker(String name) {
        IMarkerDelegate marker = screen.overlay(name);
        return marker == null ? null : marker.getPosition();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensInTheGivenModeAndShowsTheAircraftsTelemetry() throws Exception {
        // a fresh start: no take-off seen yet
        ReflectionHelpers.setField(TXGSdkManager.getInstance(), "homePoint", null);
        screen = new GroundScreen();
        // Mode 3 opens the zone fragment and is also stored as the last fly mode, checked two
        // lines down.
        activity = screen.open(3, null);
        assertTrue(screen.fragment() instanceof FlyZoneFragment);
        assertEquals(R.drawable.ic_route_type_zone, image(R.id.iv_cur_type));
        assertEquals(3, CacheManager.getInstace().getLastFlyMode());
        // The checks after each until rely on its condition having been met; here the first
        // telemetry has reached both the status bar and the plane marker.
        until(() -> text(R.id.tv_fcc_mode).equals("Mode: Stabilize Status: Landed") && marker("planeMarker") != null);
        assertEquals("Lon: 113.9520000 Lat: 22.5430000", text(R.id.tv_fcc_location));
        assertEquals(new ILatLng(FlightControllerStandIn.HOME_LAT, FlightControllerStandIn.HOME_LON), marker("planeMarker"));
        assertNull(marker("homeMarker"));

        // Take-off to 5 m: the vertical speed reads 3.0 while climbing and the height reads 5.0
        // once it hovers, and only then does the home marker appear at the take-off point.
        screen.sdk.getConnection().getControlApi().takeOff(5, null);
        until(() -> text(R.id.tv_fcc_speed_v_value).equals("3.0"));
        until(() -> text(R.id.tv_fcc_height).equals("5.0") && text(R.id.tv_fcc_mode).equals("Mode: Loiter Status: Hovering"));
        assertEquals(new ILatLng(FlightControllerStandIn.HOME_LAT, FlightControllerStandIn.HOME_LON), marker("homeMarker"));

        // 20 m north at 5 m/s: the marker follows
        screen.sdk.getConnection().getControlApi().clickFly(FlightControllerStandIn.HOME_LAT + 20 / 111320.0,
                FlightControllerStandIn.HOME_LON, 5, 5, null);
        until(() -> text(R.id.tv_fcc_mode).equals("Mode: Click-fly Status: Flying to point"));
        until(() -> text(R.id.tv_fcc_speed_h_value).equals("5.0"));
        // While it is still flying, the plane marker has already moved north of home.
        assertTrue(marker("planeMarker").latitude > FlightControllerStandIn.HOME_LAT);
        // The flight is over once the mode is back to Loiter and the horizontal speed reads 0.0;
        // the checks below read the final posture from the SDK.
        until(() -> text(R.id.tv_fcc_mode).equals("Mode: Loiter Status: Hovering") && text(R.id.tv_fcc_speed_h_value).equals("0.0"));
        TXGPostureData pose = screen.sdk.getPostureData();
        assertEquals(new ILatLng(pose.getLat(), pose.getLon()), marker("planeMarker"));
        // 20 / 111320.0 is about 0.00017966 degrees, the latitude offset given to the click-fly
        // target, so the aircraft stops on it within 1e-9.
        assertEquals(FlightControllerStandIn.HOME_LAT + 20 / 111320.0, pose.getLat(), 1e-9);
        // The location row prints longitude, then latitude, each with seven decimals, as in "Lon:
        // 113.9520000 Lat: 22.5430000".
        assertEquals(String.format("Lon: %.7f Lat: %.7f", pose.getLon(), pose.getLat()), text(R.id.tv_fcc_location));
        assertEquals(String.valueOf(screen.sdk.getLastStateDetectionData().getFlightDistance()), text(R.id.tv_fcc_distance));
        // The distance text is the raw float from the state data, so it may come out just under 20
        // m, for example as 19.99….
        assertTrue(text(R.id.tv_fcc_distance).startsWith("20.0") || text(R.id.tv_fcc_distance).startsWith("19.9"));
        // The pattern admits flight times from 00:00:03 to 00:00:59; the text itself serves as the
        // failure message.
        assertTrue(text(R.id.tv_fcc_time), text(R.id.tv_fcc_time).matches("00:00:(0[3-9]|[1-5][0-9])"));
        assertEquals("0.0", text(R.id.tv_fcc_speed_v_value));
        assertEquals("25.2V", text(R.id.tv_fcc_battery));
        assertEquals("14", text(R.id.tv_fcc_sat_num));
        assertEquals(R.drawable.ic_gps_3, image(R.id.iv_fcc_gps_state));

        // values as long as the presenter prints them: "More" stays on the screen
        screen.sdk.destroy();
        // After destroy, the values checked below come only from the events this test posts.
        until(() -> !screen.sdk.hasConnected());
        // Roll 3 and pitch -2 arrive as integers, and the presenter keeps them in fccStatus as the
        // strings "3.0" and "-2.0".
        EventBus.getDefault().post(new TXGPostureData(pose.getLat(), pose.getLon(), 5.930419f, 3, -2, 0, 2.277791f, 0, 0));
        FccStatus attitude = ReflectionHelpers.getField(activity.groundPresenter, "fccStatus");
        assertEquals("3.0", attitude.roll);
        assertEquals("-2.0", attitude.pitch);
        // A distance of 0.91111636f is shown with all its digits; the bar that holds iv_more must
        // still lay out so that its last child ends inside the bar's width.
        EventBus.getDefault().post(new TXGStateDetectionData(2, 2, false, false, 1, 10, 0.91111636f, 25.2f, 0));
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.iv_more).getParent();
        until(() -> text(R.id.tv_fcc_distance).equals("0.91111636") && !bar.isLayoutRequested());
        assertTrue(bar.getChildAt(bar.getChildCount() - 1).getRight() <= bar.getWidth());
    }

    @Test
    public void afterRotationTheSmallWindowSwapsVideoAndMapBothWays() throws Exception {
        screen = new GroundScreen();
        screen.open(1, null);
        // recreate() stands for a rotation; the new activity replaces the first one, and its map
        // fragment must become visible again.
        activity = screen.controller.recreate().get();
        Fragment map = screen.fragment();
        until(() -> map.isVisible());
        View bar = activity.findViewById(R.id.view_fcc_status);
        // Tapping the cover of the small window swaps the views, so the status bar goes and the
        // map fragment is hidden; back swaps them again.
        activity.findViewById(R.id.ag_fl_littlewinCover).performClick();
        until(() -> bar.getVisibility() == View.GONE && map.isHidden());
        activity.onBackPressed();
        until(() -> bar.getVisibility() == View.VISIBLE && map.isVisible());
    }

    /**
     * Opens the More dialog, clicks one of its items by id, and checks that the click closed the
     * dialog.
     */
    private void menu(int item) {
        activity.findViewById(R.id.iv_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(item).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void moreMenuSwitchesModesAndOpensTheSavedRoutes() throws Exception {
        screen = new GroundScreen();
        activity = screen.open(1, null);
        assertTrue(screen.fragment() instanceof FlyStandFragment);

        menu(R.id.ll_fly_points);
        // Each mode switch replaces the fragment; waiting for its view keeps the next checks from
        // reading a fragment that is not yet created.
        until(() -> screen.fragment() instanceof FlyPointsFragment && screen.fragment().getView() != null);
        assertEquals(R.drawable.ic_route_type_multi, image(R.id.iv_cur_type));
        assertEquals(2, CacheManager.getInstace().getLastFlyMode());
        // two waypoints give a planned mission in the mode bar; the next mode hides it
        until(() -> screen.feature().getMap() != null);
        // Two taps at different map points add two waypoints, which is what makes tv_fcc_mission
        // visible.
        screen.tap(new PointF(100, 100));
        screen.tap(new PointF(100, 150));
        until(() -> activity.findViewById(R.id.tv_fcc_mission).getVisibility() == View.VISIBLE);

        menu(R.id.ll_fly_zone);
        until(() -> screen.fragment() instanceof FlyZoneFragment && screen.fragment().getView() != null);
        assertEquals(R.drawable.ic_route_type_zone, image(R.id.iv_cur_type));
        assertEquals(3, CacheManager.getInstace().getLastFlyMode());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_fcc_mission).getVisibility());

        menu(R.id.ll_fly_stand);
        until(() -> screen.fragment() instanceof FlyStandFragment && screen.fragment().getView() != null);
        assertEquals(R.drawable.ic_route_type_single, image(R.id.iv_cur_type));
        assertEquals(1, CacheManager.getInstace().getLastFlyMode());

        // My route starts MyRouteActivity and leaves the current fragment in place.
        menu(R.id.ll_my_route);
        assertEquals(MyRouteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.fragment() instanceof FlyStandFragment);
    }

    /**
     * Posts state data with the given fault bits and a 22 V battery; the bits decide which faults
     * the warning list shows.
     */
    private static void post(int faults) {
        EventBus.getDefault().post(new TXGStateDetectionData(2, 2, false, false, 1, 10, 0, 22f, faults));
    }

    @Test
    public void faultsPopUpInAListThatTheWarningIconToggles() throws Exception {
        screen = new GroundScreen();
        activity = screen.open(1, null);
        // the link goes; the states below come as the SDK posts them
        screen.sdk.destroy();
        until(() -> !screen.sdk.hasConnected());
        // The warning icon stays hidden while there is no fault.
        View warning = screen.find(R.id.iv_wraning);
        assertEquals(View.GONE, warning.getVisibility());

        // Two bits set give the two faults listed below; the icon shows as soon as the post
        // returns, while the popup and its rows need layout first.
        post(0b101);
        assertEquals(View.VISIBLE, warning.getVisibility());
        PopupWindow[] popup = new PopupWindow[1];
        // The popup belongs to the map_controller view and is read through its popupWindow field;
        // the one-element array lets the lambda keep it for the later checks.
        until(() -> (popup[0] = ReflectionHelpers.getField(screen.find(R.id.map_controller), "popupWindow")).isShowing());
        RecyclerView list = (RecyclerView) popup[0].getContentView().findViewById(R.id.rv_warning);
        until(() -> list.getChildCount() == 2);
        // Posting the same faults again keeps the rows in the same order.
        post(0b101);
        assertEquals("Low battery", ((TextView) list.getChildAt(0).findViewById(R.id.tv_fault)).getText().toString());
        assertEquals("Compass error", ((TextView) list.getChildAt(1).findViewById(R.id.tv_fault)).getText().toString());

        // closed by the user, it stays closed until the icon is pressed again
        warning.performClick();
        // Once the user has closed it with the icon, a new state that still has faults does not
        // reopen it.
        assertFalse(popup[0].isShowing());
        post(0b1);
        until(() -> activity.getWindow() != null);
        assertFalse(popup[0].isShowing());
        // A second click reopens it, now listing only the single fault of the latest state.
        warning.performClick();
        until(() -> popup[0].isShowing());
        // the faults of the latest state
        until(() -> list.getChildCount() == 1);

        // With no faults, the icon hides and the popup closes.
        post(0);
        assertEquals(View.GONE, warning.getVisibility());
        assertFalse(popup[0].isShowing());
    }
}
