/*
 * Draws a view into a Bitmap through the map library's descriptor factory.
 */
package com.nortetor.mobilegcs.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nortetor.imap.model.IBitmapDescriptorFactory;

public class ViewUtils {

    /**
     * 把视图按其自身大小画成位图, 用作地图 Marker 图标
     */
    public static Bitmap convertViewToBitmap(View view) {
        return IBitmapDescriptorFactory.fromView(view).getBitmap();
    }
}
