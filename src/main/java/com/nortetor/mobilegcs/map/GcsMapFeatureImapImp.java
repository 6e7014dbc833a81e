/*
 * Draws and maintains the ground-station map layers on an IMapDelegate: the aircraft, person and
 * home markers, a flight trail, click-fly, delivery and route waypoints with distance labels, and
 * zone vertices with a convex-hull fill, edge lengths, area and side lines. The constructor
 * requests the map asynchronously and registers this object as the map's drag, marker-click and
 * click listener, so many methods do nothing until aMap is set. Map clicks are dispatched by
 * flyMode to add markers. Drags write the new position into the attached WayPoint and redraw the
 * dependent lines and labels. Telemetry calls such as showPlane and updateCurWpNo move and restyle
 * markers over the shared marker lists and distance maps.
 */
package com.nortetor.mobilegcs.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetor.imap.core.internal.IMapDelegate;
import com.nortetor.imap.core.internal.IMapViewDelegate;
import com.nortetor.imap.core.internal.IMarkerDelegate;
import com.nortetor.imap.core.internal.IPolygonDelegate;
import com.nortetor.imap.core.internal.IPolylineDelegate;
import com.nortetor.imap.core.listener.InfoWindowAdapter;
import com.nortetor.imap.core.listener.OnCameraChangeListener;
import com.nortetor.imap.core.listener.OnInfoWindowClickListener;
import com.nortetor.imap.core.listener.OnMapLoadedListener;
import com.nortetor.imap.core.listener.OnMapMarkerClickListener;
import com.nortetor.imap.core.listener.OnMapReadyCallback;
import com.nortetor.imap.core.listener.OnMarkerDragListener;
import com.nortetor.imap.model.IBitmapDescriptorFactory;
import com.nortetor.imap.model.ICameraUpdateFactory;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.imap.model.ILatLngBounds;
import com.nortetor.imap.model.IMarkerOptions;
import com.nortetor.imap.model.IPolygonOptions;
import com.nortetor.imap.model.IPolylineOptions;
import com.nortetor.imap.model.MapImpType;
import com.nortetor.imap.model.MapType;
import com.nortetor.imap.utils.IMapUtils;
import com.nortetor.imap_mapbox.MapboxMarker;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.algorithms.MercatorProjection;
import com.nortetor.mobilegcs.algorithms.convexhull.ConvexHullAlgo;
import com.nortetor.mobilegcs.algorithms.convexhull.JarvisMarch;
import com.nortetor.mobilegcs.algorithms.geotransport.GCJPointer;
import com.nortetor.mobilegcs.algorithms.geotransport.WGSPointer;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.model.ZoneLine;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.mobilegcs.utils.DisplayUtil;
import com.nortetor.mobilegcs.utils.ToastCommon;
import com.nortetor.mobilegcs.utils.ViewUtils;
import com.nortetor.open.api.telemetry.TXGPostureData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description : GCS 地图功能接口的实现
 */
public class GcsMapFeatureImapImp implements IGcsMapFeature, InfoWindowAdapter, OnMarkerDragListener,
        OnMapMarkerClickListener, com.nortetor.imap.core.listener.OnMapClickListener {

    // 默认位置
    public static final double DEFAULT_LAT = 31.970684;
    public static final double DEFAULT_LON = 118.765288;

    /**
     * Supplies the Context for inflating marker views and the view whose message queue runs camera
     * moves.
     */
    protected IMapViewDelegate mMapView; //地图主体
    /**
     * Null until the asynchronous map-ready callback in the constructor runs, which is why public
     * methods mostly check aMap != null first.
     */
    protected IMapDelegate aMap;
    /**
     * Compared against MODE_FLY_STAND, MODE_FLY_POINTS and MODE_FLY_ZONE to choose click handling,
     * info windows, drag redraws and which target the plane line joins.
     */
    protected int flyMode; // 飞行模式
    /**
     * Updated on every camera change and used by reloadMarkerAndLine to recentre after converting
     * coordinates; while still null there, the current camera target is read instead.
     */
    protected ILatLng centerLatLng; // 切换地图类型时保存地图中心点
    protected OnMapCameraChangeListener mOnMapCameraChangeListener; //地图放大缩小监听

    /**
     * Created lazily by showPlane. Several add-marker paths remove and null it on the Google
     * implementation, and the next showPlane call then creates a new one.
     */
    protected IMarkerDelegate planeMarker; // 飞机图标
    /**
     * Stored so reloadMarkerAndLine can redraw the plane with the same heading after converting
     * its position.
     */
    protected float planeAngle; // 飞机方向

    /**
     * Its attached object is the WayPoint built in onMapClickForClickFly, which the info window,
     * the stand line and the distance label in showPlane all read.
     */
    protected IMarkerDelegate onePointMarker; // Click模式下 单点的标记
    protected OnMarkClickListener onMarkClickListener; // Marker 点击监听
    protected OnMarkDragListener onMarkDragListener;// Marker 移动监听
    protected OnMapClickListener onMapClickListener;
    private ILatLng lastLatlng; // 上次点坐标 用于画轨迹线
    private long lastUpdateTime; //上次添加飞行轨迹的时间
    protected boolean mapClickEnable = true; // 地图点击事件和拖拽事件的开关
    /**
     * Current waypoint number from telemetry, 1-based and counted from the start-point marker; -1
     * means none, and updateCurWpNo stores 0 as 1.
     */
    protected int curWpNo = -1;
    protected View.OnClickListener onClickFlyGoListener;
    protected IMarkerDelegate personMarker; // 人
    protected IMarkerDelegate clickDeliverMarker; // 不同模式下的点击位置临时标志
    /**
     * Set from clickDeliverMarker after each delivery click and read by drawDeliveryLine,
     * hideClickFlyGoBtn and hideInfoWindow.
     */
    protected IMarkerDelegate curDeliverayMarker; // 目前正在操作的弹出界面的标签记录
    protected IMarkerDelegate homeMarker; // Home 点
    /**
     * Route waypoint markers in display order, each carrying its WayPoint as object.
     * drawMarkerDistance looks up the previous marker at index no - 2, so the marker at index i is
     * expected to carry no i + 1.
     */
    protected List<IMarkerDelegate> manyPointMarkerList;
    //key  识别当前点的编号，value  在该点后面显示当前点与上一点的距离
    protected HashMap<Integer, IMarkerDelegate> manyPointDistanceMarkerMap;

    protected List<IMarkerDelegate> zonePointMarkerList;
    //key  识别当前点的编号，value  在该点后面显示当前点与上一点的距离
    protected HashMap<Integer, IMarkerDelegate> zonePointDistanceMarkerMap;

    /**
     * Zone WayPoints that lie on the computed hull, in hull order; drawZoneAndLine rebuilds it and
     * getConvexHullWayPointList rotates it in place.
     */
    protected List<WayPoint> convexHullWayPointList;

    /**
     * Text marker at the hull centre showing the zone area; drawZoneArea creates it once and
     * afterwards only moves it and swaps its icon.
     */
    protected IMarkerDelegate zoneAreaMarker;
    protected boolean setPathLine = true; // 是否画轨迹线
    /**
     * Taken from the drag flag of the last addZonePoint call; zone edge and area labels are drawn
     * only while it is true.
     */
    protected boolean isInZoneEdit = true;
    /**
     * The side lines, their number labels, the plain vertex markers and the two endpoint markers
     * of the selected side are all filled by drawZoneLine and emptied by clearZoneLine.
     */
    protected List<IPolylineDelegate> zoneSideLineList;
    protected List<IMarkerDelegate> zoneSideMarkerList;
    protected List<IMarkerDelegate> zoneSidePointMarkerList;
    protected List<IMarkerDelegate> zoneSidePointMarkerSelectList;

    /**
     * Kept so reloadMarkerAndLine can redraw the side lines after a map type switch; clearZoneLine
     * sets both to null.
     */
    protected List<WayPoint> zonePointList; // 区域航边的点集合
    protected List<ZoneLine> zoneLineList; // 区域航边的边集合

    // 外接多边形数据
    protected ConvexHullAlgo convexHullAlgo;
    /**
     * Hull vertices in projected integer coordinates. Its last entry is skipped when matching
     * markers in drawZoneAndLine and is not counted in isConvexHull.
     */
    protected LinkedList<Point> convexHullList;

    /**
     * Bound to the constructing thread's looper and used to delay route marker creation by 100 ms.
     * Each bulk update clears its pending callbacks first.
     */
    protected Handler handler = new Handler();

    protected List<IMarkerDelegate> deliveryMarkerList;
    protected List<IMarkerDelegate> preShotsnapMarkerList;
    protected List<IMarkerDelegate> rtShotsnapMarkerList;
    /**
     * Flight trail polyline; its object holds the geo type most recently written to it.
     */
    protected IPolylineDelegate pathLine;
    /**
     * Single polyline through all route markers in list order, moved in place once created.
     */
    protected IPolylineDelegate manyPointPolyline;
    /**
     * One two-point line from the plane to a target, shared by the click-fly point, the current
     * route waypoint and the delivery point. Whichever method finds it non-null only moves its
     * endpoints.
     */
    protected IPolylineDelegate onePointLine;
    /**
     * Views of the most recently inflated click-fly info window, kept so updateFccDistance and
     * updateClickFlyInfoWindowLatLng can change its text without rebuilding it.
     */
    private TextView desc1Tv, desc2Tv;
    private ImageView clickFlyStatusBtn;
    private TextView clickDeliveryBtn;
    /**
     * Zone fill drawn through the hull vertices once three or more zone markers exist.
     */
    protected IPolygonDelegate zonePointPolygon;
    /**
     * Background fill over all zone points, added by drawZoneLine.
     */
    protected IPolygonDelegate zoneSidePolygon;
    /**
     * When true in zone mode, map clicks add route waypoints instead of zone vertices.
     */
    protected boolean isZoneEditMode = false;

    /**
     * Stores the view and mode and requests the map. All map setup happens in the ready callback,
     * while the marker lists and maps are created here so that they are never null.
     */
    public GcsMapFeatureImapImp(IMapViewDelegate mapView, int mode, final OnMapLoadedListener onMapLoadedListener) {
        // 地图主体
        this.mMapView = mapView;

        flyMode = mode;

        mMapView.getMapAsyc(new OnMapReadyCallback() {
            @Override
            public void onMapReady(IMapDelegate map) {
                // Every later call that checks aMap != null starts doing work from this point.
                aMap = map;

                // Only click-fly mode supplies a custom info window; the other modes keep the
                // map's default.
                if (flyMode == MODE_FLY_STAND) {
                    aMap.setInfoWindowAdapter(GcsMapFeatureImapImp.this);
                }
                aMap.setOnMarkerDragListener(GcsMapFeatureImapImp.this);
                aMap.setOnMarkerClickListener(GcsMapFeatureImapImp.this);
                aMap.setOnMapClickListener(GcsMapFeatureImapImp.this);

                aMap.getUiSettings().setZoomControlsEnabled(false);
                aMap.getUiSettings().setRotateGesturesEnabled(false);
                aMap.getUiSettings().setCompassEnabled(false);

                // Any cached value other than MAP_SATELLITE falls back to the normal map.
                int mapType = CacheManager.getInstace().getMapType();
                if (mapType == MAP_SATELLITE) {
                    showMapType(MAP_SATELLITE);
                } else {
                    showMapType(MAP_NOMAL);
                }

                aMap.setOnCameraChangeListener(new OnCameraChangeListener() {
                    @Override
                    public void onCameraChanged(ILatLng iLatLng, float zoom) {
                        // After every camera move the click-fly info window is shown again, and
                        // the new centre is recorded for reloadMarkerAndLine.
                        if (onePointMarker != null) {
                            onePointMarker.showInfoWindow();
                        }

                        centerLatLng = iLatLng;

                        if (mOnMapCameraChangeListener != null) {
                            // Listeners receive the map's scale per pixel together with the new
                            // centre and zoom.
                            double scale = aMap.getScalePerPixel();
                            mOnMapCameraChangeListener.onCameraChanged(iLatLng, zoom, scale);
                        }
                    }

                    @Override
                    public void onCameraChangedFinish(ILatLng iLatLng, float v) {

                    }
                });

                // On the Google implementation the caller's loaded callback fires right here, in
                // addition to the loaded listener registered below.
                if (aMap.getMapImpType() == MapImpType.MAP_IMP_TYPE_GOOGLE) {
                    if (onMapLoadedListener != null) {
                        onMapLoadedListener.onMapLoaded();
                    }
                }

                // When the map reports loaded, the caller is notified first; then the camera jumps
                // to the plane at zoom 16 if a plane marker exists.
                aMap.setOnMapLoadedListener(new OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        if (onMapLoadedListener != null) {
                            onMapLoadedListener.onMapLoaded();
                        }
                        moveToPlane();
                    }
                });
            }
        });

        manyPointMarkerList = new ArrayList<>();
        manyPointDistanceMarkerMap = new HashMap<>();

        zonePointMarkerList = new ArrayList<>();
        zonePointDistanceMarkerMap = new HashMap<>();
        convexHullWayPointList = new ArrayList<>();

        zoneSideLineList = new ArrayList<>();
        zoneSideMarkerList = new ArrayList<>();
        zoneSidePointMarkerList = new ArrayList<>();
        zoneSidePointMarkerSelectList = new ArrayList<>();

        deliveryMarkerList = new ArrayList<>();
        preShotsnapMarkerList = new ArrayList<>();
        rtShotsnapMarkerList = new ArrayList<>();
    }

    /**
     * 获取地图
     *
     * @return aMap
     */
    @Override
    public IMapDelegate getMap() {
        return aMap;
    }

    /**
     * 获取飞行模式
     *
     * @return flyMode
     */
    @Override
    public int getFlyMode() {
        return flyMode;
    }

    /**
     * 定位
     */
    @Override
    public void requestLocation() {
    }

    /**
     * 使地图可点击和marker可拖拽
     *
     * @param enable
     */
    @Override
    public void setMapClickAndMarkDragEnable(boolean enable) {
        // Each route marker is marked editable whatever enable is, which resets the flag that
        // updateCurWpNo clears on flown and current waypoints. The click-fly marker is made
        // non-draggable in both cases.
        mapClickEnable = enable;
        for (IMarkerDelegate marker : manyPointMarkerList) {
            marker.setDraggable(enable);
            marker.setEditable(true);
        }

        if (onePointMarker != null) { //不允许飞行过程中对点漂移
            onePointMarker.setDraggable(false);
        }
    }

    @Override
    public void setMapClickAndMarkDragEnable() {
        // Re-enables map clicks and restores dragging per marker from its editable flag, so
        // waypoints that updateCurWpNo marked as flown or current stay fixed.
        mapClickEnable = true;
        for (IMarkerDelegate marker : manyPointMarkerList) {
            boolean isEditAble = marker.getEditable();
            if (isEditAble) {
                marker.setDraggable(true);
            } else {
                marker.setDraggable(false);
            }

        }
    }

    /**
     * 显示飞机的位置 在地图上添加飞机图标
     *
     * @param lat      纬度
     * @param lon      经度
     * @param angle    飞机角度
     * @param geoType
     */
    @Override
    public void showPlane(double lat, double lon, float angle, int geoType) {
        // Positions rejected by IMapUtils.checkILatLng are ignored. Otherwise the plane marker is
        // created on first use and on each call is moved, tagged with geoType and given a new icon
        // with heading and distance label. Then the plane and route lines are redrawn and the
        // trail is extended when enabled.
        if (aMap != null) {
            ILatLng iLatLng = new ILatLng(lat, lon);
            if (IMapUtils.checkILatLng(iLatLng)) {
                if (planeMarker == null) {
                    IMarkerOptions markerOptions = new IMarkerOptions();
                    markerOptions.position(new ILatLng(lat, lon));
                    markerOptions.draggable(false);
                    markerOptions.anchor(0.5f, 0.3f);
                    markerOptions.zIndex(5f);
                    planeMarker = aMap.addMarker(markerOptions);
                }

                planeMarker.setPosition(new ILatLng(lat, lon));

                // The geo type tag tells reloadMarkerAndLine which coordinate conversion to apply
                // to the plane.
                planeMarker.setObject(geoType);

                // A fresh view is inflated on each call and rendered to a bitmap, so the rotation
                // and distance text are baked into the icon.
                View planeView = View.inflate(mMapView.getContext(), R.layout.view_plane_marker, null);
                ImageView planeIv = (ImageView) planeView.findViewById(R.id.iv_plane);
                planeAngle = angle;
                planeIv.setRotation(angle); //飞机方向
                TextView distanceTv = (TextView) planeView.findViewById(R.id.tv_fcc_distance);

                if (flyMode == MODE_FLY_STAND) { // click 模式
                    if (onePointMarker != null) {
                        distanceTv.setVisibility(View.VISIBLE);
                        // Distance to the click-fly point, rounded half-up to one decimal through
                        // BigDecimal: 7.25 becomes 7.3 and 12.34 becomes 12.3.
                        float distance = (float) IMapUtils.computeDistanceBetween(planeMarker.getPosition(), onePointMarker.getPosition());
                        BigDecimal temp = new BigDecimal(distance);
                        distance = temp.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                        distanceTv.setText(distance + getContext().getString(R.string.m));
                    } else {
                        distanceTv.setVisibility(View.INVISIBLE);
                    }
                } else {

                    // Route modes measure to the current waypoint, or to the start waypoint while
                    // no waypoint number is known.
                    IMarkerDelegate baseMarker = null;
                    int startPointIndex = 0;
                    float distance = 0;
                    // With no route markers the distance label is hidden.
                    if (manyPointMarkerList != null && manyPointMarkerList.size() > 0) {
                        // The first marker is the fallback base when no waypoint is flagged as
                        // the start, as in drawPlaneLine.
                        baseMarker = manyPointMarkerList.get(0);
                        for (IMarkerDelegate pointMarker : manyPointMarkerList) {
                            WayPoint point = (WayPoint) pointMarker.getObject();
                            if (point.isStartPoint) {
                                baseMarker = pointMarker;
                                startPointIndex = manyPointMarkerList.indexOf(pointMarker);
                                break;
                            }
                        }


                        // curWpNo counts from the start marker. With the start at index 2 and
                        // curWpNo 3, the target is index 2 + 3 - 1 = 4. When that index is past
                        // the end of the list, the distance stays 0.
                        if (curWpNo != -1 && curWpNo != 0) {
                            //距离当前航点的距离
                            if (manyPointMarkerList.size() > (curWpNo - 1 + startPointIndex)) {
                                IMarkerDelegate curPointMarker = manyPointMarkerList.get(curWpNo - 1 + startPointIndex);
                                distance = (float) IMapUtils.computeDistanceBetween(planeMarker.getPosition(), curPointMarker.getPosition());
                            }
                        } else {
                            //距离起始航点的距离
                            distance = (float) IMapUtils.computeDistanceBetween(planeMarker.getPosition(), baseMarker.getPosition());
                        }

                        distanceTv.setVisibility(View.VISIBLE);
                        BigDecimal temp = new BigDecimal(distance);
                        distance = temp.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        distanceTv.setText(distance + getContext().getString(R.string.m));
                    } else {
                        distanceTv.setVisibility(View.INVISIBLE);
                    }
                }

                Bitmap bitmap = ViewUtils.convertViewToBitmap(planeView);
                planeMarker.setIcon(bitmap);

                // Both lines depend on the plane position just set, so they are redrawn after the
                // marker moves.
                drawPlaneLine();
                drawPointsLine();

                Log.d("baseMapFragment", "showPlane on map");

                // 画轨迹线
                if (setPathLine) {
                    // Trail points are throttled inside drawPathLine, so this call does not add a
                    // point every time.
                    drawPathLine(lat, lon, geoType);
                }

            }
        }
    }

    /**
     * 移除地图上的飞机图标
     */
    @Override
    public void removePlane() {

        // The shared plane-to-target line is removed with the plane; the next showPlane call can
        // recreate both.
        if (planeMarker != null) {
            planeMarker.remove();
            planeMarker = null;
        }

        if (onePointLine != null) {
            onePointLine.remove();
            onePointLine = null;
        }
    }

    /**
     * 使地图显示人的位置
     *
     * @param lat
     * @param lon
     * @param geoType 0 是 GCJ-02 1 是GPS
     */
    @Override
    public void showPerson(double lat, double lon, int geoType) {
        // Creates the person marker once and afterwards only moves it; the geo type tag is
        // refreshed either way.
        if (aMap != null) {
            ILatLng iLatLng = new ILatLng(lat, lon);
            if (IMapUtils.checkILatLng(iLatLng)) {
                if (personMarker == null) {
                    IMarkerOptions markerOptions = new IMarkerOptions();
                    markerOptions.position(new ILatLng(lat, lon));
                    View personView = View.inflate(mMapView.getContext(), R.layout.view_person_point, null);
                    markerOptions.icon(IBitmapDescriptorFactory.fromView(personView));
                    markerOptions.draggable(false);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.zIndex(1f);
                    personMarker = aMap.addMarker(markerOptions);

                    // On the Google implementation the plane marker is removed and nulled whenever
                    // this method adds a new marker; the next showPlane call creates it again.
                    if (planeMarker != null && aMap.getMapImpType() == MapImpType.MAP_IMP_TYPE_GOOGLE) {
                        planeMarker.remove();
                        planeMarker = null;
                    }
                } else {
                    personMarker.setPosition(new ILatLng(lat, lon));
                }

                personMarker.setObject(geoType);
            }
        }
    }

    /**
     * 使地图显示Home点的位置
     *
     * @param lat
     * @param lon
     * @param geoType 0 是 GCJ-02 1 是GPS
     */
    @Override
    public void showHome(double lat, double lon, int geoType) {
        // Same create-once-then-move flow as showPerson, applied to the home marker.
        if (aMap != null) {
            ILatLng iLatLng = new ILatLng(lat, lon);
            if (IMapUtils.checkILatLng(iLatLng)) {
                if (homeMarker == null) {
                    IMarkerOptions markerOptions = new IMarkerOptions();
                    markerOptions.position(new ILatLng(lat, lon));
                    View homeView = View.inflate(mMapView.getContext(), R.layout.view_home_point, null);
                    markerOptions.icon(IBitmapDescriptorFactory.fromView(homeView));
                    markerOptions.draggable(false);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.zIndex(1f);
                    homeMarker = aMap.addMarker(markerOptions);
                    if (planeMarker != null && aMap.getMapImpType() == MapImpType.MAP_IMP_TYPE_GOOGLE) {
                        planeMarker.remove();
                        planeMarker = null;
                    }
                } else {
                    homeMarker.setPosition(new ILatLng(lat, lon));
                }

                homeMarker.setObject(geoType);
            }
        }
    }

    /**
     * 使地图缩小
     */
    @Override
    public void zoomOut() {
        // Zoom steps are applied to the camera immediately, without animation.
        if (aMap != null)
            aMap.moveCamera(ICameraUpdateFactory.zoomOut());
    }

    /**
     * 使地图放大
     */
    @Override
    public void zoomIn() {
        if (aMap != null)
            aMap.moveCamera(ICameraUpdateFactory.zoomIn());
    }

    /**
     * 按照指定缩放等级显示地图
     */
    @Override
    public void zoomTo(float level) {
        if (aMap != null)
            aMap.moveCamera(ICameraUpdateFactory.zoomTo(level));
    }

    /**
     * 移动到飞机位置
     */
    @Override
    public void moveToPlane() {
        // Jumps to the plane at a fixed zoom of 16; does nothing before the first showPlane.
        if (planeMarker != null) {
            ILatLng iLatLng = planeMarker.getPosition();
            moveToPoint(iLatLng.latitude, iLatLng.longitude, 16);
        }
    }

    /**
     * 带动画移动到飞机位置
     */
    @Override
    public void animateToPlane() {
        if (aMap != null && planeMarker != null) {
            final ILatLng iLatLng = planeMarker.getPosition();
            // Posted to the map view's queue; the camera then animates to the plane at zoom 16
            // over 200 ms.
            mMapView.getSelfView().post(new Runnable() {
                @Override
                public void run() {
                    aMap.animateCamera(ICameraUpdateFactory.newLatLngZoom(iLatLng, 16), 200L);
                }
            });
        }
    }

    /**
     * 移动到飞机位置
     */
    @Override
    public void moveToPlaneFirst() {
        // Behaves exactly like moveToPlane.
        if (planeMarker != null) {
            ILatLng iLatLng = planeMarker.getPosition();
            moveToPoint(iLatLng.latitude, iLatLng.longitude, 16);
        }
    }

    /**
     * 按照点集合绘制轨迹线
     *
     * @param basePoints 轨迹线的点集合
     */
    @Override
    public void drawPathLine(List<WayPoint> basePoints) {
        // Replaces the whole trail with the given points. Setting lastUpdateTime here holds off
        // the throttled single-point drawPathLine for the next 500 ms.
        if (aMap != null) {
            List<ILatLng> iLatLngs = new ArrayList<>();

            for (WayPoint wayPoint : basePoints) {
                iLatLngs.add(wayPoint.getLatLngForMap());
            }

            if (pathLine == null) {
                IPolylineOptions basePolylineOptions = new IPolylineOptions();
                basePolylineOptions.color(getContext().getResources().getColor(R.color.color_path_line));
                basePolylineOptions.setDottedLine(false);
                basePolylineOptions.width(1.5f);
                basePolylineOptions.zIndex(3f);
                basePolylineOptions.addAll(iLatLngs);

                pathLine = aMap.addPolyline(basePolylineOptions);
            } else {
                pathLine.setPoints(iLatLngs);
                lastUpdateTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 移动到人的位置
     */
    @Override
    public void moveToPerson() {
        // Recentres at the current zoom when a person marker exists, and in every case calls
        // MapLocationManager's requestLocation.
        if (personMarker != null) {
            ILatLng iLatLng = personMarker.getPosition();
            moveToPoint(iLatLng.latitude, iLatLng.longitude);
        }
        MapLocationManager.getInstance().requestLocation();
    }

    /**
     * 设置地图类型
     *
     * @param type  类型 1 为普通地图 2为卫星地图
     */
    @Override
    public void showMapType(int type) {
        // Values other than MAP_NOMAL and MAP_SATELLITE leave the map type unchanged; no marker
        // coordinates are converted here.
        if (aMap != null) {
            if (type == MAP_NOMAL) {
                aMap.setMapType(MapType.MAP_TYPE_NORMAL);
            } else if (type == MAP_SATELLITE) {
                aMap.setMapType(MapType.MAP_TYPE_SATELLITE);
            }
        }
    }

    /**
     * 切换地图类型时转换marker和线的坐标
     *
     * @param type 类型 1 为普通地图 2为卫星地图
     */
    private void reloadMarkerAndLine(int type) {
        // Converts the person, home and plane positions by calling their show methods again. With
        // the satellite type and a GCJ-tagged marker, the position goes through
        // GCJPointer.toWGSPointer and is tagged WGS. In every other case it goes through
        // WGSPointer.toGCJPointer and is tagged GCJ. Waypoint, zone and side layers are then
        // rebuilt from their WayPoints.
        if (aMap != null) {
            ILatLng iLatLng;
            if (personMarker != null) {
                iLatLng = personMarker.getPosition();
                // Each marker's tag is the geo type passed to its show method, read here as an
                // int.
                if (type == MAP_SATELLITE && (int) (personMarker.getObject()) == WayPoint.GEO_TYPE_GCJ) {
                    GCJPointer gcjPointer = new GCJPointer(iLatLng.latitude, iLatLng.longitude);
                    WGSPointer wgsPointer = gcjPointer.toWGSPointer();
                    showPerson(wgsPointer.getLatitude(), wgsPointer.getLongitude(), WayPoint.GEO_TYPE_WGS);
                } else {
                    WGSPointer wgsPointer = new WGSPointer(iLatLng.latitude, iLatLng.longitude);
                    GCJPointer gcjPointer = wgsPointer.toGCJPointer();
                    showPerson(gcjPointer.getLatitude(), gcjPointer.getLongitude(), WayPoint.GEO_TYPE_GCJ);
                }
            }

            if (homeMarker != null) {
                iLatLng = homeMarker.getPosition();
                if (type == MAP_SATELLITE && (int) (homeMarker.getObject()) == WayPoint.GEO_TYPE_GCJ) {
                    GCJPointer gcjPointer = new GCJPointer(iLatLng.latitude, iLatLng.longitude);
                    WGSPointer wgsPointer = gcjPointer.toWGSPointer();
                    showHome(wgsPointer.getLatitude(), wgsPointer.getLongitude(), WayPoint.GEO_TYPE_WGS);
                } else {
                    WGSPointer wgsPointer = new WGSPointer(iLatLng.latitude, iLatLng.longitude);
                    GCJPointer gcjPointer = wgsPointer.toGCJPointer();
                    showHome(gcjPointer.getLatitude(), gcjPointer.getLongitude(), WayPoint.GEO_TYPE_GCJ);
                }

            }

            if (planeMarker != null) {
                iLatLng = planeMarker.getPosition();

                if (type == MAP_SATELLITE && (int) (planeMarker.getObject()) == WayPoint.GEO_TYPE_GCJ) {
                    GCJPointer gcjPointer = new GCJPointer(iLatLng.latitude, iLatLng.longitude);
                    WGSPointer wgsPointer = gcjPointer.toWGSPointer();
                    showPlane(wgsPointer.getLatitude(), wgsPointer.getLongitude(), planeAngle, WayPoint.GEO_TYPE_WGS);
                } else {
                    WGSPointer wgsPointer = new WGSPointer(iLatLng.latitude, iLatLng.longitude);
                    GCJPointer gcjPointer = wgsPointer.toGCJPointer();
                    showPlane(gcjPointer.getLatitude(), gcjPointer.getLongitude(), planeAngle, WayPoint.GEO_TYPE_GCJ);
                }
            }

            // Waypoint markers are not converted: they move back to their WayPoint's map
            // coordinates, and their lines and labels are redrawn.
            if (onePointMarker != null) {
                WayPoint wayPoint = (WayPoint) onePointMarker.getObject();
                onePointMarker.setPosition(new ILatLng(wayPoint.getLatitudeForMap(), wayPoint.getLongitudeForMap()));

                drawStandLine();

                onePointMarker.showInfoWindow();
            }

            if (manyPointMarkerList.size() > 0) {
                for (IMarkerDelegate pointMarker : manyPointMarkerList) {
                    WayPoint wayPoint = (WayPoint) pointMarker.getObject();
                    pointMarker.setPosition(new ILatLng(wayPoint.getLatitudeForMap(), wayPoint.getLongitudeForMap()));
                    drawMarkerDistance(pointMarker);
                }
                drawPointsLine();
            }

            if (zonePointMarkerList.size() > 0) {
                for (IMarkerDelegate zonePointMarker : zonePointMarkerList) {
                    WayPoint wayPoint = (WayPoint) zonePointMarker.getObject();
                    zonePointMarker.setPosition(new ILatLng(wayPoint.getLatitudeForMap(), wayPoint.getLongitudeForMap()));
                }
                drawZoneDistance();
                drawZoneAndLine();
                drawZoneArea();
            }

            // Side lines are rebuilt from the lists kept by the last drawZoneLine call.
            if (zoneLineList != null && zonePointList != null) {
                drawZoneLine(zoneLineList, zonePointList);
            }

            //画路径线
            if (pathLine != null) {
                // The trail has no per-point tag, so the whole line is converted in one direction
                // chosen only by type, and then its tag is reset.
                if (type == MAP_SATELLITE) {
                    List<ILatLng> gcjlatlngList = new ArrayList<>(pathLine.getPoints());
                    List<ILatLng> wgslatlngList = new ArrayList<>();
                    for (ILatLng latLng : gcjlatlngList) {
                        GCJPointer gcjPointer = new GCJPointer(latLng.latitude, latLng.longitude);
                        WGSPointer wgsPointer = gcjPointer.toWGSPointer();
                        wgslatlngList.add(new ILatLng(wgsPointer.getLatitude(), wgsPointer.getLongitude()));
                    }
                    pathLine.setPoints(wgslatlngList);
                    pathLine.setObject(WayPoint.GEO_TYPE_WGS);
                } else {
                    List<ILatLng> wgslatlngList = new ArrayList<>(pathLine.getPoints());
                    List<ILatLng> gcjlatlngList = new ArrayList<>();
                    for (ILatLng latLng : wgslatlngList) {
                        WGSPointer wgsPointer = new WGSPointer(latLng.latitude, latLng.longitude);
                        GCJPointer gcjPointer = wgsPointer.toGCJPointer();
                        gcjlatlngList.add(new ILatLng(gcjPointer.getLatitude(), gcjPointer.getLongitude()));
                    }
                    pathLine.setPoints(gcjlatlngList);
                    pathLine.setObject(WayPoint.GEO_TYPE_GCJ);
                }
            }

            // centerLatLng is normally set by the camera listener; the current camera target is
            // the fallback before any camera change.
            if (centerLatLng == null) {
                centerLatLng = aMap.getCameraPosition().target;
            }

            // The centre is converted in the same direction as the trail, and the camera moves
            // there while keeping its current zoom.
            if (type == MAP_SATELLITE) {
                GCJPointer gcjPointer = new GCJPointer(centerLatLng.latitude, centerLatLng.longitude);
                WGSPointer wgsPointer = gcjPointer.toWGSPointer();
                moveToPoint(wgsPointer.getLatitude(), wgsPointer.getLongitude(), (float) aMap.getCameraPosition().zoom);
            } else {
                WGSPointer wgsPointer = new WGSPointer(centerLatLng.latitude, centerLatLng.longitude);
                GCJPointer gcjPointer = wgsPointer.toGCJPointer();
                moveToPoint(gcjPointer.getLatitude(), gcjPointer.getLongitude(), (float) aMap.getCameraPosition().zoom);
            }
        }
    }

    /**
     * 移动到指定位置 并改变地图缩放等级
     *
     * @param lat      纬度
     * @param lon      经度
     * @param level
     */
    @Override
    public void moveToPoint(final double lat, final double lon, final float level) {
        // Positions rejected by checkILatLng are ignored; the camera move is posted to the map
        // view's queue instead of running inline.
        if (aMap != null) {
            ILatLng iLatLng = new ILatLng(lat, lon);
            if (IMapUtils.checkILatLng(iLatLng)) {
                mMapView.getSelfView().post(new Runnable() {
                    @Override
                    public void run() {
                        aMap.moveCamera(ICameraUpdateFactory.newLatLngZoom(new ILatLng(lat, lon), level));
                    }
                });
            }
        }
    }

    /**
     * 移动到指定位置
     *
     * @param lat      纬度
     * @param lon      经度
     */
    @Override
    public void moveToPoint(final double lat, final double lon) {
        if (aMap != null) {
            ILatLng iLatLng = new ILatLng(lat, lon);
            if (IMapUtils.checkILatLng(iLatLng)) {
                mMapView.getSelfView().post(new Runnable() {
                    @Override
                    public void run() {
                        // The zoom is read when the posted task runs, so the camera keeps whatever
                        // zoom it has at that moment.
                        aMap.moveCamera(ICameraUpdateFactory.newLatLngZoom(new ILatLng(lat, lon), (float) aMap.getCameraPosition().zoom));
                    }
                });

            }
        }
    }

    public Context getContext() {
        return mMapView.getContext();
    }

    /**
     * 获取显示信息弹框视图
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(IMarkerDelegate marker) {

        // Builds a window only in MODE_FLY_STAND and only for markers whose object is a WayPoint;
        // every other case returns null. The text views and status button are stored in fields so
        // later updates can edit this window in place.
        View popView = null;
        switch (flyMode) {
            case MODE_FLY_STAND:
                if (marker.getObject() instanceof WayPoint) {
                    WayPoint wayPoint = (WayPoint) marker.getObject();
                    popView = View.inflate(mMapView.getContext(), R.layout.view_info_window_clickfly, null);
                    desc1Tv = (TextView) popView.findViewById(R.id.tv_piont_desc1);
                    desc2Tv = (TextView) popView.findViewById(R.id.tv_piont_desc2);

                    clickFlyStatusBtn = (ImageView) popView.findViewById(R.id.iv_clickfly_status);
                    String pointDesc2 = getContext().getString(R.string.clickfly_wp_desc2);

                    // Without a plane the altitude text is blank. With a plane but no posture
                    // data, setText is skipped and the speed is appended to the layout's initial
                    // text.
                    if (planeMarker == null) {
                        desc1Tv.setText("");
                    } else {
                        TXGPostureData postureData = TXGSdkManager.getInstance().getPostureData();
                        if (postureData != null) {
                            BigDecimal temp = new BigDecimal(postureData.getRelaAlt());
                            String altFormat = String.format(getContext().getString(R.string.alt_desc), "" + (temp.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
                            desc1Tv.setText(altFormat + "  ");
                        }
                    }

                    // Speed is shown as the fixed string 5, matching the 5.0 speed that
                    // onMapClickForClickFly sets on the waypoint.
                    String speedFormat = String.format(getContext().getString(R.string.speed_desc), "5");
                    desc1Tv.append(speedFormat);

                    // Shows the waypoint's WGS coordinates to six decimals, longitude before
                    // latitude, in the order passed to the format string.
                    DecimalFormat df = new DecimalFormat("0.000000");
                    desc2Tv.setText(String.format(pointDesc2, "" + df.format(wayPoint.getWgsLongitude()), "" + df.format(wayPoint.getWgsLatitude())));

                    // Once the point is being flown the go button is hidden. Otherwise, on the
                    // Google implementation, a click on the window is forwarded to the go listener
                    // with the status button as the clicked view.
                    if (wayPoint.isOnFly) {
                        clickFlyStatusBtn.setVisibility(View.GONE);
                    } else {
                        if (aMap.getMapImpType() == MapImpType.MAP_IMP_TYPE_GOOGLE) {
                            aMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(IMarkerDelegate iMarkerDelegate) {
                                    if (onClickFlyGoListener != null)
                                        onClickFlyGoListener.onClick(clickFlyStatusBtn);
                                }
                            });
                        }
                    }


                    // The button carries the WayPoint as its tag for the go listener.
                    clickFlyStatusBtn.setTag(wayPoint);
                    if (onClickFlyGoListener != null) {
                        clickFlyStatusBtn.setOnClickListener(onClickFlyGoListener);
                    }
                }
                break;
        }

        return popView;
    }


    @Override
    public void setOnClickFlyGoListener(View.OnClickListener onClickListener) {
        this.onClickFlyGoListener = onClickListener;
    }

    /**
     * 隐藏飞行按钮 并隐藏弹框
     */
    @Override
    public void hideClickFlyGoBtn() {
        // Marks the click-fly and delivery waypoints as being flown, so getInfoWindow hides the go
        // button when it rebuilds the window. The click-fly window is shown again so the change is
        // drawn.
        if (onePointMarker != null) {
            WayPoint wayPoint = (WayPoint) onePointMarker.getObject();
            wayPoint.isOnFly = true;
            if (clickFlyStatusBtn != null)
                clickFlyStatusBtn.setVisibility(View.GONE);
            onePointMarker.showInfoWindow();
        }

        if (curDeliverayMarker != null) {
            WayPoint wayPoint = (WayPoint) curDeliverayMarker.getObject();
            wayPoint.isOnFly = true;
            if (clickDeliveryBtn != null) {
                clickDeliveryBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hindClickFlyPopAndMarker() {
        hideInfoWindow();
        removeOnePointMarker();
    }

    /**
     * 隐藏弹框
     */
    @Override
    public void hideInfoWindow() {
        if (onePointMarker != null) {
            onePointMarker.hideInfoWindow();
        }

        if (curDeliverayMarker != null) {
            curDeliverayMarker.hideInfoWindow();
        }

    }

    @Override
    public void updateFccDistance() {
        // Refreshes the altitude and speed text in the stored click-fly window. It runs only in
        // click-fly mode, with a window already inflated and both the plane and click-fly markers
        // present.
        if (flyMode == MODE_FLY_STAND && desc1Tv != null && planeMarker != null && onePointMarker != null) {

            // Only Mapbox markers get an explicit updateInfoWindow call before the text is
            // changed.
            if (onePointMarker instanceof MapboxMarker)
                ((MapboxMarker) onePointMarker).updateInfoWindow();

            if (planeMarker == null) {
                desc1Tv.setText("");
            } else {
                TXGPostureData postureData = TXGSdkManager.getInstance().getPostureData();
                if (postureData != null) {
                    BigDecimal temp = new BigDecimal(postureData.getRelaAlt());
                    String altFormat = String.format(getContext().getString(R.string.alt_desc), "" + (temp.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
                    desc1Tv.setText(altFormat + "  ");
                } else {
                    desc1Tv.setText("");
                }
            }

            String speedFormat = String.format(getContext().getString(R.string.speed_desc), "5");
            desc1Tv.append(speedFormat);

        }
    }

    /**
     * Rewrites the coordinate line of the stored click-fly window from the marker's WayPoint, in
     * the same six-decimal, longitude-first format as getInfoWindow; onDrag calls it while the
     * point is dragged.
     */
    public void updateClickFlyInfoWindowLatLng() {
        if (flyMode == MODE_FLY_STAND && desc2Tv != null && onePointMarker != null) {

            if (onePointMarker instanceof MapboxMarker)
                ((MapboxMarker) onePointMarker).updateInfoWindow();

            String pointDesc2 = getContext().getString(R.string.clickfly_wp_desc2);
            WayPoint point = (WayPoint) onePointMarker.getObject();
            DecimalFormat df = new DecimalFormat("0.000000");
            desc2Tv.setText(String.format(pointDesc2, "" + df.format(point.getWgsLongitude()), "" + df.format(point.getWgsLatitude())));
        }
    }

    // 更新单点标记的拖拽开关
    @Override
    public void updateOnePointMarkerDraggable(boolean draggable) {
        if (onePointMarker != null) {
            onePointMarker.setDraggable(draggable);
        }
    }

    @Override
    public void setDrawPathLine(boolean isDraw) {
        // Turning the trail off removes the polyline; turning it back on starts a new trail at the
        // next showPlane.
        this.setPathLine = isDraw;
        if (setPathLine == false && pathLine != null) {
            pathLine.remove();
            pathLine = null;
        }
    }

    @Override
    public void removeOnePointMarker() {
        // The shared plane-to-target line is removed as well, whichever target it was joining.
        if (onePointMarker != null) {
            onePointMarker.remove();
            onePointMarker = null;
        }

        if (onePointLine != null) {
            onePointLine.remove();
            onePointLine = null;
        }
    }

    /**
     * Adds one point to the trail, creating the line on the first call. A point is appended only
     * when more than 500 ms have passed since lastUpdateTime and it differs from the position
     * recorded by the previous call. With lastUpdateTime at 1000 ms, a call at 1300 ms appends
     * nothing but is recorded in lastLatlng. A call at 1600 ms appends its point unless it equals
     * that recorded position, and sets lastUpdateTime to 1600.
     */
    public void drawPathLine(double lat, double lon, int geoType) {
        if (aMap != null) {
            if (pathLine == null) {
                IPolylineOptions basePolylineOptions = new IPolylineOptions();
                basePolylineOptions.color(getContext().getResources().getColor(R.color.color_path_line));
                basePolylineOptions.setDottedLine(false);
                basePolylineOptions.width(1.5f);
                basePolylineOptions.zIndex(3f);
                basePolylineOptions.add(new ILatLng(lat, lon));

                pathLine = aMap.addPolyline(basePolylineOptions);
            } else {
                ILatLng currentLatLng = new ILatLng(lat, lon);
                // 每 500ms 最多添加一个轨迹点
                if (System.currentTimeMillis() - lastUpdateTime > 500) {
                    if (lastLatlng == null || !lastLatlng.equals(currentLatLng)) {
                        pathLine.add(currentLatLng);
                    }
                    lastUpdateTime = System.currentTimeMillis();
                }

                lastLatlng = currentLatLng;

            }

            pathLine.setObject(geoType);
        }
    }

    /**
     * 画飞机与航点的连线
     */
    public void drawPlaneLine() {
        // Keeps onePointLine joining the plane to its target. In stand mode the target is the
        // click-fly point. In route and zone modes it is the current waypoint, found as in
        // showPlane by offsetting curWpNo from the first start-flagged marker, or index 0 when
        // none is flagged. The line is moved when it exists and created only when a plane marker
        // exists.
        if (aMap != null) {
            if (flyMode == MODE_FLY_STAND) {
                drawStandLine();
            } else if (flyMode == MODE_FLY_POINTS || flyMode == MODE_FLY_ZONE) {
                if (manyPointMarkerList.size() != 0) {
                    IMarkerDelegate baseMarker = manyPointMarkerList.get(0);
                    int startPointIndex = 0;
                    for (IMarkerDelegate pointMarker : manyPointMarkerList) {
                        WayPoint point = (WayPoint) pointMarker.getObject();
                        if (point.isStartPoint) {
                            baseMarker = pointMarker;
                            startPointIndex = manyPointMarkerList.indexOf(pointMarker);
                            break;
                        }
                    }

                    // With curWpNo -1 this test reads size > startPointIndex - 2, which any
                    // non-empty list passes. With a waypoint number it keeps the get below within
                    // range.
                    if (manyPointMarkerList.size() > curWpNo - 1 + startPointIndex) {
                        ILatLng curWpLatlng = null;
                        if (curWpNo != -1 && curWpNo != 0) {
                            IMarkerDelegate curWpMarker = manyPointMarkerList.get(curWpNo - 1 + startPointIndex);
                            curWpLatlng = curWpMarker.getPosition();
                        } else {
                            curWpLatlng = baseMarker.getPosition();
                        }

                        if (onePointLine != null && planeMarker != null) {
                            ArrayList<ILatLng> listpoint = new ArrayList<>();
                            listpoint.add(planeMarker.getPosition());
                            listpoint.add(curWpLatlng);
                            onePointLine.setPoints(listpoint);
                        } else {
                            if (manyPointMarkerList.size() > 0 && planeMarker != null) { //显示飞机和当前航点连线
                                IPolylineOptions polylineOptions = new IPolylineOptions();
                                polylineOptions.color(mMapView.getContext().getResources().getColor(R.color.color_plane_line));
                                polylineOptions.width(2.0f);
                                polylineOptions.zIndex(1f);
                                polylineOptions.add(planeMarker.getPosition());
                                polylineOptions.add(curWpLatlng);
                                onePointLine = aMap.addPolyline(polylineOptions);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 画飞机与投放点之间的路线
     */
    public void drawDeliveryLine() {
        // Same line logic as drawStandLine, with the delivery marker as the target; nothing is
        // drawn while curDeliverayMarker is null.
        if (curDeliverayMarker != null) {
            if (onePointLine != null && planeMarker != null) {
                ArrayList<ILatLng> listpoint = new ArrayList<>();
                listpoint.add(planeMarker.getPosition());
                listpoint.add(curDeliverayMarker.getPosition());
                onePointLine.setPoints(listpoint);
            } else {
                if (planeMarker != null) { //显示飞机和当前选中航点连线
                    IPolylineOptions polylineOptions = new IPolylineOptions();
                    polylineOptions.color(mMapView.getContext().getResources().getColor(R.color.color_points_line));
                    polylineOptions.width(2.0f);
                    polylineOptions.zIndex(1f);
                    polylineOptions.add(planeMarker.getPosition());
                    polylineOptions.add(curDeliverayMarker.getPosition());
                    onePointLine = aMap.addPolyline(polylineOptions);
                }
            }
        }
    }

    /**
     * 画随意点与飞机之间的线
     */
    public void drawStandLine() {
        if (onePointMarker != null && aMap != null) {
            // The line stays where it is while the plane marker is away (the Google map drops it
            // when another marker is added); showPlane redraws it.
            if (onePointLine != null && planeMarker != null) {
                ArrayList<ILatLng> listpoint = new ArrayList<>();
                listpoint.add(planeMarker.getPosition());
                listpoint.add(onePointMarker.getPosition());
                onePointLine.setPoints(listpoint);
            } else {
                if (planeMarker != null) { //显示飞机和当前选中航点连线
                    IPolylineOptions polylineOptions = new IPolylineOptions();
                    polylineOptions.color(mMapView.getContext().getResources().getColor(R.color.color_points_line));
                    polylineOptions.width(2.0f);
                    polylineOptions.zIndex(1f);
                    polylineOptions.add(planeMarker.getPosition());
                    polylineOptions.add(onePointMarker.getPosition());
                    onePointLine = aMap.addPolyline(polylineOptions);
                }
            }
        }
    }

    /**
     * 画航点与航点间的路线
     */
    public void drawPointsLine() {
        // Returns at once when there are no route markers, leaving any existing lines untouched.
        // Otherwise it updates the plane line first, then moves or creates the polyline through
        // every marker in list order.
        if (aMap != null) {
            if (manyPointMarkerList.size() == 0) {
                return;
            }

            drawPlaneLine();

            if (manyPointPolyline != null) {
                ArrayList<ILatLng> listpoint = new ArrayList<>();
                for (IMarkerDelegate marker : manyPointMarkerList) {
                    listpoint.add(marker.getPosition());
                }
                manyPointPolyline.setPoints(listpoint);
            } else {
                IPolylineOptions polylineOptions = new IPolylineOptions();
                polylineOptions.color(mMapView.getContext().getResources().getColor(R.color.color_points_line));
                polylineOptions.setDottedLine(false);
                polylineOptions.width(2f);
                polylineOptions.zIndex(1f);
                for (IMarkerDelegate pointMarker : manyPointMarkerList) {
                    polylineOptions.add(pointMarker.getPosition());
                }

                manyPointPolyline = aMap.addPolyline(polylineOptions);
            }
        }
    }

    @Override
    public boolean isConvexHull() {
        // True only with three or more zone markers and a hull list whose length minus one reaches
        // the marker count. For example, 4 markers and a 5-entry hull give 5 - 1 >= 4, which is
        // true; a 4-entry hull gives 3 >= 4, which is false. The hull checked is the one computed
        // by the last drawZoneAndLine.
        if (zonePointMarkerList.size() < 3) {
            return false;
        } else {
            if (convexHullList != null && convexHullList.size() - 1 >= zonePointMarkerList.size()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void clearZonePoint() {
        // Removes the zone vertex markers, their edge labels, the hull, the fill and the area
        // marker. Side lines from drawZoneLine are left for clearZoneLine.
        for (IMarkerDelegate marker : zonePointMarkerList) {
            marker.remove();
        }
        zonePointMarkerList.clear();

        for (Map.Entry<Integer, IMarkerDelegate> entry : zonePointDistanceMarkerMap.entrySet()) {
            IMarkerDelegate distanceMarker = entry.getValue();
            distanceMarker.remove();
        }
        zonePointDistanceMarkerMap.clear();

        if (convexHullList != null) {
            convexHullList.clear();
        }

        if (zonePointPolygon != null) {
            zonePointPolygon.remove();
            zonePointPolygon = null;
        }

        if (zoneAreaMarker != null) {
            zoneAreaMarker.remove();
            zoneAreaMarker = null;
        }
    }

    // 电子围栏多边形的点集合
    ArrayList<ILatLng> zonelatLngs = new ArrayList<ILatLng>();

    /**
     * 绘制电子围栏的区域填充和边界线
     */
    private void drawZoneAndLine() {
        // The first call only creates the polygon through the markers in list order. Later calls
        // rebuild it: with three or more markers, positions are projected with MercatorProjection,
        // truncated to int and passed to JarvisMarch. Each hull entry except the last is then
        // matched back to the markers, filling zonelatLngs and convexHullWayPointList in hull
        // order. With fewer markers the polygon follows list order.
        if (aMap != null) {
            if (zonePointPolygon != null) {
                zonelatLngs.clear();

                if (zonePointMarkerList.size() >= 3) {
                    LinkedList<Point> points = new LinkedList<Point>();
                    int x;
                    int y;
                    // The hull WayPoint list is refilled from scratch on every rebuild with three
                    // or more points.
                    convexHullWayPointList.clear();
                    for (IMarkerDelegate pointMarker : zonePointMarkerList) {
                        ILatLng latLng = pointMarker.getPosition();

                        x = (int) MercatorProjection.longitudeToX(latLng.longitude);
                        y = (int) MercatorProjection.latitudeToY(latLng.latitude);
                        Point p = new Point(x, y);
                        points.add(p);
                    }
                    convexHullAlgo = new JarvisMarch(points);
                    convexHullList = convexHullAlgo.convexHull();

                    for (int i = 0; i < convexHullList.size(); i++) {
                        Point p = convexHullList.get(i);
                        for (IMarkerDelegate pointMarker : zonePointMarkerList) {
                            if (i < convexHullList.size() - 1) {
                                ILatLng latLng = pointMarker.getPosition();

                                x = (int) MercatorProjection.longitudeToX(latLng.longitude);
                                y = (int) MercatorProjection.latitudeToY(latLng.latitude);
                                Point markerPt = new Point(x, y);
                                // Matching compares truncated projected integers, so two markers
                                // that truncate to the same point are both added for one hull
                                // vertex.
                                if (p.x == markerPt.x && p.y == markerPt.y) {
                                    zonelatLngs.add(pointMarker.getPosition());
                                    convexHullWayPointList.add((WayPoint) pointMarker.getObject());
                                }
                            }
                        }
                    }
                } else {
                    for (IMarkerDelegate pointMarker : zonePointMarkerList) {
                        zonelatLngs.add(pointMarker.getPosition());
                    }
                }

                zonePointPolygon.setPoints(zonelatLngs);
            } else {
                IPolygonOptions polygonOptions = new IPolygonOptions();
                polygonOptions.fillColor(mMapView.getContext().getResources().getColor(R.color.color_polygon_fill));
                polygonOptions.strokeColor(mMapView.getContext().getResources().getColor(R.color.color_points_line));
                polygonOptions.strokeWidth(3);
                polygonOptions.zIndex(1f);
                zonelatLngs.clear();
                for (IMarkerDelegate pointMarker : zonePointMarkerList) {
                    zonelatLngs.add(pointMarker.getPosition());
                }
                polygonOptions.addAll(zonelatLngs);
                zonePointPolygon = aMap.addPolygon(polygonOptions);
            }
        }
    }

    @Override
    public List<WayPoint> getConvexHullWayPointList() {
        // Rotates the hull list in place so that waypoint no 1 comes first, keeping hull order:
        // [3, 1, 2] gives startNo 1 and becomes [1, 2, 3]. When no entry has no 1, startNo equals
        // the size and the rotation leaves the order unchanged. The field itself is returned, so
        // callers see later rebuilds.
        int startNo = 0;
        for (WayPoint wayPoint : convexHullWayPointList) {
            if (wayPoint.no == 1) {
                break;
            }
            startNo++;
        }

        Collections.rotate(convexHullWayPointList, -startNo);

        return convexHullWayPointList;
    }


    /**
     * @param pointList
     * @Description : "更新所有航点的Marker"
     */
    @Override
    public void updateManyPointsMarker(final List<WayPoint> pointList) {
        // Removes every route marker, distance label, plane line and route polyline. After 100 ms
        // it creates one marker per waypoint in list order, redraws the route and fits the camera
        // to the points plus the plane with 100 dp padding. A null or empty list leaves the route
        // cleared.
        if (aMap != null) {
            // Markers still waiting from an earlier call are dropped, so only this list is added.
            handler.removeCallbacksAndMessages(null);
            for (IMarkerDelegate pointMarker : manyPointMarkerList) {
                pointMarker.remove();
            }

            for (Map.Entry<Integer, IMarkerDelegate> entry : manyPointDistanceMarkerMap.entrySet()) {
                IMarkerDelegate distanceMarker = entry.getValue();
                distanceMarker.remove();
            }

            if (onePointLine != null) {
                onePointLine.remove();
                onePointLine = null;
            }

            if (manyPointPolyline != null) {
                manyPointPolyline.remove();
                manyPointPolyline = null;
            }

            manyPointDistanceMarkerMap.clear();
            manyPointMarkerList.clear();

            // The bounds builder is created before the empty check but filled only in the delayed
            // task.
            final ILatLngBounds.Builder builder = new ILatLngBounds.Builder();
            if (pointList == null || pointList.size() == 0)
                return;

            // Each marker's distance label is drawn before the marker joins the list, so the
            // previous marker must already sit at index no - 2. This holds when the list is
            // numbered 1, 2, 3 in order.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (WayPoint wayPoint : pointList) {
                        ILatLng iLatLng = new ILatLng(wayPoint.getLatitudeForMap(), wayPoint.getLongitudeForMap());

                        builder.include(iLatLng);

                        IMarkerOptions markerOption = new IMarkerOptions();
                        markerOption.position(iLatLng);
                        PointMarkerView pointMarkerView = new PointMarkerView(mMapView.getContext());
                        pointMarkerView.setPointNo(wayPoint.no);
                        if (wayPoint.isStartPoint) {
                            if (wayPoint.isChecked) {
                                pointMarkerView.setForStartPointSelect();
                            } else {
                                pointMarkerView.setForStartPoint();
                            }
                        } else {
                            if (wayPoint.isChecked) {
                                pointMarkerView.setForPointSelect();
                            }
                        }

                        // flyStatus 2 selects the on-way background and 1 the flown background,
                        // the same values that updateCurWpNo writes.
                        if (2 == wayPoint.flyStatus) {//正在飞行
                            pointMarkerView.setBackgroudForOnWay();

                        } else if (1 == wayPoint.flyStatus) {//已飞过
                            pointMarkerView.setBackgroudForHasFlown();
                        }

                        markerOption.icon(IBitmapDescriptorFactory.fromView(pointMarkerView));
                        markerOption.anchor(0.5f, 0.5f);
                        markerOption.draggable(true);
                        IMarkerDelegate pointMarker = aMap.addMarker(markerOption);

                        pointMarker.setObject(wayPoint);
                        drawMarkerDistance(pointMarker);
                        manyPointMarkerList.add(pointMarker);

                    }

                    drawPointsLine();

                    if (planeMarker != null) {
                        builder.include(planeMarker.getPosition());
                    }

                    // The camera is fitted once, after all markers exist, to a box holding every
                    // waypoint and the plane.
                    aMap.moveCamera(ICameraUpdateFactory.newLatLngBounds(builder.build(), DisplayUtil.dip2px(getContext(), 100)));

                }
            }, 100);

        }
    }

    /**
     * @param pointList
     * @Description : "更新所有航点的Marker", 取消所有点的拖动功能
     */
    @Override
    public void updateManyPointsMarkerDisableDrag(final List<WayPoint> pointList) {
        // Same rebuild as updateManyPointsMarker, except that each marker is made non-draggable
        // after it is added and the camera padding is 80 dp.
        if (aMap != null) {
            handler.removeCallbacksAndMessages(null);
            for (IMarkerDelegate pointMarker : manyPointMarkerList) {
                pointMarker.remove();
            }

            for (Map.Entry<Integer, IMarkerDelegate> entry : manyPointDistanceMarkerMap.entrySet()) {
                IMarkerDelegate distanceMarker = entry.getValue();
                distanceMarker.remove();
            }

            if (onePointLine != null) {
                onePointLine.remove();
                onePointLine = null;
            }

            if (manyPointPolyline != null) {
                manyPointPolyline.remove();
                manyPointPolyline = null;
            }

            manyPointDistanceMarkerMap.clear();
            manyPointMarkerList.clear();

            final ILatLngBounds.Builder builder = new ILatLngBounds.Builder();
            if (pointList == null || pointList.size() == 0)
                return;


            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (WayPoint wayPoint : pointList) {
                        ILatLng iLatLng = new ILatLng(wayPoint.getLatitudeForMap(), wayPoint.getLongitudeForMap());
                        builder.include(iLatLng);

                        IMarkerOptions markerOption = new IMarkerOptions();
                        markerOption.position(iLatLng);
                        PointMarkerView pointMarkerView = new PointMarkerView(mMapView.getContext());
                        pointMarkerView.setPointNo(wayPoint.no);
                        if (wayPoint.isStartPoint) {
                            if (wayPoint.isChecked) {
                                pointMarkerView.setForStartPointSelect();
                            } else {
                                pointMarkerView.setForStartPoint();
                            }
                        } else {
                            if (wayPoint.isChecked) {
                                pointMarkerView.setForPointSelect();
                            }
                        }

                        if (2 == wayPoint.flyStatus) {//正在飞行
                            pointMarkerView.setBackgroudForOnWay();

                        } else if (1 == wayPoint.flyStatus) {//已飞过
                            pointMarkerView.setBackgroudForHasFlown();
                        }

                        markerOption.icon(IBitmapDescriptorFactory.fromView(pointMarkerView));
                        markerOption.anchor(0.5f, 0.5f);
                        markerOption.draggable(true);
                        IMarkerDelegate pointMarker = aMap.addMarker(markerOption);

                        pointMarker.setObject(wayPoint);
                        // The options ask for a draggable marker, and dragging is then turned off
                        // on the created marker.
                        pointMarker.setDraggable(false);
                        drawMarkerDistance(pointMarker);
                        manyPointMarkerList.add(pointMarker);

                    }

                    drawPointsLine();

                    if (planeMarker != null) {
                        builder.include(planeMarker.getPosition());
                    }

                    aMap.moveCamera(ICameraUpdateFactory.newLatLngBounds(builder.build(), DisplayUtil.dip2px(getContext(), 80)));
                }
            }, 100);

        }
    }


    /**
     * 更新waypoints list里面index位置的waypoint
     *
     * @param index
     */
    @Override
    public void updateManyPointsMarker(int index, WayPoint wayPoint) {
        // Replaces the WayPoint, position and icon of an existing marker; an out-of-range index
        // throws from List.get. Both its own label and the next marker's label are redrawn,
        // because both distances depend on this position.
        IMarkerDelegate marker = manyPointMarkerList.get(index);

        marker.setObject(wayPoint);

        ILatLng iLatLng = new ILatLng(wayPoint.getLatitudeForMap(), wayPoint.getLongitudeForMap());
        marker.setPosition(iLatLng);
        PointMarkerView pointMarkerView = new PointMarkerView(mMapView.getContext());
        pointMarkerView.setPointNo(wayPoint.no);
        if (wayPoint.isStartPoint) {
            if (wayPoint.isChecked) {
                pointMarkerView.setForStartPointSelect();
            } else {
                pointMarkerView.setForStartPoint();
            }
        } else {
            if (wayPoint.isChecked) {
                pointMarkerView.setForPointSelect();
            }
        }

        marker.setIcon(pointMarkerView);

        drawMarkerDistance(marker);
        if (index != manyPointMarkerList.size() - 1) {
            IMarkerDelegate nextMarker = manyPointMarkerList.get(index + 1);
            drawMarkerDistance(nextMarker);
        }
        drawPointsLine();
    }

    /**
     * 添加新的预设点
     */
    @Override
    public void addWayPoint(WayPoint wayPoint) {

        // Appends a route marker whose label number comes from the list size rather than
        // wayPoint.no. The two agree when callers number waypoints consecutively, as
        // onMapClickForPointsFly does.
        ILatLng iLatLng = new ILatLng(wayPoint.getLatitudeForMap(), wayPoint.getLongitudeForMap());

        IMarkerOptions markerOption = new IMarkerOptions();
        markerOption.position(iLatLng);
        PointMarkerView pointMarkerView = new PointMarkerView(mMapView.getContext());
        pointMarkerView.setPointNo(manyPointMarkerList.size() + 1);
        if (wayPoint.isStartPoint) {
            if (wayPoint.isChecked) {
                pointMarkerView.setForStartPointSelect();
            } else {
                pointMarkerView.setForStartPoint();
            }
        } else {
            if (wayPoint.isChecked) {
                pointMarkerView.setForPointSelect();
            }
        }
        markerOption.icon(IBitmapDescriptorFactory.fromView(pointMarkerView));
        markerOption.anchor(0.5f, 0.5f);
        markerOption.draggable(true);
        markerOption.visible(true);
        IMarkerDelegate addMarker = aMap.addMarker(markerOption);

        addMarker.setObject(wayPoint);

        // The marker joins the list before drawMarkerDistance, which does nothing on an empty
        // list.
        manyPointMarkerList.add(addMarker);

        drawMarkerDistance(addMarker);

        drawPointsLine();
        if (planeMarker != null && aMap.getMapImpType() == MapImpType.MAP_IMP_TYPE_GOOGLE) {
            planeMarker.remove();
            planeMarker = null;
        }
    }

    /**
     * 在列表点后添加新的电子围栏的点
     *
     * @param wayPoint
     */
    @Override
    public void addZonePoint(WayPoint wayPoint, final boolean drag) {
        // Adds a zone vertex marker with an icon pre-rendered to a bitmap, draggable only when
        // drag is true. drag also sets isInZoneEdit, which together with more than two points
        // gates the edge and area labels. The hull fill is redrawn for every added point.
        if (aMap != null) {
            isInZoneEdit = drag;
            ILatLng iLatLng = new ILatLng(wayPoint.getLatitudeForMap(), wayPoint.getLongitudeForMap());

            IMarkerOptions markerOption = new IMarkerOptions();
            markerOption.position(iLatLng);
            PointMarkerView pointMarkerView = new PointMarkerView(mMapView.getContext());
            pointMarkerView.setPointNo(wayPoint.no);
            pointMarkerView.setPointForZone(drag);
            if (wayPoint.isStartPoint) {
                if (wayPoint.isChecked) {
                    pointMarkerView.setForStartPointSelect();
                } else {
                    pointMarkerView.setForStartPoint();
                }
            } else {
                if (wayPoint.isChecked) {
                    pointMarkerView.setForPointSelect();
                }
            }

            // The view is rendered to a bitmap here, while route markers pass their view to
            // fromView.
            Bitmap bitmap = ViewUtils.convertViewToBitmap(pointMarkerView);
            markerOption.icon(IBitmapDescriptorFactory.fromBitmap(bitmap));

            markerOption.anchor(0.5f, 0.5f);
            markerOption.draggable(drag);
            IMarkerDelegate pointMarker = aMap.addMarker(markerOption);

            pointMarker.setObject(wayPoint);

            zonePointMarkerList.add(pointMarker);

            drawZoneAndLine();   //画多边形和边界线

            if (isInZoneEdit && zonePointMarkerList.size() > 2) {
                drawZoneDistance();  //画编号和边之间的长度
                drawZoneArea();  //画中心点的文字
            }

            if (planeMarker != null && aMap.getMapImpType() == MapImpType.MAP_IMP_TYPE_GOOGLE) {
                planeMarker.remove();
                planeMarker = null;
            }
        }
    }

    private void drawZoneArea() {
        // Places a text marker at the centre of the hull waypoints showing the area in units of
        // R.string.m2, truncated to an int: 1234.9 shows as 1234. A new TextView is built each
        // time and used as the icon.
        if (isInZoneEdit && zonePointMarkerList.size() > 2) {
            TextView tv = new TextView(getContext());
            int hPading = DisplayUtil.dip2px(getContext(), 11);
            int vPading = DisplayUtil.dip2px(getContext(), 2);
            tv.setPadding(hPading,vPading, hPading,vPading);
            tv.setBackgroundResource(R.drawable.bg_zone_area);
            tv.setTextColor(getContext().getResources().getColor(R.color.text_area_color));

            // Hull order from getConvexHullWayPointList, starting at waypoint 1, feeds both the
            // centre and the area calculation.
            List<WayPoint> wayPoints = getConvexHullWayPointList();
            ILatLngBounds.Builder builder = new ILatLngBounds.Builder();
            for (WayPoint wayPoint : wayPoints) {
                ILatLng latLng = new ILatLng(wayPoint.getLatitudeForMap(), wayPoint.getLongitudeForMap());
                builder.include(latLng);
                Log.d("polygon point", "no:" + wayPoint.no);
            }

            ILatLng centerLatlng = IMapUtils.calPolygonCenterPoint(builder.getLatLngList());

            int area = (int) IMapUtils.computeArea(builder.getLatLngList());


            tv.setText(area + getContext().getString(R.string.m2));
            tv.setTextSize(10);

            if (zoneAreaMarker == null) {
                IMarkerOptions markerOption = new IMarkerOptions();
                markerOption.position(centerLatlng);
                markerOption.icon(IBitmapDescriptorFactory.fromView(tv));
                markerOption.anchor(0.5f, 0.5f);
                markerOption.draggable(false);
                markerOption.visible(true);
                zoneAreaMarker = aMap.addMarker(markerOption);
            } else {
                zoneAreaMarker.setPosition(centerLatlng);
                zoneAreaMarker.setIcon(tv);
            }
        }
    }

    /**
     * 更新电子围栏list里面index位置的waypoint
     *
     * @param index
     * @param newPoint
     */
    @Override
    public void updateZonePoint(int index, WayPoint newPoint) {
        // Moves the marker at index and swaps in the new WayPoint, then redraws the edge labels,
        // the route lines and the hull fill, in that order.
        if (aMap != null) {
            IMarkerDelegate oldMarker = zonePointMarkerList.get(index);

            oldMarker.setPosition(new ILatLng(newPoint.getLatitudeForMap(), newPoint.getLongitudeForMap()));
            oldMarker.setObject(newPoint);

            drawZoneDistance();
            drawPointsLine();
            drawZoneAndLine();
        }
    }

    /**
     * 移动到电子围栏区域
     */
    @Override
    public void moveToZone() {
        // Fits the camera around all zone markers with 80 dp padding.
        if (aMap != null) {
            ILatLngBounds.Builder builder = new ILatLngBounds.Builder();
            for (IMarkerDelegate pointMarker : zonePointMarkerList) {
                builder.include(pointMarker.getPosition());
            }

            aMap.moveCamera(ICameraUpdateFactory.newLatLngBounds(builder.build(), DisplayUtil.dip2px(getContext(), 80)));
        }
    }

    @Override
    public void selectZonePoint(int index, boolean selected) {
        // Rebuilds every zone marker icon as a numbered zone-style point and gives the select
        // style only to index when selected is true. Passing false therefore clears the selection
        // on all markers. Start-point styling is not applied here.
        if (aMap != null) {
            for (int i = 0; i < zonePointMarkerList.size(); i++) {
                IMarkerDelegate oldMarker = zonePointMarkerList.get(i);
                WayPoint newPoint = (WayPoint) oldMarker.getObject();

                PointMarkerView pointMarkerView = new PointMarkerView(mMapView.getContext());
                pointMarkerView.setPointNo(newPoint.no);
                pointMarkerView.setPointForZone(true);

                if (i == index && selected) {
                    pointMarkerView.setForPointSelect();
                }

                oldMarker.setIcon(pointMarkerView);
            }
        }
    }

    @Override
    public void removeZonePoint(int index, WayPoint newPoint) {
        if (aMap != null) {
            // Later markers shift down one index while their icon numbers and WayPoint no values
            // stay as they were; only the hull fill is redrawn.
            IMarkerDelegate oldMarker = zonePointMarkerList.remove(index);

            oldMarker.remove();

            drawZoneAndLine();
        }
    }

    @Override
    public void onMarkerDragStart(IMarkerDelegate iMarkerDelegate) {
        onDrag(iMarkerDelegate);
    }

    @Override
    public void onMarkerDrag(IMarkerDelegate iMarkerDelegate) {
        onDrag(iMarkerDelegate);
    }

    /**
     * marker拖拽时绘制marker与marker的路径
     *
     * @param marker
     */
    private void onDrag(IMarkerDelegate marker) {

        // Copies the marker's new position into its WayPoint, notifies the drag listener, then
        // redraws by mode. Click-fly updates the plane line and window text. Route mode redraws
        // this label, the next label and the lines. Zone mode redraws the hull, edge labels and
        // area for zone vertices, or route labels and lines for route waypoints. Any exception,
        // such as a marker whose object is not a WayPoint, is caught and printed.
        try {
            WayPoint wayPoint = (WayPoint) marker.getObject();
            wayPoint.setLatLngForMap(marker.getPosition().latitude, marker.getPosition().longitude);
            if (onMarkDragListener != null)
                onMarkDragListener.onMapDrag(wayPoint);

            if(flyMode == MODE_FLY_STAND){
                drawStandLine();
                updateFccDistance();
                updateClickFlyInfoWindowLatLng();
            }else if(flyMode == MODE_FLY_POINTS){
                drawMarkerDistance(marker);
                // index is the dragged marker's list position; the last marker has no following
                // label to update.
                int index = manyPointMarkerList.indexOf(marker);
                if (index != manyPointMarkerList.size() - 1) {
                    IMarkerDelegate nextMarker = manyPointMarkerList.get(index + 1);
                    drawMarkerDistance(nextMarker);
                }

                drawPointsLine();
            }else if(flyMode == MODE_FLY_ZONE){

                if(wayPoint.isZonePoint){
                    drawZoneAndLine(); //画多边形和边界线
                    drawZoneDistance();  //画编号和边之间的长度
                    drawZoneArea();  //画中心点的文字
                }else{
                    int index = manyPointMarkerList.indexOf(marker);
                    if (index != manyPointMarkerList.size() - 1) {
                        IMarkerDelegate nextMarker = manyPointMarkerList.get(index + 1);
                        drawMarkerDistance(nextMarker);
                    }
                    drawMarkerDistance(marker);
                    drawPointsLine();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMarkerDragEnd(IMarkerDelegate iMarkerDelegate) {

    }

    @Override
    public boolean onMapMarkerClick(IMarkerDelegate iMarkerDelegate) {

        if (onMarkClickListener != null) {
            onMarkClickListener.onMarkClick(iMarkerDelegate.getObject());
        }

        // The listener receives the marker's attached object, which may be null; the method
        // returns true only when that object is null.
        return iMarkerDelegate.getObject() == null;
    }

    @Override
    public void onMapClickForClickFly(double lat, double lon) {
        // Reuses the click-fly marker when it exists and is visible, moving it and making it
        // draggable; otherwise a new marker is added. A default WayPoint at the click gets the
        // aircraft's relative altitude when posture data exists and a speed of 5. It is then
        // attached, reported to the click listener, joined to the plane and shown in the info
        // window.
        ILatLng iLatLng = new ILatLng(lat, lon);
        if (onePointMarker == null || !onePointMarker.isVisible()) {
            IMarkerOptions markerOption = new IMarkerOptions();
            markerOption.position(iLatLng);
            markerOption.title(lat + " " + lon);
            PointMarkerView pointMarkerView = new PointMarkerView(mMapView.getContext());
            markerOption.icon(IBitmapDescriptorFactory.fromView(pointMarkerView));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.draggable(true);
            onePointMarker = aMap.addMarker(markerOption);

            if (planeMarker != null && aMap.getMapImpType() == MapImpType.MAP_IMP_TYPE_GOOGLE) {
                planeMarker.remove();
                planeMarker = null;
            }

        } else {
            onePointMarker.setDraggable(true);
            onePointMarker.setPosition(iLatLng);
        }


        // Only altitude and speed are set on top of the result of buildDefaultForMap.
        WayPoint wayPoint = WayPoint.buildDefaultForMap(iLatLng.latitude, iLatLng.longitude);

        if (TXGSdkManager.getInstance().getPostureData() != null) {
            wayPoint.altitude = TXGSdkManager.getInstance().getPostureData().getRelaAlt();
        }
        wayPoint.speed = 5.0f;
        onePointMarker.setObject(wayPoint);

        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(wayPoint);
        }

        drawStandLine(); //画飞机到点的线
        // showInfoWindow comes last, so getInfoWindow reads the WayPoint that was just attached.
        onePointMarker.showInfoWindow();
    }

    /**
     * Same flow as onMapClickForClickFly for the delivery marker, with the WayPoint's delay set to
     * 5. drawDeliveryLine runs before curDeliverayMarker is assigned, so on the first click it
     * finds no target; when the marker is reused it sees the moved marker.
     */
    public void onMapClickForDeliveryFood(double lat, double lon) {
        ILatLng iLatLng = new ILatLng(lat, lon);
        if (clickDeliverMarker == null || !clickDeliverMarker.isVisible()) {
            IMarkerOptions markerOption = new IMarkerOptions();
            markerOption.position(iLatLng);
            markerOption.title(lat + " " + lon);
            PointMarkerView pointMarkerView = new PointMarkerView(mMapView.getContext());
            markerOption.icon(IBitmapDescriptorFactory.fromView(pointMarkerView));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.draggable(true);

            clickDeliverMarker = aMap.addMarker(markerOption);

            if (planeMarker != null && aMap.getMapImpType() == MapImpType.MAP_IMP_TYPE_GOOGLE) {
                planeMarker.remove();
                planeMarker = null;
            }

        } else {
            clickDeliverMarker.setDraggable(true);
            clickDeliverMarker.setPosition(iLatLng);
        }

        WayPoint wayPoint = WayPoint.buildDefaultForMap(iLatLng.latitude, iLatLng.longitude);

        if (TXGSdkManager.getInstance().getPostureData() != null) {
            wayPoint.altitude = TXGSdkManager.getInstance().getPostureData().getRelaAlt();
        }
        wayPoint.speed = 5.0f;
        wayPoint.delay = 5;
        clickDeliverMarker.setObject(wayPoint);

        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(wayPoint);
        }

        drawDeliveryLine();
        curDeliverayMarker = clickDeliverMarker;
        clickDeliverMarker.showInfoWindow();
    }

    @Override
    public void onMapClickForPointsFly(double lat, double lon) {

        // Route waypoints are capped at 128, and any click beyond that only shows a toast. The
        // first point becomes the start point, and each point gets a no equal to its 1-based list
        // position, which addWayPoint and drawMarkerDistance rely on.
        if (manyPointMarkerList.size() >= 128) {
            ToastCommon.getInstance().show(getContext(), R.string.max_128_wp);
        } else {
            WayPoint wayPoint = WayPoint.buildDefaultForMap(lat, lon);
            if (manyPointMarkerList.size() == 0) {
                wayPoint.isStartPoint = true;
            }

            wayPoint.no = manyPointMarkerList.size() + 1;

            addWayPoint(wayPoint);

            if (onMapClickListener != null) {
                onMapClickListener.onMapClick(wayPoint);
            }

        }
    }

    public void onMapClickForZoneFly(double lat, double lon) {
        // Zone vertices are numbered by their 1-based position in the zone list and added as
        // draggable, which also turns isInZoneEdit on.
        WayPoint wayPoint = WayPoint.buildDefaultForMap(lat, lon);
        wayPoint.isZonePoint = true;
        wayPoint.no = zonePointMarkerList.size() + 1;
        addZonePoint(wayPoint,true);
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(wayPoint);
        }
    }


    @Override
    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    @Override
    public void setOnMarkDragListener(OnMarkDragListener onMarkerDragListener) {
        this.onMarkDragListener = onMarkerDragListener;
    }

    @Override
    public void setOnMarkClickListener(OnMarkClickListener onMarkerClickListener) {
        this.onMarkClickListener = onMarkerClickListener;
    }

    @Override
    public void onLocationRequested(double lat, double lon, String address) {
    }

    /**
     * 更新当前航点编号
     *
     * @param wpNo
     */
    @Override
    public void updateCurWpNo(int wpNo) {
        // Restyles route markers as telemetry progresses. 0 is treated as 1, and -1 restores every
        // marker to its plain, start or checked style. Otherwise, with the start marker at index
        // s, the marker at s + wpNo - 1 gets the on-way style and the one before it the flown
        // style, and both become non-editable. For example, s = 0 and wpNo 3 make index 2 current
        // and index 1 flown. s + wpNo - 1 must be a valid index.
        if (aMap != null) {
            if (wpNo == 0) {
                wpNo = 1;
            }
            curWpNo = wpNo;

            // curWpNo is stored before this check, so an empty route still records the number for
            // showPlane and drawPlaneLine.
            if (manyPointMarkerList.size() == 0) {
                return;
            }

            int startPointIndex = 0;
            for (IMarkerDelegate pointMarker : manyPointMarkerList) {
                WayPoint point = (WayPoint) pointMarker.getObject();
                if (point.isStartPoint) {
                    startPointIndex = manyPointMarkerList.indexOf(pointMarker);
                    break;
                }
            }

            if (wpNo == -1) {//恢复所有航点的图标
                for (int i = 0; i < manyPointMarkerList.size(); i++) {
                    IMarkerDelegate oldMarker = manyPointMarkerList.get(i);
                    WayPoint newPoint = (WayPoint) oldMarker.getObject();
                    PointMarkerView pointMarkerView = new PointMarkerView(mMapView.getContext());
                    pointMarkerView.setPointNo(newPoint.no);
                    if (newPoint.isStartPoint) {
                        if (newPoint.isChecked) {
                            pointMarkerView.setForStartPointSelect();
                        } else {
                            pointMarkerView.setForStartPoint();
                        }
                    } else {
                        if (newPoint.isChecked) {
                            pointMarkerView.setForPointSelect();
                        }
                    }

                    oldMarker.setIcon(pointMarkerView);

                }


                return;
            }

            //将上一个航点标记为已飞过
            int lastWpIndex = startPointIndex + wpNo - 1;
            // lastWpIndex > 0 skips the flown step for the very first waypoint, which has no
            // predecessor; index lastWpIndex - 1 is the waypoint before the current one.
            if (manyPointMarkerList.size() > (lastWpIndex) && lastWpIndex > 0) {
                IMarkerDelegate oldLastWpMarker = manyPointMarkerList.get(lastWpIndex - 1);
                WayPoint lastWayPoint = (WayPoint) oldLastWpMarker.getObject();

                PointMarkerView pointMarkerView = new PointMarkerView(mMapView.getContext());
                pointMarkerView.setPointNo(lastWayPoint.no);
                pointMarkerView.setBackgroudForHasFlown();
                oldLastWpMarker.setIcon(pointMarkerView);

                oldLastWpMarker.setEditable(false);

                lastWayPoint.flyStatus = 1;

            }

            //更新正在飞行航点的状态
            IMarkerDelegate oldCurWpMarker = manyPointMarkerList.get(lastWpIndex);
            WayPoint curWayPoint = (WayPoint) oldCurWpMarker.getObject();

            PointMarkerView pointMarkerView = new PointMarkerView(mMapView.getContext());
            pointMarkerView.setPointNo(curWayPoint.no);
            pointMarkerView.setBackgroudForOnWay();
            oldCurWpMarker.setIcon(pointMarkerView);

            oldCurWpMarker.setEditable(false);

            if (1 != curWayPoint.flyStatus) {//当航点已经标记为飞完时，状态不变
                curWayPoint.flyStatus = 2;
            }

        }
    }

    /**
     * 绘制Marker与上一个航点之间的距离
     *
     * @param pointMarker
     */
    private void drawMarkerDistance(final IMarkerDelegate pointMarker) {
        // Places or moves the distance label between a route marker and the one before it, keyed
        // by the waypoint's no. The previous marker is taken at index no - 2, so waypoint 3 pairs
        // with the marker at index 1. The label sits at the plain average of the two latitudes and
        // longitudes. Any exception, such as an index past the end of the list, is caught and
        // printed.
        if (manyPointMarkerList.size() != 0) {

            try {
                WayPoint wayPoint = (WayPoint) pointMarker.getObject();

                // Waypoint 1 has no predecessor and so gets no distance label.
                if (wayPoint.no == 1) {
                    return;
                }

                IMarkerDelegate beforeMarker = manyPointMarkerList.get(wayPoint.no - 2);
                IMarkerDelegate distanceMarker = manyPointDistanceMarkerMap.get(wayPoint.no);
                WayPoint beforeWayPoint = (WayPoint) beforeMarker.getObject();
                DistanceMarkerView distanceMarkerView = new DistanceMarkerView(mMapView.getContext());

                if (beforeMarker != null) {
                    double distance = IMapUtils.computeDistanceBetween(pointMarker.getPosition(), beforeMarker.getPosition());
                    distanceMarkerView.showDistanceView(distance);
                    ILatLng pointLatLng = new ILatLng(wayPoint.getLatitudeForMap(), wayPoint.getLongitudeForMap());
                    ILatLng beforePointLatLng = new ILatLng(beforeWayPoint.getLatitudeForMap(), beforeWayPoint.getLongitudeForMap());

                    ILatLng centerLatlng = new ILatLng((pointLatLng.latitude + beforePointLatLng.latitude) / 2, (pointLatLng.longitude + beforePointLatLng.longitude) / 2);

                    if (distanceMarker != null) { //更新当前的占位图标
                        distanceMarker.setPosition(centerLatlng);
                        distanceMarker.setIcon(distanceMarkerView);

                    } else {
                        IMarkerOptions markerOption = new IMarkerOptions();
                        markerOption.position(centerLatlng);
                        markerOption.icon(IBitmapDescriptorFactory.fromView(distanceMarkerView));
                        markerOption.anchor(0.5f, 0.5f);
                        markerOption.draggable(false);
                        markerOption.visible(true);
                        distanceMarker = aMap.addMarker(markerOption);

                        manyPointDistanceMarkerMap.put(wayPoint.no, distanceMarker);
                        if (planeMarker != null && aMap.getMapImpType() == MapImpType.MAP_IMP_TYPE_GOOGLE) {
                            planeMarker.remove();
                            planeMarker = null;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Removes all zone edge labels and adds one for each hull edge, walking the hull list from
     * waypoint 1. Each point pairs with the one before it, and the first pairs with the last to
     * close the ring. With hull [1, 2, 4], labels go on 4-1, 1-2 and 2-4, each keyed by the later
     * point's no.
     */
    private void drawZoneDistance() {
        if (aMap != null && isInZoneEdit && zonePointMarkerList.size() > 2) {
            List<WayPoint> zonePointList = getConvexHullWayPointList();
            for (Map.Entry<Integer, IMarkerDelegate> entry : zonePointDistanceMarkerMap.entrySet()) {
                IMarkerDelegate distanceMarker = entry.getValue();
                distanceMarker.remove();
            }

            zonePointDistanceMarkerMap.clear();

            for (int i = 0; i < zonePointList.size(); i++) {
                WayPoint point = zonePointList.get(i);

                int beforePointIndex = i - 1 == -1 ? zonePointList.size() - 1 : i - 1;
                WayPoint beforePoint = zonePointList.get(beforePointIndex);

                IMarkerDelegate beforeDistanceMarker = zonePointDistanceMarkerMap.get(point.no);
                if (beforeDistanceMarker != null) {
                    beforeDistanceMarker.remove();
                }

                DistanceMarkerView distanceMarkerView = new DistanceMarkerView(mMapView.getContext());
                double distance = IMapUtils.computeDistanceBetween(new ILatLng(point.getLatitudeForMap(), point.getLongitudeForMap()), new ILatLng(beforePoint.getLatitudeForMap(), beforePoint.getLongitudeForMap()));
                distanceMarkerView.showDistanceView(distance);
                ILatLng pointLatLng = new ILatLng(point.getLatitudeForMap(), point.getLongitudeForMap());
                ILatLng beforePointLatLng = new ILatLng(beforePoint.getLatitudeForMap(), beforePoint.getLongitudeForMap());

                ILatLng centerLatlng = new ILatLng((pointLatLng.latitude + beforePointLatLng.latitude) / 2, (pointLatLng.longitude + beforePointLatLng.longitude) / 2);

                IMarkerOptions markerOption = new IMarkerOptions();
                markerOption.position(centerLatlng);
                markerOption.icon(IBitmapDescriptorFactory.fromView(distanceMarkerView));
                markerOption.anchor(0.5f, 0.5f);
                markerOption.draggable(false);
                markerOption.visible(true);
                beforeDistanceMarker = aMap.addMarker(markerOption);

                zonePointDistanceMarkerMap.put(point.no, beforeDistanceMarker);
            }
        }
    }

    /**
     * 清除所有航线相关连线数据
     */
    @Override
    public void clearAllLineAndWayPoint() {

        // Removes the click-fly marker and all route markers, labels and lines; the plane, person,
        // home, trail, delivery and zone layers stay.
        if (onePointMarker != null) {
            onePointMarker.remove();
            onePointMarker = null;
        }

        for (IMarkerDelegate pointMarker : manyPointMarkerList) {
            pointMarker.remove();
        }
        manyPointMarkerList.clear();

        if (manyPointPolyline != null) {
            manyPointPolyline.remove();
            manyPointPolyline = null;
        }

        for (Map.Entry<Integer, IMarkerDelegate> entry : manyPointDistanceMarkerMap.entrySet()) {
            IMarkerDelegate distanceMarker = entry.getValue();
            distanceMarker.remove();
        }
        manyPointDistanceMarkerMap.clear();

        if (onePointLine != null) {
            onePointLine.remove();
            onePointLine = null;
        }
    }

    @Override
    public float calculateLineDistance(double startLat, double startLon, double endLat, double endLon) {
        // Returns 0 for every input; other distances here come from
        // IMapUtils.computeDistanceBetween.
        return 0;
    }

    @Override
    public void drawZoneLine(final List<ZoneLine> zoneLines, final List<WayPoint> pointList) {
        // Clears the previous side layer first. clearZoneLine nulls zoneLineList and
        // zonePointList, so the new lists are stored only after that call. Each side becomes a
        // polyline with a numbered midpoint label. A selected side is drawn wider in the select
        // colour and gets endpoint markers numbered 1 and 2, styled as start or end by
        // startPointIndex.
        if (aMap != null) {
            clearZoneLine();

            zoneLineList = zoneLines;
            zonePointList = pointList;

            WayPoint startPoint = null;
            WayPoint endPoint = null;

            for (int i = 0; i < zoneLines.size(); i++) {
                ZoneLine zoneLine = zoneLines.get(i);

                ILatLng start = new ILatLng(zoneLine.point1.getLatitudeForMap(), zoneLine.point1.getLongitudeForMap());
                ILatLng end = new ILatLng(zoneLine.point2.getLatitudeForMap(), zoneLine.point2.getLongitudeForMap());

                IPolylineOptions lineOptions;
                // If several sides are selected, startPoint and endPoint come from the last one.
                if (zoneLine.isSelected) {
                    startPoint = zoneLine.point1;
                    endPoint = zoneLine.point2;
                    lineOptions = new IPolylineOptions();
                    lineOptions.color(getContext().getResources().getColor(R.color.color_line_select));
                    lineOptions.setDottedLine(false);
                    lineOptions.width(5f);
                    lineOptions.zIndex(2f);
                    lineOptions.add(start);
                    lineOptions.add(end);

                    //画带标号的航边点
                    IMarkerOptions lineMarkerOption = new IMarkerOptions();
                    // The side's number label sits at the midpoint of its endpoints' latitudes and
                    // longitudes.
                    ILatLng centerLatlng = new ILatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
                    lineMarkerOption.position(centerLatlng);
                    LineMarkerView lineMarkerView = new LineMarkerView(mMapView.getContext());
                    lineMarkerView.setPointNo(zoneLine.lineNo);
                    lineMarkerView.setPointForSelect();
                    lineMarkerOption.icon(IBitmapDescriptorFactory.fromView(lineMarkerView));
                    lineMarkerOption.anchor(0.5f, 0.5f);
                    lineMarkerOption.draggable(false);
                    IMarkerDelegate lineMarker = aMap.addMarker(lineMarkerOption);
                    lineMarker.setObject(zoneLine);

                    zoneSideMarkerList.add(lineMarker);


                    //画航线的第一个点
                    IMarkerOptions sidePointMarkerOption1 = new IMarkerOptions();
                    sidePointMarkerOption1.position(start);
                    LineSelectPointMarkerView selectLinePointMarkerView1 = new LineSelectPointMarkerView(mMapView.getContext());
                    selectLinePointMarkerView1.setPointNo(1);
                    if (zoneLine.startPointIndex == 1) {
                        selectLinePointMarkerView1.setPointForStart();
                    } else {
                        selectLinePointMarkerView1.setPointForEnd();
                    }
                    sidePointMarkerOption1.icon(IBitmapDescriptorFactory.fromView(selectLinePointMarkerView1));
                    sidePointMarkerOption1.anchor(0.5f, 0.5f);
                    sidePointMarkerOption1.draggable(false);
                    sidePointMarkerOption1.zIndex(3f);
                    IMarkerDelegate selectLinePointMarker1 = aMap.addMarker(sidePointMarkerOption1);

                    zoneSidePointMarkerSelectList.add(selectLinePointMarker1);

                    //画航线的第二个点
                    IMarkerOptions sidePointMarkerOption2 = new IMarkerOptions();
                    sidePointMarkerOption2.position(end);
                    LineSelectPointMarkerView selectLinePointMarkerView2 = new LineSelectPointMarkerView(mMapView.getContext());
                    selectLinePointMarkerView2.setPointNo(2);
                    if (zoneLine.startPointIndex == 2) {
                        selectLinePointMarkerView2.setPointForStart();
                    } else {
                        selectLinePointMarkerView2.setPointForEnd();
                    }
                    sidePointMarkerOption2.icon(IBitmapDescriptorFactory.fromView(selectLinePointMarkerView2));
                    sidePointMarkerOption2.anchor(0.5f, 0.5f);
                    sidePointMarkerOption2.draggable(false);
                    sidePointMarkerOption2.zIndex(3f);
                    IMarkerDelegate selectLinePointMarker2 = aMap.addMarker(sidePointMarkerOption2);

                    zoneSidePointMarkerSelectList.add(selectLinePointMarker2);


                } else {
                    lineOptions = new IPolylineOptions();
                    lineOptions.color(getContext().getResources().getColor(R.color.color_line_default));
                    lineOptions.setDottedLine(false);
                    lineOptions.width(3f);
                    lineOptions.add(new ILatLng(zoneLine.point1.getLatitudeForMap(), zoneLine.point1.getLongitudeForMap()));
                    lineOptions.add(new ILatLng(zoneLine.point2.getLatitudeForMap(), zoneLine.point2.getLongitudeForMap()));
                    lineOptions.zIndex(1f);


                    //画带标号的航边点
                    IMarkerOptions lineMarkerOption = new IMarkerOptions();
                    ILatLng centerLatlng = new ILatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
                    lineMarkerOption.position(centerLatlng);
                    LineMarkerView lineMarkerView = new LineMarkerView(mMapView.getContext());
                    lineMarkerView.setPointNo(zoneLine.lineNo);
                    lineMarkerView.setPointForDefault();
                    lineMarkerOption.icon(IBitmapDescriptorFactory.fromView(lineMarkerView));
                    lineMarkerOption.anchor(0.5f, 0.5f);
                    lineMarkerOption.draggable(false);
                    IMarkerDelegate lineMarker = aMap.addMarker(lineMarkerOption);
                    lineMarker.setObject(zoneLine);

                    zoneSideMarkerList.add(lineMarker);
                }

                // Polylines for both selected and plain sides are collected in zoneSideLineList
                // for clearZoneLine.
                IPolylineDelegate sideLine = aMap.addPolyline(lineOptions);
                zoneSideLineList.add(sideLine);

            }

            // The fill polygon follows pointList order and has a transparent stroke, so only its
            // fill colour shows.
            IPolygonOptions polygonOptions = new IPolygonOptions();
            polygonOptions.fillColor(mMapView.getContext().getResources().getColor(R.color.color_zone_side_polygon_fill));
            polygonOptions.strokeColor(mMapView.getContext().getResources().getColor(android.R.color.transparent));
            polygonOptions.strokeWidth(15);
            for (WayPoint point : pointList) {
                polygonOptions.add(new ILatLng(point.getLatitudeForMap(), point.getLongitudeForMap()));

                // Precondition: zoneLines must contain a selected side, because startPoint and
                // endPoint are dereferenced here for every point. Points are matched to the
                // selected side's endpoints by their no.
                if (point.no != startPoint.no && point.no != endPoint.no) {     //除去选择的点
                    //画电子围栏的点
                    IMarkerOptions pointMarkerOptions = new IMarkerOptions();
                    ILatLng latLng = new ILatLng(point.getLatitudeForMap(), point.getLongitudeForMap());
                    pointMarkerOptions.position(latLng);
                    pointMarkerOptions.icon(IBitmapDescriptorFactory.fromView(View.inflate(getContext(), R.layout.view_zone_point_marker, null)));
                    pointMarkerOptions.anchor(0.5f, 0.5f);
                    pointMarkerOptions.draggable(false);
                    IMarkerDelegate pointMarker = aMap.addMarker(pointMarkerOptions);

                    zoneSidePointMarkerList.add(pointMarker);
                }
            }

            zoneSidePolygon = aMap.addPolygon(polygonOptions);
        }
    }

    @Override
    public void clearZoneLine() {
        zoneLineList = null;
        zonePointList = null;
        for (IMarkerDelegate lineMarker : zoneSideMarkerList) {
            lineMarker.remove();
        }
        zoneSideMarkerList.clear();

        for (IMarkerDelegate pointMarker : zoneSidePointMarkerSelectList) {
            pointMarker.remove();
        }
        zoneSidePointMarkerSelectList.clear();

        for (IMarkerDelegate pointMarker : zoneSidePointMarkerList) {
            pointMarker.remove();
        }
        zoneSidePointMarkerList.clear();

        for (IPolylineDelegate sideLine : zoneSideLineList) {
            sideLine.remove();
        }
        zoneSideLineList.clear();

        if (zoneSidePolygon != null) {
            zoneSidePolygon.remove();
        }
    }

    @Override
    public void setOnMapCameraChangeListener(OnMapCameraChangeListener onMapCameraChangeListener) {
        this.mOnMapCameraChangeListener = onMapCameraChangeListener;
    }

    @Override
    public void clearPathLine() {
        // Unlike setDrawPathLine(false), this leaves setPathLine on, so the next showPlane starts
        // a new trail.
        if (aMap != null) {
            if (pathLine != null) {
                pathLine.remove();
                pathLine = null;
            }
        }
    }

    @Override
    public void onMapClick(ILatLng iLatLng) {
        // Clicks are ignored until the map is ready and while setMapClickAndMarkDragEnable has
        // disabled them. In zone mode, isZoneEditMode sends clicks to route waypoints instead of
        // zone vertices. Exceptions from the handlers are caught and printed inside this callback.
        if (aMap != null && mapClickEnable) {

            try {
                if (flyMode == MODE_FLY_STAND) {
                    onMapClickForClickFly(iLatLng.latitude, iLatLng.longitude);
                } else if (flyMode == MODE_FLY_POINTS) {
                    onMapClickForPointsFly(iLatLng.latitude, iLatLng.longitude);
                } else if (flyMode == MODE_FLY_ZONE) {
                    if(isZoneEditMode){
                        onMapClickForPointsFly(iLatLng.latitude, iLatLng.longitude);
                    }else{
                        onMapClickForZoneFly(iLatLng.latitude, iLatLng.longitude);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setIsZoneEditMode(boolean mode) {
        this.isZoneEditMode = mode;
    }
}
