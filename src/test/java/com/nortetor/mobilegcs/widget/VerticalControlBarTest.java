/*
 * Robolectric test of VerticalControlBar: it lays out a 48 by 300 bar, drives it with synthetic
 * touches and checks the values its listener gets while dragging and after release.
 */
package com.nortetor.mobilegcs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.nortetor.mobilegcs.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerticalControlBarTest {

    /**
     * Builds a MotionEvent at x 20 and the given y, with its down and event times both set to now,
     * dispatches it to the view, then recycles it so the pooled event can be reused.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 20, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragSendsOffsetFromCentreAndReleaseSpringsBack() {
        VerticalControlBar bar = new VerticalControlBar(RuntimeEnvironment.getApplication());
        // The bar is measured and laid out at exactly 300 px high so that touch positions have a
        // height to map onto; a view that is never laid out has zero size.
        bar.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 48, 300);
        final List<Integer> sent = new ArrayList<>();
        bar.setOnControlListener(new VerticalControlBar.OnControlListener() {
            @Override
            public void onControl(int progress) {
                sent.add(progress);
            }
        });

        // A touch at y 0, the top, is expected to send 50, and one at y 300, the bottom, to send
        // -50, so the value sent is the offset from the centre with up positive.
        touch(bar, MotionEvent.ACTION_DOWN, 0);
        assertEquals(Integer.valueOf(50), sent.get(sent.size() - 1));
        touch(bar, MotionEvent.ACTION_MOVE, 300);
        assertEquals(Integer.valueOf(-50), sent.get(sent.size() - 1));
        touch(bar, MotionEvent.ACTION_UP, 300);
        // Advancing the paused main looper's clock by 500 ms lets the spring-back after release
        // run. The test then expects the seekbar back at progress 50, a last value of 0, and more
        // than three values sent in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        SeekBar seekBar = (SeekBar) bar.findViewById(R.id.seekbar_v_control);
        assertEquals(50, seekBar.getProgress());
        assertEquals(Integer.valueOf(0), sent.get(sent.size() - 1));
        assertTrue(sent.size() > 3);
    }
}
