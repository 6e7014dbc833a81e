/*
 * Called with the map coordinate of a tap on the map.
 */
package com.nortetor.imap.core.listener;

import com.nortetor.imap.model.ILatLng;

public interface OnMapClickListener {

    void onMapClick(ILatLng latLng);
}
