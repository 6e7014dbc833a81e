package com.nortetor.mobilegcs.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Rainbow tab of the X30 settings: each drop-down opens its own list under it. */
@RunWith(RobolectricTestRunner.class)
public class RainbowSettingViewTest {

    @Test
    public void eachDropDownOpensItsList() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RainbowSettingView view = new RainbowSettingView(activity);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();

        assertOpens(view, R.id.sp_tx_power, "10 dBm");
        assertOpens(view, R.id.sp_band_width, "5 MHz");
        assertOpens(view, R.id.sp_frequency, "1.4 GHz");
    }

    private static void assertOpens(RainbowSettingView view, int id, String firstEntry) {
        view.findViewById(id).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(view.findViewById(id).getWidth(), popup.getWidth());
        assertEquals(firstEntry, ((TextView) ((ViewGroup) popup.getContentView()).getChildAt(0)).getText().toString());
        popup.dismiss();
    }
}
