/*
 * Builds a zone on the zone screen and checks the sweep route planned from it: vertices are tapped
 * or typed around the aircraft's screen point and validated (at least three, convex), then a start
 * edge and its end are chosen and the settings dialog plans a route that appears in the waypoint
 * strip. That route is saved, uploaded, flown and reopened from its stored id. The test makes its
 * own GroundScreen, which tearDown then closes.
 */
package com.nortetor.mobilegcs.ui.fragment;

import static com.nortetor.mobilegcs.ui.fragment.GroundScreen.dialog;
import static com.nortetor.mobilegcs.ui.fragment.GroundScreen.item;
import static com.nortetor.mobilegcs.ui.fragment.GroundScreen.type;
import static com.nortetor.x30.Recorder.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetor.imap.core.internal.IMarkerDelegate;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.RealmRoute;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.ui.view.MultiSelectPointView;
import com.nortetor.mobilegcs.ui.view.ZonePointEditView;
import com.nortetor.mobilegcs.ui.view.ZoneStartLineSelectView;

import io.realm.Realm;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class FlyZoneFragmentTest {
    private GroundScreen screen;
    private PointF plane;

    @After
    public void tearDown() throws Exception {
        screen.close();
    }

    private void tap(float dx, float dy) {
        screen.tap(new PointF(plane.x + dx, plane.y + dy));
    }

    private List<IMarkerDelegate> markers(String name) {
        return screen.overlay(name);
    }

    /**
     * Always US format with seven decimals, so typed text and the dialog's prefill compare the
     * same even while the default locale is German.
     */
    private static String degrees(double value) {
        return String.format(Locale.US, "%.7f", value);
    }

    @Test
    public void verticesStartEdgeAndSettingsGiveASweepRouteReadyToFly() throws Exception {
        screen = new GroundScreen();
        screen.open(3, null);
        plane = screen.closeInOnAircraft();
        ZonePointEditView vertices = (ZonePointEditView) screen.find(R.id.zone_point_edit_view);
        RecyclerView vertexList = (RecyclerView) vertices.findViewById(R.id.rv_points);
        List<WayPoint> zone = vertices.getPresenter().getZoneWayPointList();

        // Two vertices 140 px up and 120 px apart are too few, so confirming is refused.
        tap(-60, -140);
        tap(60, -140);
        vertices.findViewById(R.id.tv_confirm).performClick();
        assertEquals("Set at least 3 vertices", ShadowToast.getTextOfLatestToast());
        tap(60, -40);
        // the fourth by its coordinates
        ILatLng fourth = screen.map().fromScreenLocation(new PointF(plane.x - 60, plane.y - 40));
        item(vertexList, 3).findViewById(R.id.iv_add).performClick();
        type(R.id.et_lat, degrees(fourth.latitude));
        type(R.id.et_lon, degrees(fourth.longitude));
        dialog(R.id.btn_save).performClick();
        until(() -> zone.size() == 4 && markers("zonePointMarkerList").size() == 4);

        // a fifth inside: concave, refused until it is deleted
        tap(-35, -115);
        vertices.findViewById(R.id.tv_confirm).performClick();
        assertEquals("The zone must be convex, with no crossing edges", ShadowToast.getTextOfLatestToast());
        item(vertexList, 4).findViewById(R.id.tv_point_no).performClick();
        vertices.findViewById(R.id.iv_delete).performClick();
        until(() -> zone.size() == 4 && markers("zonePointMarkerList").size() == 4);

        // the first moved by its coordinates, on a device whose language writes a decimal comma
        Locale locale = Locale.getDefault();
        // A German default locale writes decimal commas; the prefilled longitude must still match
        // the US-format text.
        Locale.setDefault(Locale.GERMANY);
        item(vertexList, 0).findViewById(R.id.tv_point_no).performClick();
        vertices.findViewById(R.id.rl_selected).performClick();
        assertEquals(degrees(zone.get(0).getWgsLongitude()), ((EditText) dialog(R.id.et_lon)).getText().toString());
        // 0.00003 degrees north is about 3.3 m.
        double north = zone.get(0).getWgsLatitude() + 0.00003;
        type(R.id.et_lat, degrees(north));
        dialog(R.id.btn_save).performClick();
        // The locale is restored before later formatting runs.
        Locale.setDefault(locale);
        assertEquals(north, markers("zonePointMarkerList").get(0).getPosition().latitude, 1e-7);

        // the start edge B from its second end, then the sweep's settings: plant protection, 8 m spray width
        vertices.findViewById(R.id.tv_confirm).performClick();
        ZoneStartLineSelectView edges = (ZoneStartLineSelectView) screen.find(R.id.zone_line_select_view);
        assertEquals(View.GONE, vertices.getVisibility());
        assertEquals(View.VISIBLE, edges.getVisibility());
        // Position 1 in the edge list is edge B; the second radio button starts the sweep from its
        // second end.
        item((RecyclerView) edges.findViewById(R.id.rv_lines), 1).performClick();
        edges.findViewById(R.id.rb_point2).performClick();
        assertEquals("B", edges.getPresenter().getSelectZoneLine().lineNo);
        assertEquals(2, edges.getPresenter().getSelectZoneLine().startPointIndex);
        // the settings on a phone's landscape screen
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        edges.findViewById(R.id.tv_confirm).performClick();
        ((Spinner) dialog(R.id.sp_zone_rule)).setSelection(1);
        TextView spacing = (TextView) dialog(R.id.tv_distance_desc);
        until(() -> spacing.getText().toString().equals(spacing.getContext().getString(R.string.spray_width)));
        // the form scrolls on a small screen: Save is shown whole
        View save = dialog(R.id.btn_save);
        // Waits for layout to finish with Save at least its minimum height.
        until(() -> !save.isLayoutRequested() && save.getHeight() >= save.getMinimumHeight());
        // too many waypoints at 0.1 m: refused, the route planned after it is the same
        type(R.id.et_waypoint_distance, "0.1");
        save.performClick();
        assertEquals(spacing.getContext().getString(R.string.too_many_wp_for_plant), ShadowToast.getTextOfLatestToast());
        type(R.id.et_waypoint_distance, "8");
        type(R.id.et_alt, "5");
        type(R.id.et_speed, "15");
        dialog(R.id.btn_save).performClick();

        MultiSelectPointView strip = (MultiSelectPointView) screen.find(R.id.multi_select_view);
        List<WayPoint> route = strip.getPresenter().getWayPointList();
        // The strip must show more than two points, with one marker for each.
        until(() -> strip.getVisibility() == View.VISIBLE && route.size() > 2 && markers("manyPointMarkerList").size() == route.size());
        assertEquals(View.GONE, edges.getVisibility());
        assertEquals(route.size(), ((RecyclerView) strip.findViewById(R.id.rv_points)).getAdapter().getItemCount());
        // edge B, the east one, from its second end: the first pass runs west along the south side
        assertEquals(route.get(0).getWgsLatitude(), route.get(1).getWgsLatitude(), 1e-6);
        for (WayPoint point : route) {
            assertEquals(5, point.altitude, 0);
            assertEquals(15, point.speed, 0);
            // Each point lies between the south side, the fourth vertex's latitude, and the moved
            // first vertex, within 1e-6.
            assertTrue(point.getWgsLatitude() > fourth.latitude - 1e-6 && point.getWgsLatitude() < north + 1e-6);
        }

        // saved, uploaded and flown
        strip.findViewById(R.id.btn_fav).performClick();
        assertEquals("My zone route", ((EditText) dialog(R.id.et_route_name)).getText().toString());
        dialog(R.id.btn_save).performClick();
        // Confirming and pressing go start the mission, shown by the control bar and mode 5.
        strip.findViewById(R.id.tv_confirm_route).performClick();
        strip.findViewById(R.id.iv_go).performClick();
        until(() -> screen.find(R.id.misson_control_view).getVisibility() == View.VISIBLE
                && screen.sdk.getLastStateDetectionData().getFlyModeInt() == 5);

        // opened from My routes: the zone and its route drawn again
        Realm realm = Realm.getDefaultInstance();
        // The route is found by its default name to reopen it by id.
        String id = realm.where(RealmRoute.class).equalTo("name", "My zone route").findFirst().getId();
        realm.close();
        screen.controller.pause().stop().destroy();
        screen.open(3, id);
        // The route size from before the reopen must match the redrawn markers.
        until(() -> markers("zonePointMarkerList").size() == 4 && markers("manyPointMarkerList").size() == route.size());
        // kept in GCJ-02 and shown again in WGS-84: within a metre
        assertTrue(markers("zonePointMarkerList").stream().anyMatch(m -> Math.abs(m.getPosition().latitude - north) < 1e-5));
    }
}
