/*
 * Called with the marker whose info window was tapped.
 */
package com.nortetor.imap.core.listener;

import com.nortetor.imap.core.internal.IMarkerDelegate;

public interface OnInfoWindowClickListener {

    void onInfoWindowClick(IMarkerDelegate marker);
}
