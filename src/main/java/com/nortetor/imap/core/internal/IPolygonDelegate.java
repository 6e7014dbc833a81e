/*
 * Declares polygon overlay operations: vertex list, stroke width and color, fill color, and a
 * point-containment test. Overlay behavior comes from IOverlayDelegate.
 */
package com.nortetor.imap.core.internal;

import com.nortetor.imap.model.ILatLng;

import java.util.List;

public interface IPolygonDelegate extends IOverlayDelegate {

    void setPoints(List<ILatLng> points);

    List<ILatLng> getPoints();

    float getStrokeWidth();

    void setStrokeWidth(float width);

    int getStrokeColor();

    void setStrokeColor(int color);

    int getFillColor();

    void setFillColor(int color);

    boolean contains(ILatLng latLng);

}
