/*
 * Chainable builder for a polygon's vertices, fill, outline and stacking order. The Mapbox
 * implementation copies the vertex list when it builds the polygon.
 */
package com.nortetor.imap.model;

import java.util.ArrayList;
import java.util.List;

public class IPolygonOptions {

    private final List<ILatLng> points = new ArrayList<>();
    /**
     * The fill defaults to 0, a fully transparent color, so only the outline shows until a fill
     * color is set.
     */
    private int fillColor;
    /**
     * The outline defaults to opaque black, 10 dp wide.
     */
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 10;
    private float zIndex;

    public IPolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public IPolygonOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /**
     * @param strokeWidth 边线宽 (dp)
     */
    public IPolygonOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public IPolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public IPolygonOptions add(ILatLng point) {
        points.add(point);
        return this;
    }

    /**
     * Appends after the points already added rather than replacing them.
     */
    public IPolygonOptions addAll(List<ILatLng> points) {
        this.points.addAll(points);
        return this;
    }

    /**
     * Returns the live list, so changes made to it change these options.
     */
    public List<ILatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getZIndex() {
        return zIndex;
    }
}
