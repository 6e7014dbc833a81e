package com.nortetor.mobilegcs.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.nortetor.imap.core.MapView;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.imap_mapbox.MapboxView;
import com.nortetor.mobilegcs.event.RequestLocationEvent;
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

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import de.greenrobot.event.EventBus;

/**
 * The aircraft, home and phone markers through GcsMapFeatureImapImp and BaseMapPresenter, wired as
 * AbsGcsMapFragment wires them, on a MapView hosted in a plain activity.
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

}
