/*
 * Static makers for ICameraUpdate. Each one fills only the fields its type uses and leaves the
 * others null or zero.
 */
package com.nortetor.imap.model;

public class ICameraUpdateFactory {

    /**
     * 放大一级
     */
    public static ICameraUpdate zoomIn() {
        // The step is relative and is applied to the current zoom, so the Mapbox map goes from
        // zoom 3 to zoom 4.
        return new ICameraUpdate(ICameraUpdate.Type.ZOOM_IN, null, 0, null, 0);
    }

    /**
     * 缩小一级
     */
    public static ICameraUpdate zoomOut() {
        return new ICameraUpdate(ICameraUpdate.Type.ZOOM_OUT, null, 0, null, 0);
    }

    public static ICameraUpdate zoomTo(float zoom) {
        return new ICameraUpdate(ICameraUpdate.Type.ZOOM_TO, null, zoom, null, 0);
    }

    public static ICameraUpdate newLatLngZoom(ILatLng target, float zoom) {
        return new ICameraUpdate(ICameraUpdate.Type.LATLNG_ZOOM, target, zoom, null, 0);
    }

    /**
     * @param padding 四边留白 (像素)
     */
    public static ICameraUpdate newLatLngBounds(ILatLngBounds bounds, int padding) {
        // padding shrinks the space the points must fit into. In a view 1080 pixels wide with
        // padding 40, the Mapbox map fits them into 1000 pixels.
        return new ICameraUpdate(ICameraUpdate.Type.BOUNDS, null, 0, bounds, padding);
    }
}
