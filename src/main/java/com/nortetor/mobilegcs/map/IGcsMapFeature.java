/*
 * Contract for the map layer of the ground station. It covers waypoint and zone markers, route and
 * zone lines, and plane, home and person markers. It also covers camera moves and zoom, map type,
 * and registering listeners for map clicks, marker drags, marker clicks and camera changes. getMap
 * exposes the underlying IMapDelegate for anything this interface does not wrap.
 */
package com.nortetor.mobilegcs.map;

import android.view.View;

import com.nortetor.imap.core.internal.IMapDelegate;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.model.ZoneLine;

import java.util.List;

public interface IGcsMapFeature {

    /**
     * Fly-mode codes 1 to 4. They share values with the MAP_ constants below, so a mode and a map
     * type must not be compared with each other.
     */
    int MODE_FLY_STAND = 1;
    int MODE_FLY_POINTS = 2;
    int MODE_FLY_ZONE = 3;
    int MODE_REVIEW_DATA = 4;

    /**
     * Map-type codes 1 and 2, given by name to showMapType.
     */
    int MAP_NOMAL = 1;
    int MAP_SATELLITE = 2;

    void onMapClickForPointsFly(double lat, double lon);

    void onMapClickForClickFly(double lat, double lon);

    void addWayPoint(WayPoint point);

    void updateManyPointsMarker(List<WayPoint> pointList);

    void updateManyPointsMarkerDisableDrag(List<WayPoint> pointList);

    /**
     * Index-based overload of the list version above, taking a single waypoint with its position
     * instead of a whole list.
     */
    void updateManyPointsMarker(int index, WayPoint point);

    void updateZonePoint(int index, WayPoint point);

    void updateOnePointMarkerDraggable(boolean draggable);

    void animateToPlane();

    /**
     * 设置地图点击事件
     *
     * @param listener 地图点击事件监听器
     */
    void setOnMapClickListener(OnMapClickListener listener);

    /**
     * 设置地图Marker拖动事件
     *
     * @param listener Marker拖动事件监听器
     */
    void setOnMarkDragListener(OnMarkDragListener listener);

    /**
     * 设置Marker的点击事件
     *
     * @param listener Marker的点击事件
     */
    void setOnMarkClickListener(OnMarkClickListener listener);

    /**
     * 移动地图视野,飞机在屏幕的中心位置
     */
    void moveToPlane();
    /**
     * 移动地图视野,飞机在屏幕的中心位置
     */
    void moveToPlaneFirst();

    /**
     * 移动地图视野,个人在屏幕的中心位置
     */
    void moveToPerson();

    /**
     * 移动地图视野,电子围栏在屏幕的中心位置
     */
    void moveToZone();

    /**
     * 移动地图视野到指定点
     * @param lat 纬度
     * @param lon 经度
     */
    void moveToPoint(double lat, double lon);

    /**
     * Same as the two-argument moveToPoint but with an explicit camera zoom level.
     */
    void moveToPoint(double lat, double lon, float zoom);

    /**
     * 地图绑定飞机marker并定位到飞机
     */
    void showPlane(double latitude, double longitude, float bearing, int geoType);

    void removePlane();

    void showHome(double latitude, double longitude, int geoType);
    /**
     * 地图绑定个人
     */
    void showPerson(double latitude, double longitude, int geoType);

    /**
     * Takes the zone edges and a separate list of convex-hull points; isConvexHull and
     * getConvexHullWayPointList read hull state back.
     */
    void drawZoneLine(List<ZoneLine> list, List<WayPoint> convexHullList);

    void clearZoneLine();

    void clearAllLineAndWayPoint();

    void drawPathLine(List<WayPoint> list);

    void clearPathLine();

    void addZonePoint(WayPoint wayPointEntity, boolean showNo);

    void removeZonePoint(int index, WayPoint wayPointEntity);

    void setOnMapCameraChangeListener(OnMapCameraChangeListener listener);

    void zoomIn();

    void zoomOut();

    void zoomTo(float zoom);

    void showMapType(int mapType);

    void selectZonePoint(int index, boolean selected);

    void setIsZoneEditMode(boolean boo);

    /**
     * Exposes the underlying IMapDelegate so callers can reach map features this interface does
     * not wrap.
     */
    IMapDelegate getMap();

    void onLocationRequested(double lat, double lon, String address);

    void setOnClickFlyGoListener(View.OnClickListener listener);

    /**
     * Returns the distance between two latitude/longitude pairs as a float.
     */
    float calculateLineDistance(double lat1, double lon1, double lat2, double lon2);

    void clearZonePoint();

    void setMapClickAndMarkDragEnable();

    /**
     * Boolean overload of the no-argument method above, letting the caller choose the enabled
     * state explicitly.
     */
    void setMapClickAndMarkDragEnable(boolean enable);

    void hindClickFlyPopAndMarker();

    void updateCurWpNo(int curWpNo);

    void setDrawPathLine(boolean isDrawLine);

    boolean isConvexHull();

    List<WayPoint> getConvexHullWayPointList();

    void hideInfoWindow();

    /**
     * 隐藏一键飞行的前往按钮
     */
    void hideClickFlyGoBtn();

    void updateFccDistance();

    void requestLocation();

    void removeOnePointMarker();

    int getFlyMode();
}
