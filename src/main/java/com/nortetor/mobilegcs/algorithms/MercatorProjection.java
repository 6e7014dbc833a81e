/*
 * Converts between degrees and the spherical Mercator plane in metres, with a forward and an
 * inverse formula for each axis. It also scales a ground distance to plane units at a zone's mean
 * latitude.
 */
package com.nortetor.mobilegcs.algorithms;

import com.nortetor.mobilegcs.model.WayPoint;

import java.util.List;

/**
 * 球面墨卡托投影 (Web Mercator, EPSG:3857), 平面单位为赤道上的米
 */
public class MercatorProjection {

    private static final double EARTH_RADIUS = 6378137.0;

    public static double longitudeToX(double lon) {
        return Math.toRadians(lon) * EARTH_RADIUS;
    }

    public static double latitudeToY(double lat) {
        // Gives 0 at the equator and grows without bound toward the poles, so latitudes near ±90°
        // produce huge values.
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * EARTH_RADIUS;
    }

    public static double xToLongitude(double x) {
        return Math.toDegrees(x / EARTH_RADIUS);
    }

    public static double yToLatitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
    }

    /**
     * 地面距离 (米) 换算为区域平均纬度处的墨卡托平面距离: 墨卡托在纬度 lat 处放大 1 / cos(lat) 倍
     */
    public static double getMercatorDistance(List<WayPoint> zonePoints, float metres) {
        double lat = 0;
        for (WayPoint point : zonePoints) {
            lat += point.getLatitudeForMap();
        }
        // An empty list makes this 0.0 / 0, so lat is NaN and so is the returned distance.
        lat /= zonePoints.size();
        // At a mean latitude of 60°, cos is 0.5, so 10 m becomes 20 plane units.
        return metres / Math.cos(Math.toRadians(lat));
    }
}
