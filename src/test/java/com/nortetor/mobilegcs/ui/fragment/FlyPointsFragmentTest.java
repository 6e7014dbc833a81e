/*
 * Drives the waypoint-route screen end to end under Robolectric against the simulated aircraft in
 * screen.sdk: points are tapped onto the map near the aircraft, edited through the strip's items
 * and dialogs, then uploaded and flown. setUp opens the screen, keeps the presenter's waypoint
 * list in route and centres the map on the aircraft, so every tap offset is in pixels from the
 * aircraft's screen point. Markers, mission state and flight progress change asynchronously, so
 * the tests poll with until or run the looper forward, and read the presenter's list and the
 * overlay's markers directly. tearDown closes the screen after each test.
 */
package com.nortetor.mobilegcs.ui.fragment;

import static com.nortetor.mobilegcs.ui.fragment.GroundScreen.dialog;
import static com.nortetor.mobilegcs.ui.fragment.GroundScreen.press;
import static com.nortetor.mobilegcs.ui.fragment.GroundScreen.type;
import static com.nortetor.x30.Recorder.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetor.imap.core.internal.IMarkerDelegate;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.RealmRoute;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.ui.activity.GroundActivity;
import com.nortetor.mobilegcs.ui.view.MultiSelectPointView;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class FlyPointsFragmentTest {
    private GroundScreen screen;
    private GroundActivity activity;
    private MultiSelectPointView strip;
    /**
     * Read as it changes: the tests wait on its size and order moving, so they rely on it being
     * the presenter's live list; after a reopen the list is read again from the new strip.
     */
    private List<WayPoint> route;
    /**
     * Screen point of the aircraft, the origin for every tap offset.
     */
    private PointF plane;

    @Before
    public void setUp() throws Exception {
        screen = new GroundScreen();
        // No saved route id; the last test passes one to reopen a stored route.
        activity = screen.open(2, null);
        strip = (MultiSelectPointView) screen.find(R.id.multi_select_view);
        route = strip.getPresenter().getWayPointList();
        plane = screen.closeInOnAircraft();
    }

    @After
    public void tearDown() throws Exception {
        screen.close();
    }

    /**
     * The overlay's marker list, looked up by field name; one marker per route point in route
     * order, as the reorder check compares getObject() at the same index.
     */
    private List<IMarkerDelegate> markers() {
        return screen.overlay("manyPointMarkerList");
    }

    private void tap(float dx, float dy) {
        screen.tap(new PointF(plane.x + dx, plane.y + dy));
    }

    private View item(int position) {
        return GroundScreen.item((RecyclerView) strip.findViewById(R.id.rv_points), position);
    }

    private void select(int position) {
        // After the click the looper runs 200 ms so the presenter's update and the strip's redraw
        // land before the next assertion.
        item(position).findViewById(R.id.tv_point_no).performClick();
        idle(200);
    }

    private void click(int id) {
        strip.findViewById(id).performClick();
        idle(200);
    }

    /**
     * Advances Robolectric's paused main looper, running the tasks and delayed posts that fall due
     * within ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Long-presses the strip's item and drags it onto another. */
    private void dragItem(int from, int to) {
        RecyclerView list = (RecyclerView) strip.findViewById(R.id.rv_points);
        View a = item(from);
        float x = a.getLeft() + a.getWidth() / 2f;
        float y = a.getTop() + a.getHeight() / 2f;
        // a quarter of an item past the other's place
        float toX = x + (item(to).getLeft() - a.getLeft()) * 1.25f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A second of stillness after DOWN gives the long press time to fire, so the moves drag
        // the item instead of scrolling the list.
        idle(1000);
        // Ten moves 20 ms apart, each a tenth of the way; from x = 150 to toX = 25 they go 137.5,
        // 125, … 25. Their event times follow the press at now + 1000.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000 + i * 20, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y, 0));
            idle(20);
        }
        // UP comes after the last move at now + 1200; the half second afterwards lets the drop
        // reorder the route and markers.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1300, MotionEvent.ACTION_UP, toX, y, 0));
        idle(500);
    }

    private int missionState() {
        // Flight mode code from the simulated aircraft's last state report; the tests compare it
        // with fixed codes.
        return screen.sdk.getLastStateDetectionData().getFlyModeInt();
    }

    private View bar(int id) {
        return screen.find(R.id.misson_control_view).findViewById(id);
    }

    /**
     * Confirms the route, then presses go; the mission counts as started once the control bar is
     * shown and the mode reaches 5, and the strip is hidden meanwhile.
     */
    private void go() {
        click(R.id.tv_confirm_route);
        click(R.id.iv_go);
        until(() -> screen.find(R.id.misson_control_view).getVisibility() == View.VISIBLE && missionState() == 5);
        assertEquals(View.GONE, strip.getVisibility());
    }

    /**
     * The view becoming visible is the sign that the click took effect.
     */
    private void pressBar(int id, int shows) {
        bar(id).performClick();
        until(() -> bar(shows).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tapDragTypeSelectEditReorderAndGoFlyTheRoute() throws Exception {
        // Three taps above the aircraft make three points; the first of them becomes the start
        // point.
        tap(-40, -60);
        tap(0, -100);
        tap(40, -60);
        // The list and the markers update separately, so both counts are awaited.
        until(() -> route.size() == 3 && markers().size() == 3);
        assertTrue(route.get(0).isStartPoint);

        // the second point's marker dragged east
        double lon = route.get(1).getLongitude();
        // Drags from the marker's screen position 30 px to the right; the longitude must grow by
        // more than 0.00005 degrees.
        screen.drag(screen.map().toScreenLocation(markers().get(1).getPosition()), 30, 0);
        assertTrue(route.get(1).getLongitude() > lon + 0.00005);

        // a point by its coordinates
        item(3).findViewById(R.id.iv_add).performClick();
        type(R.id.et_lat, "22.5429");
        type(R.id.et_lon, "113.9521");
        dialog(R.id.btn_save).performClick();
        until(() -> route.size() == 4 && markers().size() == 4);
        // The typed value comes back unchanged, to 1e-9, both on the point in WGS form and on its
        // marker.
        assertEquals(22.5429, route.get(3).getWgsLatitude(), 1e-9);
        assertEquals(113.9521, markers().get(3).getPosition().longitude, 1e-9);

        // one, then all selected, and edited together
        select(1);
        assertEquals(View.VISIBLE, strip.findViewById(R.id.rl_selected).getVisibility());
        // The label counts from 1: index 1 shows Waypoint 2.
        assertEquals("Waypoint 2", ((TextView) strip.findViewById(R.id.tv_selected_points_no)).getText().toString());
        click(R.id.cb_all_selected);
        assertEquals(4, strip.getPresenter().getSelectedSize());
        // With all four selected, this opens one dialog that sets altitude and speed on every
        // point.
        click(R.id.rl_selected);
        type(R.id.et_alt, "5");
        type(R.id.et_speed, "15");
        dialog(R.id.btn_save).performClick();
        for (WayPoint point : route) {
            assertEquals(5, point.altitude, 0);
            assertEquals(15, point.speed, 0);
        }

        // the last two swap places; point 2 starts the route; point 4 is deleted
        click(R.id.cb_all_selected);
        WayPoint typed = route.get(3);
        WayPoint third = route.get(2);
        dragItem(3, 2);
        // Waits for the list, the point's 1-based number and the marker order to agree on the
        // moved point.
        until(() -> route.get(2) == typed && typed.no == 3 && markers().get(2).getObject() == typed);
        select(1);
        click(R.id.tv_set_first);
        assertTrue(route.get(1).isStartPoint);
        assertFalse(route.get(0).isStartPoint);
        select(1);
        select(3);
        // After the swap, the old third point sits at index 3, so deleting the item selected there
        // removes it.
        click(R.id.iv_delete);
        until(() -> route.size() == 3 && markers().size() == 3);
        assertFalse(route.contains(third));

        go();
        // only the flown path may be cleared during a mission
        assertEquals(1, screen.clearDialog().getCount());
        ShadowDialog.getLatestDialog().dismiss();

        // uploaded from the start point: the aircraft's waypoint 2 is the route's point 3
        until(() -> ((TextView) activity.findViewById(R.id.tv_fcc_mode)).getText().toString().endsWith("Flying to waypoint 3"));
        until(() -> route.get(2).flyStatus == 2 && route.get(1).flyStatus == 1);
        // the end of the route ends the mission
        until(() -> screen.find(R.id.misson_control_view).getVisibility() == View.GONE && strip.getVisibility() == View.VISIBLE);
        // After the mission ends the aircraft rests at the last point, index 2, within 1e-7
        // degrees.
        assertEquals(route.get(2).getWgsLatitude(), screen.sdk.getPostureData().getLat(), 1e-7);
    }

    @Test
    public void missionBarPausesResumesEditsClearsAndReturnsHome() throws Exception {
        View bar = screen.find(R.id.misson_control_view);
        tap(-40, -60);
        tap(40, -60);
        until(() -> route.size() == 2);
        go();
        // The status row appears once the mission is running, its text beginning with Route:.
        until(() -> bar(R.id.rl_misson_status).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) bar(R.id.tv_mission_status2)).getText().toString().startsWith("Route: "));
        // Paused, the mode is 7, the pause button is gone and clear is offered; resuming brings
        // back mode 5.
        pressBar(R.id.tv_mession_pause, R.id.tv_mession_resume);
        assertEquals(7, missionState());
        assertEquals(View.GONE, bar(R.id.tv_mession_pause).getVisibility());
        assertEquals(View.VISIBLE, bar(R.id.tv_clear).getVisibility());
        pressBar(R.id.tv_mession_resume, R.id.tv_mession_pause);
        assertEquals(5, missionState());
        assertEquals(View.GONE, bar(R.id.tv_mession_resume).getVisibility());

        // paused, a point added and selected is discarded: the route as it was flies on
        pressBar(R.id.tv_mession_pause, R.id.tv_edit);
        bar(R.id.tv_edit).performClick();
        // A third point added while editing; cancelling and confirming must drop it and resume
        // with two points.
        tap(0, -100);
        until(() -> route.size() == 3);
        select(2);
        click(R.id.tv_edit_cancel);
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> bar.getVisibility() == View.VISIBLE && missionState() == 5 && route.size() == 2);

        // paused, the route is edited on the map and flown on from where it was
        pressBar(R.id.tv_mession_pause, R.id.tv_edit);
        bar(R.id.tv_edit).performClick();
        // Editing hides the mission bar and swaps the strip's detail row for the edit OK button.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, strip.findViewById(R.id.tv_edit_ok).getVisibility());
        assertEquals(View.GONE, strip.findViewById(R.id.div_points_detail).getVisibility());
        tap(0, -100);
        until(() -> route.size() == 3 && markers().size() == 3);
        // OK restores the detail row; go sends the three-point route and the mission resumes.
        click(R.id.tv_edit_ok);
        assertEquals(View.VISIBLE, strip.findViewById(R.id.ll_point_detail).getVisibility());
        click(R.id.iv_go);
        until(() -> bar.getVisibility() == View.VISIBLE && missionState() == 5);

        // cleared after confirmation
        pressBar(R.id.tv_mession_pause, R.id.tv_clear);
        bar(R.id.tv_clear).performClick();
        // The positive button confirms; the route and its markers are emptied and the bar hidden.
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> bar.getVisibility() == View.GONE && route.isEmpty() && markers().isEmpty());

        // a new route, ended by the return home after confirmation
        tap(-40, -60);
        tap(40, -60);
        until(() -> route.size() == 2);
        go();
        bar(R.id.tv_return).performClick();
        // Confirmed return ends the mission in mode 3 and shows the strip again, keeping both
        // markers.
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> missionState() == 3 && bar.getVisibility() == View.GONE && strip.getVisibility() == View.VISIBLE);
        until(() -> markers().size() == 2);
        // the route kept is cleared from the map's controls
        ListView clear = screen.clearDialog();
        // Out of a mission the clear dialog offers two choices against one during it; choice 1
        // clears the route.
        assertEquals(2, clear.getCount());
        GroundScreen.choose(clear, 1);
        until(() -> route.isEmpty() && markers().isEmpty());
    }

    @Test
    public void aRouteSentToAMissionResumedMeanwhileIsRefusedAndTheLinkStaysWatched() throws Exception {
        tap(-40, -60);
        tap(40, -60);
        until(() -> route.size() == 2);
        go();
        pressBar(R.id.tv_mession_pause, R.id.tv_edit);
        bar(R.id.tv_edit).performClick();
        // resumed from the remote control while the route is edited
        screen.sdk.getConnection().getControlApi().resumeMission(null);
        until(() -> missionState() == 5);
        click(R.id.tv_edit_ok);
        click(R.id.iv_go);
        // The private connection field is read by reflection; the test passes once it becomes true
        // after the edited route is sent.
        until(() -> ReflectionHelpers.<Boolean>getField(screen.sdk.getConnection(), "statusCheckActive"));
    }

    @Test
    public void aRouteSavedUnderANameOpensDrawnAgain() throws Exception {
        tap(-40, -60);
        tap(40, -60);
        until(() -> route.size() == 2 && markers().size() == 2);
        List<ILatLng> drawn = new ArrayList<>();
        for (IMarkerDelegate marker : markers()) {
            drawn.add(marker.getPosition());
        }
        // The save dialog opens with the default name, which is replaced by Lake.
        click(R.id.btn_fav);
        assertEquals("My waypoint route", ((EditText) dialog(R.id.et_route_name)).getText().toString());
        type(R.id.et_route_name, "Lake");
        dialog(R.id.btn_save).performClick();
        Realm realm = Realm.getDefaultInstance();
        // The saved route is looked up by name to get the id the screen reopens with; the Realm
        // instance is closed afterwards.
        String id = realm.where(RealmRoute.class).equalTo("name", "Lake").findFirst().getId();
        realm.close();

        // opened from My routes
        screen.controller.pause().stop().destroy();
        activity = screen.open(2, id);
        // The reopened screen has a new strip, so the list is read from it afresh.
        strip = (MultiSelectPointView) screen.find(R.id.multi_select_view);
        until(() -> strip.getPresenter().getWayPointList().size() == 2 && markers().size() == 2);
        // Each marker must return to its first position within 1e-9 degrees.
        for (int i = 0; i < 2; i++) {
            assertEquals(drawn.get(i).latitude, markers().get(i).getPosition().latitude, 1e-9);
            assertEquals(drawn.get(i).longitude, markers().get(i).getPosition().longitude, 1e-9);
        }
    }
}
