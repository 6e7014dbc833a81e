/*
 * Builds a plain Activity whose content is a MapView backed by a Mapbox view in texture mode, puts
 * GcsMapFeatureImapImp over it and moves the map to LAT, LON at zoom 17. The main looper is idled
 * after each step so posted map work has run before the next one. Tests then drive the feature
 * directly, once with its map delegate wrapped so it reports a Google map, or through
 * BaseMapPresenter fed by EventBus events. They read the feature's fields, such as planeMarker,
 * pathLine and manyPointMarkerList, and compare positions in degrees.
 */
package com.nortetor.mobilegcs.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.nortetor.imap.core.MapView;
import com.nortetor.imap.core.internal.IMapDelegate;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.imap.model.MapImpType;
import com.nortetor.imap_mapbox.MapboxView;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.event.RequestLocationEvent;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.sdk.event.StartFlyEvent;
import com.nortetor.mobilegcs.ui.mvp.BaseMapPresenter;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.open.api.model.TXGGeoPoint;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.event.ClientConnectionFail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The aircraft, home and phone markers through GcsMapFeatureImapImp and BaseMapPresenter, wired as
 * AbsGcsMapFragment wires them, on a MapView hosted in a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class GcsMapFeatureImapImpTest {

    /**
     * Offsets in the tests are steps of 0.001 degree, about 111 m of latitude (0.001 × 111,320 m).
     */
    private static final double LAT = 31.0;
    private static final double LON = 118.0;

    private MapView mapView;
    private GcsMapFeatureImapImp feature;

    /**
     * flyMode goes straight into the feature; the tests use 1 and 2.
     */
    private void open(int flyMode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mapView = new MapView(activity);
        activity.setContentView(mapView);
        // The map implementation is handed to MapView before onCreate, and the feature is built
        // only after onCreate, from mapView.getIMapView().
        mapView.initialize(new MapboxView(new com.mapbox.mapboxsdk.maps.MapView(activity, new MapboxMapOptions().textureMode(true))));
        mapView.onCreate(null);
        feature = new GcsMapFeatureImapImp(mapView.getIMapView(), flyMode, null);
        // idle(0) runs only tasks already due and does not move the looper clock.
        idle(0);
        feature.moveToPoint(LAT, LON, 17);
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A tolerance of 1e-7 degree is about 1 cm (1e-7 × 111,320 m).
     */
    private static void assertAt(double lat, double lon, ILatLng actual) {
        assertEquals(lat, actual.latitude, 1e-7);
        assertEquals(lon, actual.longitude, 1e-7);
    }

    /**
     * A view of the given interface that passes each call to the method of the same signature of the target,
     * as the app's views pass them to the map feature.
     */
    @SuppressWarnings("unchecked")
    private static <T> T forwardTo(Class<T> view, final Object target) {
        // Calls match a public method of the target by name and exact parameter types, and the
        // first match wins; an unmatched call returns null, which throws NullPointerException if
        // the interface method returns a primitive.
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
    public void routeShownTwiceQuicklyIsDrawnOnceAndThePlaneLineGoesToItsFirstPoint() {
        open(2);
        WayPoint first = WayPoint.buildDefaultForMap(LAT + 0.001, LON);
        first.no = 1;
        WayPoint second = WayPoint.buildDefaultForMap(LAT + 0.002, LON);
        second.no = 2;
        List<WayPoint> route = Arrays.asList(first, second);
        // The same two-point route is given twice in a row; after 100 ms of looper time the list
        // holds 2 markers, not 4.
        feature.updateManyPointsMarker(route);
        feature.updateManyPointsMarker(route);
        idle(100);
        assertEquals(2, feature.manyPointMarkerList.size());

        // no waypoint is flagged as the start
        feature.showPlane(LAT, LON, 0, 1);
        // Point 1 of the plane's line is expected at waypoint no 1 (LAT + 0.001), not at no 2 (LAT
        // + 0.002).
        assertAt(LAT + 0.001, LON, feature.onePointLine.getPoints().get(1));
    }

    @Test
    public void clickPointsOnAGoogleMapWhileItDropsThePlaneForNewMarkers() throws Exception {
        open(1);
        final IMapDelegate map = feature.aMap;
        // Only getMapImpType is answered, as Google; every other call goes to the real Mapbox
        // delegate, so the markers are still drawn.
        feature.aMap = (IMapDelegate) Proxy.newProxyInstance(IMapDelegate.class.getClassLoader(), new Class[]{IMapDelegate.class},
                (proxy, method, args) -> method.getName().equals("getMapImpType") ? MapImpType.MAP_IMP_TYPE_GOOGLE : method.invoke(map, args));
        // no posture data has come yet
        Field posture = TXGSdkManager.class.getDeclaredField("postureData");
        // postureData is private, so reflection is the only way to clear it; its old value is
        // saved first.
        posture.setAccessible(true);
        Object lastPosture = posture.get(TXGSdkManager.getInstance());
        // TXGSdkManager is a singleton shared by every test, so the saved value is put back in
        // finally.
        posture.set(TXGSdkManager.getInstance(), null);
        try {
            feature.showPlane(LAT, LON, 0, 1);
            feature.onMapClick(new ILatLng(LAT + 0.001, LON));
            feature.showPlane(LAT, LON, 0, 1);
            feature.updateFccDistance();
            feature.updateFccDistance();
            TextView desc1 = mapView.findViewById(R.id.tv_piont_desc1);
            // The speed line is expected to read the speed_desc string formatted with "5".
            assertEquals(feature.getContext().getString(R.string.speed_desc, "5"), desc1.getText().toString());

            // a new home marker drops the plane, and the point is clicked again before it comes back
            feature.showHome(LAT, LON + 0.001, 1);
            feature.onMapClick(new ILatLng(LAT + 0.002, LON));
            TextView desc2 = mapView.findViewById(R.id.tv_piont_desc2);
            // The clicked latitude 31.002 is expected in six-decimal form, "31.002000".
            assertTrue(desc2.getText().toString().contains("31.002000"));

            // a delivery point moved while a new phone marker has dropped the plane
            feature.onMapClickForDeliveryFood(LAT, LON + 0.002);
            feature.showPlane(LAT, LON, 0, 1);
            feature.showPerson(LAT, LON + 0.004, 1);
            feature.onMapClickForDeliveryFood(LAT, LON + 0.003);
            // The delivery marker ends at the last click, LON + 0.003, not the earlier LON +
            // 0.002.
            assertAt(LAT, LON + 0.003, feature.clickDeliverMarker.getPosition());
        } finally {
            posture.set(TXGSdkManager.getInstance(), lastPosture);
        }
    }

    @Test
    public void aircraftHomeAndPhoneFollowPositionsInWgsOrGcj() throws Exception {
        open(1);
        // The presenter talks to the feature only through forwardTo's proxy; it is detached in
        // finally so it no longer drives this feature once the test ends.
        BaseMapPresenter<BaseMapPresenter.BaseMapIView> presenter = new BaseMapPresenter<>();
        presenter.attachView(forwardTo(BaseMapPresenter.BaseMapIView.class, feature));
        try {
            // rectify off: the map shows WGS-84 as given
            EventBus.getDefault().post(new TXGPostureData(31.1774276, 121.5272106, 10, 0, 0, 90, 0, 0, 0));
            assertAt(31.1774276, 121.5272106, feature.planeMarker.getPosition());
            // The second posture comes at least 510 ms after the first; the path is then expected
            // to hold both points.
            Thread.sleep(510);
            EventBus.getDefault().post(new TXGPostureData(31.1784276, 121.5272106, 10, 0, 0, 90, 0, 0, 0));
            assertEquals(2, feature.pathLine.getPoints().size());

            // rectify on: WGS-84 is converted to GCJ-02 (a published pair)
            CacheManager.getInstace().setMapReactifySwitch(true);
            EventBus.getDefault().post(new TXGPostureData(31.1774276, 121.5272106, 10, 0, 0, 90, 0, 0, 0));
            // With rectify on, the same WGS-84 fix is expected shifted by about -0.0021 degree of
            // latitude and +0.0043 degree of longitude; the home and phone markers below are
            // expected at that same point.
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
            // A ClientConnectionFail event is expected to remove the plane marker.
            assertNull(feature.planeMarker);
        } finally {
            presenter.detachView();
        }
    }

}
