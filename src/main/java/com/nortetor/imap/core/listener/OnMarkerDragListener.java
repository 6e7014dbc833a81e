/*
 * Receives the marker when a drag starts, at each drag step, and when the drag ends.
 */
package com.nortetor.imap.core.listener;

import com.nortetor.imap.core.internal.IMarkerDelegate;

public interface OnMarkerDragListener {

    void onMarkerDragStart(IMarkerDelegate marker);

    void onMarkerDrag(IMarkerDelegate marker);

    void onMarkerDragEnd(IMarkerDelegate marker);
}
