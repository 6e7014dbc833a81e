package com.nortetor.mobilegcs.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Point;

import com.nortetor.mobilegcs.algorithms.convexhull.JarvisMarch;
import com.nortetor.mobilegcs.model.WayPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteAlgorithmsTest {

    @Test
    public void mercatorUnitsAreMetresStretchedByLatitude() {
        assertEquals(111319.49, MercatorProjection.longitudeToX(1), 0.01);
        assertEquals(30.0, MercatorProjection.yToLatitude(MercatorProjection.latitudeToY(30)), 1e-9);
        // the map works in WGS-84 while rectify is off: the spacing at 60 degrees doubles
        List<WayPoint> zone = Arrays.asList(WayPoint.buildDefaultForWgs(59, 10), WayPoint.buildDefaultForWgs(61, 10));
        assertEquals(40.0, MercatorProjection.getMercatorDistance(zone, 20), 1e-6);
    }

    @Test
    public void hullIsClosedWithoutInnerOrEdgePoints() {
        LinkedList<Point> points = new LinkedList<>(Arrays.asList(new Point(0, 0), new Point(10, 0),
                new Point(5, 5), new Point(10, 10), new Point(0, 10), new Point(0, 5)));
        LinkedList<Point> hull = new JarvisMarch(points).convexHull();
        assertEquals(5, hull.size());
        assertEquals(hull.getFirst(), hull.getLast());
        assertFalse(hull.contains(new Point(5, 5)));
        assertFalse(hull.contains(new Point(0, 5)));
    }

    @Test
    public void sweepOverRectangleGivesOneLinePerSpacing() {
        // base edge 100 long, height 35: lines at 10, 20 and 30, two points each, after the base's two
        assertEquals(2 + 3 * 2, RoutePlaner.GetDefaultResults(rectangle(35), 10).size());
        // height 30, an exact multiple: lines at 10 and 20, then the far corner
        assertEquals(2 + 2 * 2 + 1, RoutePlaner.GetDefaultResults(rectangle(30), 10).size());
        // plant protection first shrinks by 5 on each side: height 25 gives lines at 10 and 20
        assertEquals(2 + 2 * 2, RoutePlaner.GetPlantProtectionResults(rectangle(35), 10).size());
        // spacing wider than the zone: no route
        assertEquals(0, RoutePlaner.GetDefaultResults(rectangle(35), 40).size());
    }

    @Test
    public void routeGoesAroundAnObstacleCircle() {
        // a circle of radius 4 around (5,0) meets the x axis at 1 and 9
        List<MercatorPoint> crossings = RoutePlaner.getCrossoverPoint(new MercatorPoint(0, 0), new MercatorPoint(10, 0),
                new MercatorPoint(5, 0), 4);
        assertEquals("1,0 9,0", xy(crossings));
        // a route into the circle around (10,0) of radius 3 leaves its leg at (7,0), goes around and rejoins at (13,0)
        assertEquals("0,0 7,0 7,3 13,3 13,0 20,0", xy(RoutePlaner.abstacleAvoidance(route(0, 0, 10, 0, 20, 0), obstacle(10, 0, 3))));
        // a north-going leg that ends short of a circle lying on its line further north is flown as it is
        assertEquals("0,0 0,10", xy(RoutePlaner.abstacleAvoidance(route(0, 0, 0, 10), obstacle(1, 15, 3))));
    }

    private static LinkedList<MercatorPoint> route(double... xy) {
        LinkedList<MercatorPoint> points = new LinkedList<>();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new MercatorPoint(xy[i], xy[i + 1]));
        }
        return points;
    }

    private static ObstaclePoint obstacle(double x, double y, double radius) {
        ObstaclePoint obstacle = new ObstaclePoint();
        obstacle.centerPoint = new MercatorPoint(x, y);
        obstacle.radius = radius;
        return obstacle;
    }

    private static String xy(List<MercatorPoint> points) {
        StringBuilder text = new StringBuilder();
        for (MercatorPoint point : points) {
            text.append(text.length() == 0 ? "" : " ").append(Math.round(point.x)).append(',').append(Math.round(point.y));
        }
        return text.toString();
    }

    private static List<MercatorPoint> rectangle(double height) {
        return Arrays.asList(new MercatorPoint(0, 0), new MercatorPoint(100, 0),
                new MercatorPoint(100, height), new MercatorPoint(0, height));
    }
}
