/*
 * Base fragment that joins a presenter to a map and forwards the presenter's display calls to a
 * map feature object. The presenter is created and attached when the view is created and detached
 * when it is destroyed. Subclasses must call initMapFeature before any show, move or remove call,
 * since those all use gcsMapFeature and mMapView. When the map finishes loading, the home point is
 * drawn in WGS84 or converted GCJ coordinates according to the rectify switch, and the presenter
 * is then asked for a location. Camera moves are posted to the map view rather than run at once.
 */
package com.nortetor.mobilegcs.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.nortetor.imap.core.internal.IMapViewDelegate;
import com.nortetor.imap.core.listener.OnMapLoadedListener;
import com.nortetor.imap_mapbox.MapboxView;
import com.nortetor.mobilegcs.algorithms.geotransport.GCJPointer;
import com.nortetor.mobilegcs.algorithms.geotransport.WGSPointer;
import com.nortetor.mobilegcs.map.BaseAMapFragment;
import com.nortetor.mobilegcs.map.GcsMapFeatureImapImp;
import com.nortetor.mobilegcs.map.IGcsMapFeature;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.mvp.BaseMapPresenter;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.open.api.model.TXGGeoPoint;

/**
 * MapFragment，屏蔽到了地图和MVP
 */
public abstract class AbsGcsMapFragment<P extends BaseMapPresenter> extends BaseAMapFragment implements BaseMapPresenter.BaseMapIView {

    /**
     * Null until initMapFeature runs; every show, move, remove and zoom call goes through it.
     */
    protected IGcsMapFeature gcsMapFeature;

    protected P presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made each time the view is created, so a recreated view never reuses
        // the old one.
        presenter = createPresenter();
        getPresenter().attachView(this);
    }

    protected abstract P createPresenter();

    /**
     * Builds a Mapbox MapView in texture mode for the current activity and wraps it as the map
     * delegate.
     */
    protected IMapViewDelegate getIMpViewImp() {
        CacheManager.getInstace().getMapImpl();

        // 暂时只有Mapbox地图
        MapboxMapOptions options = new MapboxMapOptions();
        options.textureMode(true);
        return new MapboxView(new MapView(getActivity(), options));
    }

    /**
     * 子类初始化地图时要调用此方法
     */
    protected void initMapFeature(com.nortetor.imap.core.MapView iMapView, int flyMode) {
        this.mMapView = iMapView;
        gcsMapFeature = new GcsMapFeatureImapImp(mMapView.getIMapView(), flyMode, new OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // 地图加载完成后才会初始化home位置
                TXGGeoPoint homePoint = TXGSdkManager.getInstance().getHomePoint();
                // Home is drawn only when the SDK knows a home point and is connected; the
                // location request below runs either way.
                if (homePoint != null && TXGSdkManager.getInstance().hasConnected()) {
                    WGSPointer wgs = new WGSPointer(homePoint.getLat(), homePoint.getLon());
                    GCJPointer gcj = wgs.toGCJPointer();
                    // geoType 1 marks raw WGS84 coordinates and 0 marks the GCJ-converted ones, so
                    // the map feature knows which system it is given.
                    if(!CacheManager.getInstace().getMapReactifySwitch()){// 未开启纠偏时直接使用WGS84坐标
                        showHome(wgs.getLatitude(), wgs.getLongitude(), 1);
                    }else {
                        showHome(gcj.getLatitude(), gcj.getLongitude(), 0);
                    }
                }
                // Uses the presenter field directly, so it must already have been created by
                // onViewCreated when the map load completes.
                presenter.requestLocation();
            }
        });
    }

    protected P getPresenter() {
        return presenter;
    }

    @Override
    public void showPlane(double latitude, double longitude, float angle, int geoType) {
        gcsMapFeature.showPlane(latitude, longitude, angle, geoType);
        Log.d("baseMapFragment", "showPlane:" + this.toString());
    }

    @Override
    public void showPerson(double lat, double lon, int geoType) {
        gcsMapFeature.showPerson(lat, lon, geoType);
    }

    @Override
    public void showHome(double lat, double lon, int geoType) {
        gcsMapFeature.showHome(lat, lon, geoType);
    }

    @Override
    public void moveToPlane() {
        // Posting queues the camera move on the map view's thread after work already pending
        // there.
        mMapView.post(new Runnable() {

            @Override
            public void run() {
                gcsMapFeature.moveToPlane();
            }
        });
    }

    @Override
    public void moveToPlaneFirst() {
        // The first move toward the plane waits 300 ms before running.
        mMapView.postDelayed(new Runnable() {

            @Override
            public void run() {
                gcsMapFeature.moveToPlaneFirst();
            }
        }, 300);
    }

    @Override
    public void moveToPoint(final double latitude, final double longitude, final float zoomLevel) {
        mMapView.post(new Runnable() {

            @Override
            public void run() {
                gcsMapFeature.moveToPoint(latitude, longitude, zoomLevel);
            }
        });
    }

    @Override
    public void removePlane() {
        gcsMapFeature.removePlane();
    }

    @Override
    public void zoomToMin() {
        // Zoom level 1 is used as the widest view.
        gcsMapFeature.zoomTo(1f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops the presenter from calling back into a fragment whose view is gone.
        getPresenter().detachView();
    }
}
