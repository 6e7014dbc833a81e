/*
 * Saves routes through MultiSelectPresenter, the way the ground screen's favourite button does,
 * then opens MyRouteActivity and checks the list against them. The checks cover order, type icons,
 * the intent that opens a route in GroundActivity, renaming and deleting. One route's type is also
 * changed directly in the default Realm. Row lookups use the rows and row helpers of
 * SettingActivityTest.
 */
package com.nortetor.mobilegcs.ui.activity;

import static com.nortetor.mobilegcs.ui.activity.SettingActivityTest.row;
import static com.nortetor.mobilegcs.ui.activity.SettingActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.RealmRoute;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.model.ZoneLine;
import com.nortetor.mobilegcs.ui.mvp.MultiSelectPresenter;

import io.realm.Realm;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyRouteActivityTest {

    private MyRouteActivity activity;
    private RecyclerView rows;

    /**
     * Attaches a view built as a dynamic proxy whose every method does nothing and returns null,
     * so presenter calls that touch the view run without a screen.
     */
    private static MultiSelectPresenter attached() {
        MultiSelectPresenter presenter = new MultiSelectPresenter();
        presenter.attachView((MultiSelectPresenter.IMultiSelectView) Proxy.newProxyInstance(
                MyRouteActivityTest.class.getClassLoader(),
                new Class<?>[]{MultiSelectPresenter.IMultiSelectView.class}, (proxy, method, args) -> null));
        return presenter;
    }

    /**
     * Takes latitude and longitude pairs: points(30.0, 114.0, 30.0, 114.01, 30.01, 114.0) gives
     * three points, and an odd last value is dropped by the halving.
     */
    private static List<WayPoint> points(double... latLngs) {
        WayPoint[] points = new WayPoint[latLngs.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = WayPoint.buildDefaultForGcj(latLngs[2 * i], latLngs[2 * i + 1]);
        }
        return Arrays.asList(points);
    }

    /** Saves a route as the ground screen's favourite button does; a zone route when zone. */
    private static String save(String name, boolean zone) throws Exception {
        MultiSelectPresenter presenter = attached();
        if (zone) {
            ZoneLine startLine = new ZoneLine();
            startLine.lineNo = "A";
            // A zone route: start line A, with three points in the first list and one in the
            // second.
            presenter.addPointListForZone(startLine, points(30.0, 114.0, 30.0, 114.01, 30.01, 114.0), points(30.001, 114.001));
        } else {
            presenter.addPointList(points(30.50, 114.30, 30.51, 114.31));
        }
        // The route is saved through favRoute, and the view is detached before the saved route's
        // id is read back.
        presenter.favRoute(name);
        presenter.detachView();
        Thread.sleep(5);
        return presenter.getFavRoute().getId();
    }

    private void open() throws Exception {
        // rows is looked up again on every open, since each open builds a new activity and list.
        activity = Robolectric.setupActivity(MyRouteActivity.class);
        rows = rows((SuperRecyclerView) activity.findViewById(R.id.list_my_route));
    }

    private String name(int position) {
        return ((TextView) row(rows, position, R.id.tv_route_name)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicking a row finishes this activity and starts another, whose intent is returned.
     */
    private Intent openRow(int position) {
        click(rows.findViewHolderForAdapterPosition(position).itemView);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void savedRoutesAreListedNewestFirstAndOpenInTheGroundScreen() throws Exception {
        String lake = save("Lake", false);
        String field = save("Field", true);
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_routes).getVisibility());
        // Field was saved last, so it is listed first as a full-width row with the zone icon; Lake
        // follows with the waypoint icon.
        assertEquals("Field", name(0));
        assertEquals(rows.getWidth(), rows.findViewHolderForAdapterPosition(0).itemView.getWidth());
        assertEquals(R.drawable.ic_my_zoneline, shadowOf(((ImageView) row(rows, 0, R.id.iv_route_type)).getDrawable()).getCreatedFromResId());
        assertEquals("Lake", name(1));
        assertEquals(R.drawable.ic_my_pointline, shadowOf(((ImageView) row(rows, 1, R.id.iv_route_type)).getDrawable()).getCreatedFromResId());

        // a route saved without a type opens as a waypoint route
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Type 0 is written straight into Realm, which is the same as a route saved without a
        // type.
        realm.where(RealmRoute.class).equalTo("id", lake).findFirst().setRouteType(0);
        realm.commitTransaction();
        realm.close();
        Intent ground = openRow(1);
        assertEquals(GroundActivity.class.getName(), ground.getComponent().getClassName());
        // Lake opens as a waypoint route with showType 2 and carries its id in the route extra.
        assertEquals(2, ground.getIntExtra("showType", 0));
        assertEquals(lake, ground.getStringExtra("route"));
        // The first activity finished on the click, so a new one is opened; Field opens as a zone
        // route with showType 3.
        open();
        ground = openRow(0);
        assertEquals(3, ground.getIntExtra("showType", 0));
        assertEquals(field, ground.getStringExtra("route"));
    }

    @Test
    public void aRouteClearedOrAppendedToIsSavedAsItNowIs() throws Exception {
        MultiSelectPresenter presenter = attached();
        // a zone route, cleared
        presenter.addPointListForZone(new ZoneLine(), points(30.0, 114.0, 30.0, 114.01, 30.01, 114.0), points(30.001, 114.001));
        // reset clears the zone route, so what is saved below is a waypoint route only.
        presenter.reset();
        // a waypoint route, and a saved one with its own start appended: one start
        presenter.addPointList(points(30.50, 114.30, 30.51, 114.31));
        List<WayPoint> saved = points(30.52, 114.32, 30.53, 114.33);
        saved.get(0).isStartPoint = true;
        // The appended route brings its own start point, and the count shows the combined route
        // still holds one start point in all.
        presenter.addPointList(saved);
        assertEquals(1, presenter.getWayPointList().stream().filter(point -> point.isStartPoint).count());
        presenter.favRoute("Lake");
        presenter.detachView();
        open();
        assertEquals(R.drawable.ic_my_pointline, shadowOf(((ImageView) row(rows, 0, R.id.iv_route_type)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Presses the positive button of the latest alert, here the delete confirmation, and runs what
     * it posted.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void routesAreRenamedAndDeletedUntilNoneIsLeft() throws Exception {
        save("Lake", false);
        save("Field", true);
        open();
        click(row(rows, 0, R.id.tv_rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText routeName = rename.findViewById(R.id.et_route_name);
        assertEquals("Field", routeName.getText().toString());
        // The spaces around the new name are trimmed before it is shown.
        routeName.setText(" Meadow ");
        click(rename.findViewById(R.id.btn_save));
        assertFalse(rename.isShowing());
        // The list is looked up again after the rename, before its rows are read.
        rows = rows((SuperRecyclerView) activity.findViewById(R.id.list_my_route));
        assertEquals("Meadow", name(0));

        // Deleting row 1 removes Lake and leaves Meadow; deleting Meadow too shows the empty-list
        // view.
        click(row(rows, 1, R.id.tv_delete));
        confirm();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Meadow", name(0));
        click(row(rows, 0, R.id.tv_delete));
        confirm();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_routes).getVisibility());
    }
}
