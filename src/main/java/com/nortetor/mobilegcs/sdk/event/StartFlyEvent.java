/*
 * Event holding a home point rebuilt from the given point's latitude and longitude, so later
 * changes to the caller's object don't reach it.
 */
package com.nortetor.mobilegcs.sdk.event;

import com.nortetor.open.api.model.TXGGeoPoint;

public class StartFlyEvent {
    private TXGGeoPoint homePoint = null;
    public StartFlyEvent(TXGGeoPoint homePoint) {
        this.homePoint = new TXGGeoPoint(homePoint.getLat(), homePoint.getLon());
    }

    public TXGGeoPoint getHomePoint() {
        return homePoint;
    }
}
