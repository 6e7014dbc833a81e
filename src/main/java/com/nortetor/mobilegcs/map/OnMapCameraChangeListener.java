package com.nortetor.mobilegcs.map;

import com.nortetor.imap.model.ILatLng;

public interface OnMapCameraChangeListener {

    /**
     * Receives the camera centre, zoom and the metres per pixel there.
     */
    void onCameraChanged(ILatLng latLng, float zoom, double scalePerPixel);
}
