package com.nortetor.mobilegcs.map;

import com.nortetor.imap.model.ILatLng;

public interface OnMapCameraChangeListener {

    /**
     * Receives the camera centre, zoom and tilt.
     */
    void onCameraChanged(ILatLng latLng, float zoom, double tilt);
}
