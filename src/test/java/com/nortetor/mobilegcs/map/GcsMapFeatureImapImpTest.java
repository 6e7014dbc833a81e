package com.nortetor.mobilegcs.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.nortetor.imap.core.MapView;
import com.nortetor.imap.core.internal.IMarkerDelegate;
import com.nortetor.imap.model.ICameraPosition;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.imap_mapbox.MapboxView;
import com.nortetor.imap_mapbox.MapboxWrapper;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.event.RequestLocationEvent;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.model.ZoneLine;
import com.nortetor.mobilegcs.sdk.event.StartFlyEvent;
import com.nortetor.mobilegcs.ui.mvp.BaseMapPresenter;
import com.nortetor.mobilegcs.ui.mvp.ZoneLineSelectPresenter;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.open.api.model.TXGGeoPoint;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.event.ClientConnectionFail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The map jobs through GcsMapFeatureImapImp and the presenters, wired as AbsGcsMapFragment wires them, on a
 * MapView hosted in a plain activity. Touches go to the map as a finger would give them.
 */
@RunWith(RobolectricTestRunner.class)
public class GcsMapFeatureImapImpTest {

    private static final double LAT = 31.0;
    private static final double LON = 118.0;

    private MapView mapView;
    private GcsMapFeatureImapImp feature;

    private void open(int flyMode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mapView = new MapView(activity);
        activity.setContentView(mapView);
        mapView.initialize(new MapboxView(new com.mapbox.mapboxsdk.maps.MapView(activity, new MapboxMapOptions().textureMode(true))));
        mapView.onCreate(null);
        feature = new GcsMapFeatureImapImp(mapView.getIMapView(), flyMode, null);
        idle(0);
        feature.moveToPoint(LAT, LON, 17);
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private MapboxWrapper map() {
        return (MapboxWrapper) feature.getMap();
    }

    private PointF at(double lat, double lon) {
        return map().toScreenLocation(new ILatLng(lat, lon));
    }

    private void touch(int action, float x, float y) {
        ((ViewGroup) mapView.getIMapView().getSelfView()).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(PointF p) {
        touch(MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(MotionEvent.ACTION_UP, p.x, p.y);
        idle(0);
    }

    private void drag(PointF from, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, from.x, from.y);
        touch(MotionEvent.ACTION_MOVE, from.x + dx / 2, from.y + dy / 2);
        touch(MotionEvent.ACTION_MOVE, from.x + dx, from.y + dy);
        touch(MotionEvent.ACTION_UP, from.x + dx, from.y + dy);
    }

    private static void assertAt(double lat, double lon, ILatLng actual) {
        assertEquals(lat, actual.latitude, 1e-7);
        assertEquals(lon, actual.longitude, 1e-7);
    }

    private void assertInView(float marginDp, double[][] points) {
        View view = mapView.getIMapView().getSelfView();
        float margin = marginDp * view.getResources().getDisplayMetrics().density - 1;
        for (double[] p : points) {
            PointF s = at(p[0], p[1]);
            assertTrue(s.x >= margin && s.x <= view.getWidth() - margin && s.y >= margin && s.y <= view.getHeight() - margin);
        }
    }

    /**
     * A view of the given interface that passes each call to the method of the same signature of the target,
     * as the app's views pass them to the map feature.
     */
    @SuppressWarnings("unchecked")
    private static <T> T forwardTo(Class<T> view, final Object target) {
        return (T) Proxy.newProxyInstance(view.getClassLoader(), new Class[]{view}, (proxy, method, args) -> {
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(method.getName()) && Arrays.equals(m.getParameterTypes(), method.getParameterTypes())) {
                    return m.invoke(target, args);
                }
            }
            return null;
        });
    }

    @Test
    public void pointsModeTapsAddDragAndSelectWaypointsUpTo128() {
        open(2);
        List<Object> clicked = new ArrayList<>();
        List<WayPoint> dragged = new ArrayList<>();
        feature.setOnMarkClickListener(clicked::add);
        feature.setOnMarkDragListener(dragged::add);

        tap(at(LAT, LON));
        tap(at(LAT + 0.001, LON));
        assertEquals(2, feature.manyPointMarkerList.size());
        IMarkerDelegate second = feature.manyPointMarkerList.get(1);
        assertAt(LAT + 0.001, LON, second.getPosition());
        assertTrue(((WayPoint) feature.manyPointMarkerList.get(0).getObject()).isStartPoint);

        drag(at(LAT + 0.001, LON), 60, 0);
        assertEquals(LAT + 0.001, second.getPosition().latitude, 1e-7);
        assertTrue(second.getPosition().longitude > LON + 1e-4);
        assertSame(second.getObject(), dragged.get(dragged.size() - 1));
        assertAt(second.getPosition().latitude, second.getPosition().longitude, ((WayPoint) second.getObject()).getLatLngForMap());
        assertEquals(second.getPosition(), feature.manyPointPolyline.getPoints().get(1));

        tap(at(LAT, LON));
        assertSame(feature.manyPointMarkerList.get(0).getObject(), clicked.get(0));
        assertEquals(2, feature.manyPointMarkerList.size());

        // the route is full at 128 points
        while (feature.manyPointMarkerList.size() < 128) {
            feature.manyPointMarkerList.add(feature.manyPointMarkerList.get(0));
        }
        tap(at(LAT - 0.0005, LON + 0.0005));
        assertEquals(128, feature.manyPointMarkerList.size());
        assertEquals("A route holds at most 128 waypoints", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void standModeTapPlacesClickFlyTargetWithInfoWindow() {
        open(1);
        List<Object> go = new ArrayList<>();
        feature.setOnClickFlyGoListener(v -> go.add(v.getTag()));

        tap(at(31.0003, 118.0003));
        assertAt(31.0003, 118.0003, feature.onePointMarker.getPosition());
        TextView desc2 = (TextView) mapView.findViewById(R.id.tv_piont_desc2);
        assertEquals("Lon 118.000300 Lat 31.000300", desc2.getText().toString());

        drag(at(31.0003, 118.0003), 0, -80);
        assertTrue(feature.onePointMarker.getPosition().latitude > 31.0004);
        assertNotEquals("Lon 118.000300 Lat 31.000300", desc2.getText().toString());

        mapView.findViewById(R.id.iv_clickfly_status).performClick();
        assertSame(feature.onePointMarker.getObject(), go.get(0));
    }

    @Test
    public void aircraftHomeAndPhoneFollowPositionsInWgsOrGcj() throws Exception {
        open(1);
        BaseMapPresenter<BaseMapPresenter.BaseMapIView> presenter = new BaseMapPresenter<>();
        presenter.attachView(forwardTo(BaseMapPresenter.BaseMapIView.class, feature));
        try {
            // rectify off: the map shows WGS-84 as given
            EventBus.getDefault().post(new TXGPostureData(31.1774276, 121.5272106, 10, 0, 0, 90, 0, 0, 0));
            assertAt(31.1774276, 121.5272106, feature.planeMarker.getPosition());
            Thread.sleep(510);
            EventBus.getDefault().post(new TXGPostureData(31.1784276, 121.5272106, 10, 0, 0, 90, 0, 0, 0));
            assertEquals(2, feature.pathLine.getPoints().size());

            // rectify on: WGS-84 is converted to GCJ-02 (a published pair)
            CacheManager.getInstace().setMapReactifySwitch(true);
            EventBus.getDefault().post(new TXGPostureData(31.1774276, 121.5272106, 10, 0, 0, 90, 0, 0, 0));
            assertAt(31.17530398364597, 121.531541859215, feature.planeMarker.getPosition());
            EventBus.getDefault().post(new StartFlyEvent(new TXGGeoPoint(31.1774276, 121.5272106)));
            assertAt(31.17530398364597, 121.531541859215, feature.homeMarker.getPosition());
            RequestLocationEvent location = new RequestLocationEvent();
            location.lat = 31.1774276;
            location.lon = 121.5272106;
            location.isSuccess = true;
            EventBus.getDefault().post(location);
            assertAt(31.17530398364597, 121.531541859215, feature.personMarker.getPosition());

            EventBus.getDefault().post(new ClientConnectionFail());
            assertNull(feature.planeMarker);
        } finally {
            presenter.detachView();
        }
    }

    @Test
    public void cameraCentresZoomsSwitchesMapTypeAndFitsRoutes() {
        open(2);
        feature.showPlane(31.01, 118.01, 0, 1);
        feature.moveToPlane();
        idle(0);
        assertAt(31.01, 118.01, map().getCameraPosition().target);
        assertEquals(16, map().getCameraPosition().zoom, 1e-9);
        feature.zoomIn();
        assertEquals(17, map().getCameraPosition().zoom, 1e-9);
        feature.zoomOut();
        assertEquals(16, map().getCameraPosition().zoom, 1e-9);

        feature.showPerson(31.02, 118.02, 1);
        feature.moveToPerson();
        idle(0);
        assertAt(31.02, 118.02, map().getCameraPosition().target);

        View renderer = mapView.getIMapView().getSelfView();
        int normal = ((ColorDrawable) renderer.getBackground()).getColor();
        feature.showMapType(2);
        assertNotEquals(normal, ((ColorDrawable) renderer.getBackground()).getColor());
        feature.showMapType(1);
        assertEquals(normal, ((ColorDrawable) renderer.getBackground()).getColor());

        // no zone points: the camera stays
        ICameraPosition before = map().getCameraPosition();
        feature.moveToZone();
        assertEquals(before.target, map().getCameraPosition().target);

        // a route far apart is fitted with the plane inside the 100 dp margins
        feature.updateManyPointsMarker(Arrays.asList(WayPoint.buildDefaultForWgs(31.2, 118.1),
                WayPoint.buildDefaultForWgs(30.9, 118.3), WayPoint.buildDefaultForWgs(31.1, 117.9)));
        idle(150);
        assertEquals(3, feature.manyPointMarkerList.size());
        assertInView(100, new double[][]{{31.2, 118.1}, {30.9, 118.3}, {31.1, 117.9}, {31.01, 118.01}});
    }

    @Test
    public void zonePlanningGivesSweepRoutesInsideTheZone() {
        open(3);
        double[][] corners = {{LAT, LON}, {LAT, LON + 0.001}, {LAT + 0.0005, LON + 0.001}, {LAT + 0.0005, LON}};
        for (double[] c : corners) {
            tap(at(c[0], c[1]));
            if (c == corners[0]) {
                // a zone of one point: the camera centres on it and keeps its zoom
                feature.moveToZone();
                assertAt(LAT, LON, map().getCameraPosition().target);
                assertEquals(17, map().getCameraPosition().zoom, 1e-9);
            }
        }
        feature.moveToZone();
        assertInView(80, corners);
        assertTrue(feature.isConvexHull());
        assertEquals(4, feature.zonePointDistanceMarkerMap.size());
        tap(at(LAT + 0.0001, LON + 0.0002));
        assertFalse(feature.isConvexHull());
        feature.removeZonePoint(4, null);
        assertTrue(feature.isConvexHull());

        ZoneLineSelectPresenter presenter = new ZoneLineSelectPresenter();
        presenter.attachView(forwardTo(ZoneLineSelectPresenter.ZoneLineSelectIView.class, feature));
        presenter.setZonePointList(feature.getConvexHullWayPointList());
        feature.clearZonePoint();
        assertEquals(4, feature.zoneSideMarkerList.size());
        // tapping an edge's label selects that edge, as FlyZoneFragment wires it
        feature.setOnMarkClickListener(o -> presenter.selectLine((ZoneLine) o));
        IMarkerDelegate labelC = feature.zoneSideMarkerList.get(2);
        assertEquals("C", ((ZoneLine) labelC.getObject()).lineNo);
        tap(map().toScreenLocation(labelC.getPosition()));
        assertEquals(2, presenter.selectIndex);
        presenter.setLineStartPoint(2);

        presenter.getZonePlanPointList();
        List<WayPoint> route = presenter.confirmZone(0, 10, 5, 20);
        // edge C is a 95 m side; the zone is 55.6 m across it: lines at 20 and 40 m
        assertEquals(2 + 2 * 2, route.size());
        for (WayPoint wp : route) {
            assertTrue(wp.getLatitudeForMap() > LAT - 1e-9 && wp.getLatitudeForMap() < LAT + 0.0005 + 1e-9);
            assertTrue(wp.getLongitudeForMap() > LON - 1e-9 && wp.getLongitudeForMap() < LON + 0.001 + 1e-9);
        }
        // plant protection keeps 10 m off the sides: 35.6 m across gives one line
        assertEquals(2 + 2, presenter.confirmZone(1, 10, 5, 20).size());

        feature.updateManyPointsMarker(route);
        idle(150);
        assertEquals(route.size(), feature.manyPointMarkerList.size());
    }
}
