/*
 * Holds a bitmap used as a marker icon. The constructor is package-private, so instances are
 * created by IBitmapDescriptorFactory.
 */
package com.nortetor.imap.model;

import android.graphics.Bitmap;

/**
 * Marker 图标
 */
public class IBitmapDescriptor {

    private final Bitmap bitmap;

    IBitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
