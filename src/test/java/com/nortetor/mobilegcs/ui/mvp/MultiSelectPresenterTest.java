package com.nortetor.mobilegcs.ui.mvp;

import static org.junit.Assert.assertEquals;

import com.nortetor.mobilegcs.MobileGcsApplication;
import com.nortetor.mobilegcs.model.RealmRoute;
import com.nortetor.mobilegcs.model.RouteBean;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.model.ZoneLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectPresenterTest {

    public static MultiSelectPresenter attached() {
        MultiSelectPresenter presenter = new MultiSelectPresenter();
        presenter.attachView((MultiSelectPresenter.IMultiSelectView) Proxy.newProxyInstance(
                MultiSelectPresenterTest.class.getClassLoader(),
                new Class<?>[]{MultiSelectPresenter.IMultiSelectView.class}, (proxy, method, args) -> null));
        return presenter;
    }

    public static List<WayPoint> points(double... latLngs) {
        WayPoint[] points = new WayPoint[latLngs.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = WayPoint.buildDefaultForGcj(latLngs[2 * i], latLngs[2 * i + 1]);
        }
        return Arrays.asList(points);
    }

    @Test
    public void favouriteRoutesOutliveARestartAndOpenAgain() throws Exception {
        MultiSelectPresenter presenter = attached();
        presenter.addPointList(points(30.50, 114.30, 30.51, 114.31));
        presenter.favRoute("Lake");
        presenter.detachView();
        Thread.sleep(5);
        presenter = attached();
        ZoneLine startLine = new ZoneLine();
        startLine.lineNo = "B";
        startLine.startPointIndex = 2;
        presenter.addPointListForZone(startLine, points(30.0, 114.0, 30.0, 114.01, 30.01, 114.0), points(30.001, 114.001));
        presenter.favRoute("Field");
        presenter.detachView();

        // the app starts again: its routes are read back from the file
        ((MobileGcsApplication) RuntimeEnvironment.getApplication()).onCreate();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmRoute> routes = realm.where(RealmRoute.class).findAll().sort("insertTime", Sort.DESCENDING);
        assertEquals(2, routes.size());
        assertEquals("Field", routes.get(0).getName());
        assertEquals(2, routes.get(0).getRouteType());
        assertEquals(1, routes.get(1).getRouteType());

        RouteBean field = RouteBean.toBean(realm.where(RealmRoute.class).equalTo("id", routes.get(0).getId()).findFirst().getRouteJson());
        assertEquals(3, field.getZone().getPoints().size());
        assertEquals(30.01, field.getZone().getPoints().get(2).getLatitude(), 1e-9);
        assertEquals("B", field.getZone().getStartIndex().getStartLine());
        assertEquals(2, field.getZone().getStartIndex().getStartPoint());

        presenter = attached();
        presenter.setFavRoute(RouteBean.toBean(routes.get(1).getRouteJson()));
        List<WayPoint> lake = presenter.getWayPointList();
        assertEquals(2, lake.size());
        assertEquals(30.51, lake.get(1).getLatitude(), 1e-9);
        assertEquals(114.31, lake.get(1).getLongitude(), 1e-9);
        presenter.detachView();
        realm.close();
    }
}
