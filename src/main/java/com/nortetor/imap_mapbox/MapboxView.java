/*
 * Adapts a Mapbox SDK MapView to IMapViewDelegate. The lifecycle calls go to the SDK view, and the
 * MapboxWrapper created with it in the constructor is the map handed out. The wrapper adds its
 * overlay layer to the same SDK view.
 */
package com.nortetor.imap_mapbox;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.nortetor.imap.core.internal.IMapViewDelegate;
import com.nortetor.imap.core.listener.OnMapReadyCallback;

/**
 * Mapbox 地图视图
 */
public class MapboxView implements IMapViewDelegate {

    private final MapView mapView;
    /**
     * Created once per view, so every getMapAsyc call receives the same map, with the same markers
     * and overlays.
     */
    private final MapboxWrapper mapboxWrapper;

    public MapboxView(MapView mapView) {
        this.mapView = mapView;
        mapboxWrapper = new MapboxWrapper(mapView);
    }

    @Override
    public void getMapAsyc(final OnMapReadyCallback callback) {
        // post puts the callback on the view's main-thread queue, so it runs after getMapAsyc has
        // returned rather than inside it.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mapboxWrapper);
            }
        });
    }

    @Override
    public Context getContext() {
        return mapView.getContext();
    }

    @Override
    public View getSelfView() {
        return mapView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }
}
