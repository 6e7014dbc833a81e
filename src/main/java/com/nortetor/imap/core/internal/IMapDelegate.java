/*
 * Map as callers see it, whatever implementation is behind it. Overlays are added from option
 * builders and come back as delegates that the caller keeps for later changes or removal. The
 * camera is moved with ICameraUpdate values from ICameraUpdateFactory, and events reach the caller
 * through one listener per kind, set here. A map is handed to callers through OnMapReadyCallback.
 */
package com.nortetor.imap.core.internal;

import com.nortetor.imap.core.listener.InfoWindowAdapter;
import com.nortetor.imap.core.listener.OnCameraChangeListener;
import com.nortetor.imap.core.listener.OnInfoWindowClickListener;
import com.nortetor.imap.core.listener.OnMapClickListener;
import com.nortetor.imap.core.listener.OnMapLoadedListener;
import com.nortetor.imap.core.listener.OnMapMarkerClickListener;
import com.nortetor.imap.core.listener.OnMarkerDragListener;
import com.nortetor.imap.model.ICameraPosition;
import com.nortetor.imap.model.ICameraUpdate;
import com.nortetor.imap.model.IMarkerOptions;
import com.nortetor.imap.model.IPolygonOptions;
import com.nortetor.imap.model.IPolylineOptions;
import com.nortetor.imap.model.IUiSettings;
import com.nortetor.imap.model.MapImpType;
import com.nortetor.imap.model.MapType;

/**
 * 地图: 覆盖物, 镜头和事件
 */
public interface IMapDelegate {

    /**
     * Tells which implementation is behind this map, so callers can branch on it.
     */
    MapImpType getMapImpType();

    IUiSettings getUiSettings();

    void setMapType(MapType mapType);

    /**
     * The returned delegate is the only handle for changing or removing the marker later.
     */
    IMarkerDelegate addMarker(IMarkerOptions options);

    IPolylineDelegate addPolyline(IPolylineOptions options);

    IPolygonDelegate addPolygon(IPolygonOptions options);

    void moveCamera(ICameraUpdate update);

    /**
     * Takes the same updates as moveCamera but spreads the change over durationMs milliseconds.
     */
    void animateCamera(ICameraUpdate update, long durationMs);

    ICameraPosition getCameraPosition();

    /**
     * @return 镜头中心处每像素代表的米数
     */
    double getScalePerPixel();

    void setInfoWindowAdapter(InfoWindowAdapter adapter);

    void setOnInfoWindowClickListener(OnInfoWindowClickListener listener);

    void setOnMarkerDragListener(OnMarkerDragListener listener);

    void setOnMarkerClickListener(OnMapMarkerClickListener listener);

    void setOnMapClickListener(OnMapClickListener listener);

    void setOnCameraChangeListener(OnCameraChangeListener listener);

    void setOnMapLoadedListener(OnMapLoadedListener listener);

}
