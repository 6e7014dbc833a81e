/*
 * Pixel helpers: dp to pixels, screen width, and a view's bounds in window coordinates.
 */
package com.nortetor.mobilegcs.utils;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds the result: 2.5 dp at density 2 gives 5.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getSceenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return the view's rectangle in window coordinates
     */
    public static RectF calculeRectInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The top-left corner plus the view's size gives the rectangle, e.g. a 100×40 view at (20,
        // 300) gives (20, 300, 120, 340); before layout the size is 0.
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
