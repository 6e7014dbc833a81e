/*
 * Checks ZoneSettingView's save button. Each refused input shows its limit message and never
 * reaches the listener, which joins rule, distance, altitude and speed into one string. The save
 * helper fills the three fields and presses save; the final save shows that empty altitude and
 * speed fields give 10 and 5.
 */
package com.nortetor.mobilegcs.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZoneSettingViewTest {

    /**
     * Stays null until a save passes every check.
     */
    private String saved;

    private void save(ZoneSettingView view, String distance, String alt, String speed) {
        ((EditText) view.findViewById(R.id.et_waypoint_distance)).setText(distance);
        ((EditText) view.findViewById(R.id.et_alt)).setText(alt);
        ((EditText) view.findViewById(R.id.et_speed)).setText(speed);
        view.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertRefused(Activity activity, int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        assertNull(saved);
    }

    @Test
    public void refusesOutOfRangeValuesAndSavesTheRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoneSettingView view = new ZoneSettingView(activity);
        activity.setContentView(view);
        view.setOnSaveClickListener(new ZoneSettingView.OnSaveListener() {
            @Override
            public void onSave(int rule, float distance, float alt, float speed) {
                saved = rule + " " + distance + " " + alt + " " + speed;
            }
        });

        save(view, "3", "3001", "");
        assertRefused(activity, R.string.height_limit);
        save(view, "3", "-500", "20.5");
        assertRefused(activity, R.string.speed_limit);
        // A zero distance and a lone dot are both refused with the waypoint distance message.
        save(view, "0", "", "");
        assertRefused(activity, R.string.wp_div_limit);
        save(view, ".", "", "");
        assertRefused(activity, R.string.wp_div_limit);
        // A lone minus sign is refused as an altitude.
        save(view, "3", "-", "");
        assertRefused(activity, R.string.height_limit);

        ((Spinner) view.findViewById(R.id.sp_zone_rule)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.spray_width),
                ((TextView) view.findViewById(R.id.tv_distance_desc)).getText().toString());
        save(view, "-1", "", "");
        assertRefused(activity, R.string.spray_width_limit);

        save(view, "4", "", "");
        // Rule 1 and distance 4, with altitude 10.0 and speed 5.0 taken for the empty fields.
        assertEquals("1 4.0 10.0 5.0", saved);
    }
}
