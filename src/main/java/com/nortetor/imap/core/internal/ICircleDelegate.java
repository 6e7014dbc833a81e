/*
 * Declares the circle overlay operations a map backend supplies: center, radius, stroke width and
 * color, and fill color. Overlay behavior comes from IOverlayDelegate.
 */
package com.nortetor.imap.core.internal;

import com.nortetor.imap.model.ILatLng;

public interface ICircleDelegate extends IOverlayDelegate {

    ILatLng getCenter();

    void setCenter(ILatLng center);

    float getRadius();

    void setRadius(float radius);

    float getStrokeWidth();

    void setStrokeWidth(float width);

    int getStrokeColor();

    void setStrokeColor(int color);

    int getFillColor();

    void setFillColor(int color);

}
