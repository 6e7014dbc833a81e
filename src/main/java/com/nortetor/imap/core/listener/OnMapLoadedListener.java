/*
 * Callback invoked when the map reports that it has loaded.
 */
package com.nortetor.imap.core.listener;

public interface OnMapLoadedListener {

    void onMapLoaded();
}
