/*
 * Chainable builder for a marker's settings: every setter returns this. The Mapbox implementation
 * reads the getters once, when it creates the marker.
 */
package com.nortetor.imap.model;

public class IMarkerOptions {

    private ILatLng position;
    /**
     * If the icon is left null, the Mapbox marker draws nothing and cannot be hit by a touch.
     */
    private IBitmapDescriptor icon;
    /**
     * The default anchor (0.5, 1) puts the bottom middle of the icon on the coordinate, the way a
     * pin sits.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private boolean draggable;
    /**
     * In the Mapbox implementation, a marker with a higher zIndex is drawn above lower ones and is
     * hit first.
     */
    private float zIndex;
    private boolean visible = true;
    private String title;

    public IMarkerOptions position(ILatLng position) {
        this.position = position;
        return this;
    }

    public IMarkerOptions icon(IBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * @param u 图标上对准坐标点的位置, 0 左边 1 右边
     * @param v 0 上边 1 下边
     */
    public IMarkerOptions anchor(float u, float v) {
        // Example: anchor(0.5, 0.5) centers a 40x40 icon on the point, so its top-left corner
        // lands 20 pixels left of the point and 20 pixels above it.
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public IMarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public IMarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public IMarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public IMarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public ILatLng getPosition() {
        return position;
    }

    public IBitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }
}
