/*
 * Chainable builder for a polyline's points, color, width, stacking order and dashed style. The
 * map reads these values once, when the line is added.
 */
package com.nortetor.imap.model;

import java.util.ArrayList;
import java.util.List;

public class IPolylineOptions {

    private final List<ILatLng> points = new ArrayList<>();
    /**
     * Defaults: opaque black, 10 dp wide, solid.
     */
    private int color = 0xFF000000;
    private float width = 10;
    private float zIndex;
    /**
     * When true, the Mapbox implementation draws the line as dashes and gaps of 4 dp each.
     */
    private boolean dottedLine;

    public IPolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * @param width 线宽 (dp)
     */
    public IPolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public IPolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public IPolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public IPolylineOptions add(ILatLng point) {
        points.add(point);
        return this;
    }

    /**
     * Appends after the existing points.
     */
    public IPolylineOptions addAll(List<ILatLng> points) {
        this.points.addAll(points);
        return this;
    }

    /**
     * Returns the live list, so edits made to it show up in these options.
     */
    public List<ILatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }
}
