/*
 * Carries one camera change as a tagged value, and type decides which fields are read. ZOOM_TO
 * reads zoom, LATLNG_ZOOM reads target and zoom, BOUNDS reads bounds and padding, and ZOOM_IN and
 * ZOOM_OUT read none.
 */
package com.nortetor.imap.model;

/**
 * 一次镜头变化, 由 ICameraUpdateFactory 生成, 由地图实现按当前镜头和视图大小执行
 */
public class ICameraUpdate {

    public enum Type {
        ZOOM_IN, ZOOM_OUT, ZOOM_TO, LATLNG_ZOOM, BOUNDS
    }

    public final Type type;
    public final ILatLng target;
    public final float zoom;
    public final ILatLngBounds bounds;
    public final int padding;

    ICameraUpdate(Type type, ILatLng target, float zoom, ILatLngBounds bounds, int padding) {
        this.type = type;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
