/*
 * Declares marker operations a map backend supplies: position, icon from a bitmap or view, info
 * window display, visibility, removal, editing, dragging, and an attached arbitrary object. Unlike
 * the circle and polygon delegates, it does not extend IOverlayDelegate.
 */
package com.nortetor.imap.core.internal;

import android.graphics.Bitmap;
import android.view.View;

import com.nortetor.imap.model.ILatLng;

public interface IMarkerDelegate {

    void setPosition(ILatLng latLng);

    ILatLng getPosition();

    void setIcon(Bitmap icon);

    void setIcon(View iconView);

    boolean getEditable();

    void showInfoWindow();

    void hideInfoWindow();

    boolean isVisible();

    void remove();

    Object getObject();

    void setObject(Object object);

    void setEditable(boolean editable);

    void setDraggable(boolean draggable);

}
