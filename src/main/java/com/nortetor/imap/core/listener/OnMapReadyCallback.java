/*
 * Receives the map once its view has it ready for use.
 */
package com.nortetor.imap.core.listener;

import com.nortetor.imap.core.internal.IMapDelegate;

public interface OnMapReadyCallback {

    void onMapReady(IMapDelegate map);
}
