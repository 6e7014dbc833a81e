/*
 * Builds marker icon descriptors, either from a ready bitmap or by rendering a view into a new
 * ARGB bitmap.
 */
package com.nortetor.imap.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class IBitmapDescriptorFactory {

    public static IBitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new IBitmapDescriptor(bitmap);
    }

    /**
     * 按视图自身的大小测量, 布局并画成位图; 视图不必挂在窗口上
     */
    public static IBitmapDescriptor fromView(View view) {
        // UNSPECIFIED lets the view report the size it wants, with no limit imposed by a parent.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // A view that measures 0 still yields a 1x1 bitmap, because createBitmap rejects a zero
        // width or height.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // Layout must happen before draw, or the view's children have no positions to draw at.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new IBitmapDescriptor(bitmap);
    }
}
