/*
 * Shows short toasts through one shared instance and cancels the previous toast first, so a new
 * message replaces the current one instead of waiting behind it. Calls made off the main thread
 * post themselves to the main looper and run show again there.
 */
package com.nortetor.mobilegcs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 复用同一个 Toast, 可在任意线程调用
 */
public class ToastCommon {

    private static ToastCommon sInstance = new ToastCommon();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    private ToastCommon() {
    }

    public static ToastCommon getInstance() {
        return sInstance;
    }

    public void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public void show(final Context context, final String text) {
        // Compares loopers, so a thread without a looper also takes the posting path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, text);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context so the stored toast keeps no activity alive.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
