package com.nortetor.mobilegcs.ui.fragment;

import static com.nortetor.x30.Recorder.until;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Opens the camera screen's dialogs under Robolectric and works their views. */
final class Dialogs {

    private Dialogs() {
    }

    static <T extends DialogFragment> T show(T fragment) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        fragment.show(activity.getSupportFragmentManager(), "");
        return visible(fragment);
    }

    /** Waits for the shown dialog's view; the window manager's part, which Robolectric leaves out: the window becomes visible. */
    static <T extends DialogFragment> T visible(T fragment) {
        until(() -> fragment.getView() != null);
        ReflectionHelpers.callInstanceMethod(fragment.getDialog().getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return fragment;
    }

    static View find(DialogFragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    static void click(DialogFragment fragment, int id) {
        find(fragment, id).performClick();
    }

    /** A tap at the given share of the view's width. */
    static void tap(View view, float fraction) {
        until(() -> view.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() * fraction;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
