/*
 * A Builder collects points into a fixed list, and a camera bounds update fits the view to that
 * list. The list may hold no points, one point or many.
 */
package com.nortetor.imap.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组点的范围; 可以是 0 个, 1 个或多个点
 */
public class ILatLngBounds {

    private final List<ILatLng> latLngList;

    private ILatLngBounds(List<ILatLng> latLngList) {
        this.latLngList = latLngList;
    }

    public List<ILatLng> getLatLngList() {
        return latLngList;
    }

    public static class Builder {

        private final List<ILatLng> latLngList = new ArrayList<>();

        public Builder include(ILatLng latLng) {
            latLngList.add(latLng);
            return this;
        }

        public List<ILatLng> getLatLngList() {
            return latLngList;
        }

        public ILatLngBounds build() {
            // build copies the list, so points included in the Builder afterwards do not change
            // bounds that were already built.
            return new ILatLngBounds(new ArrayList<>(latLngList));
        }
    }
}
