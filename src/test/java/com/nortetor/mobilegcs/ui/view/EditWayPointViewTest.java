/*
 * Checks EditWayPointView's save button. A save with one bad field shows that field's limit toast
 * and leaves the listener uncalled, and a save with all fields valid hands the very same WayPoint,
 * updated, to the listener through the clicked view's tag. The second test saves an untouched
 * point and checks that its fractional values and -200 coordinates come through unchanged.
 */
package com.nortetor.mobilegcs.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.WayPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditWayPointViewTest {

    /**
     * Set only by the save listener, so null means no save has passed.
     */
    private Object saved;

    @Test
    public void refusesEachOutOfRangeValueAndSavesTheRest() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        WayPoint point = WayPoint.buildDefaultForWgs(22.5, 113.9);
        EditWayPointView view = new EditWayPointView(activity, point);
        activity.setContentView(view);
        view.setOnSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saved = v.getTag();
            }
        });
        ((Spinner) view.findViewById(R.id.sp_snapshot_mode)).setSelection(1);
        // Idling lets the spinner's selection callback run, which shows the snapshot count field
        // asserted below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_snapshot_params).getVisibility());

        // field, bad value, good value, message
        Object[][] cases = {
                {R.id.et_alt, "3001", "120", R.string.height_limit},
                {R.id.et_alt, "-", "120", R.string.height_limit},
                {R.id.et_speed, "0", "8", R.string.speed_limit},
                {R.id.et_speed, ".", "8", R.string.speed_limit},
                {R.id.et_delay, "36001", "30", R.string.delay_limit},
                {R.id.et_head, "361", "90", R.string.head_limit},
                {R.id.et_snapshot_params, "11", "4", R.string.snapshot_count_limit},
                {R.id.et_ptz_pitch, "-101", "-45", R.string.ptz_pitch_limit},
                {R.id.et_ptz_yaw, "360.5", "180", R.string.ptz_yaw_limit},
                {R.id.et_lat, "90", "22.6", R.string.latlon_limit},
                {R.id.et_lon, "abc", "114", R.string.latlon_limit},
        };
        // The cases run in order on one view: each bad value goes in while every earlier field
        // already holds its good value, so the toast can only come from that field, and the good
        // value is restored before the next case.
        for (Object[] c : cases) {
            EditText field = (EditText) view.findViewById((Integer) c[0]);
            field.setText((String) c[1]);
            view.findViewById(R.id.btn_save).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
            assertNull(saved);
            field.setText((String) c[2]);
        }
        // Every field now holds its good value, so this save must reach the listener.
        view.findViewById(R.id.btn_save).performClick();

        assertSame(point, saved);
        assertEquals(120, point.altitude, 0);
        assertEquals(8, point.speed, 0);
        assertEquals(30, point.delay);
        assertEquals(90, point.head);
        // Spinner position 1 is stored as snapshotMode 2.
        assertEquals(2, point.snapshotMode);
        assertEquals(4, point.snapshotParams);
        assertEquals(-45, point.ptzPitch, 0);
        assertEquals(180, point.ptzYaw, 0);
        assertEquals(22.6, point.getWgsLatitude(), 0);
        assertEquals(114, point.getWgsLongitude(), 0);
    }

    @Test
    public void savedUnchangedKeepsFractionsAndAPointWithoutPosition() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        WayPoint point = new WayPoint();
        // -200 lies outside any latitude or longitude range, yet saving without edits must leave
        // both values as they were.
        point.setLatitude(-200);
        point.setLongitude(-200);
        // Fractions that must survive being written to the text fields and read back.
        point.altitude = 12.5f;
        point.speed = 7.5f;
        EditWayPointView view = new EditWayPointView(activity, point);
        activity.setContentView(view);
        // No listener, yet the save still writes the field values back into the point.
        view.setOnSaveClickListener(null);
        view.findViewById(R.id.btn_save).performClick();

        assertEquals(12.5, point.altitude, 0);
        assertEquals(7.5, point.speed, 0);
        assertEquals(-200, point.getLatitude(), 0);
        assertEquals(-200, point.getLongitude(), 0);
    }
}
