/*
 * Snapshot of the camera's target and zoom, as returned by IMapDelegate.getCameraPosition.
 */
package com.nortetor.imap.model;

/**
 * 镜头位置: 中心点和缩放等级
 */
public class ICameraPosition {

    public final ILatLng target;
    public final double zoom;

    public ICameraPosition(ILatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
