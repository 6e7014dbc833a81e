/*
 * Static geometry helpers on ILatLng: a range check, great-circle distance, the average of the
 * vertices and polygon area. Distance and area both use a sphere with a radius of 6371 km.
 */
package com.nortetor.imap.utils;

import com.nortetor.imap.model.ILatLng;

import java.util.List;

public class IMapUtils {

    /**
     * 地球平均半径 (米)
     */
    private static final double EARTH_RADIUS = 6371000;

    /**
     * @return 坐标存在且在经纬度范围内
     */
    public static boolean checkILatLng(ILatLng latLng) {
        return latLng != null && Math.abs(latLng.latitude) <= 90 && Math.abs(latLng.longitude) <= 180;
    }

    /**
     * 两点间的大圆距离 (米, haversine)
     */
    public static double computeDistanceBetween(ILatLng from, ILatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLon = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
        // Math.min(1, ...) stops rounding from pushing the asin argument above 1, which would give
        // NaN for points that are nearly opposite each other.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static float calculateLineDistance(ILatLng from, ILatLng to) {
        return (float) computeDistanceBetween(from, to);
    }

    /**
     * 多边形顶点的平均点
     */
    public static ILatLng calPolygonCenterPoint(List<ILatLng> points) {
        double lat = 0;
        double lon = 0;
        for (ILatLng point : points) {
            lat += point.latitude;
            lon += point.longitude;
        }
        // An empty list divides 0 by 0 here, which gives NaN coordinates.
        return new ILatLng(lat / points.size(), lon / points.size());
    }

    /**
     * 多边形面积 (平方米): 顶点投影到以平均纬度为基准的局部平面上, 再用鞋带公式
     */
    public static double computeArea(List<ILatLng> points) {
        // Fewer than three vertices enclose no area.
        if (points.size() < 3) {
            return 0;
        }
        // Multiplying longitudes by the cosine of the mean latitude approximates east-west
        // distances at that latitude.
        double cosLat = Math.cos(Math.toRadians(calPolygonCenterPoint(points).latitude));
        double sum = 0;
        // Starting prev at the last vertex closes the ring, so the edge from the last vertex back
        // to the first is counted.
        ILatLng prev = points.get(points.size() - 1);
        for (ILatLng point : points) {
            sum += Math.toRadians(prev.longitude) * cosLat * Math.toRadians(point.latitude)
                    - Math.toRadians(point.longitude) * cosLat * Math.toRadians(prev.latitude);
            prev = point;
        }
        // abs makes the result independent of vertex order. Example: a square 0.01 degrees on a
        // side at the equator gives (0.01·π/180)² · 6371000², which is about 1.24 million m².
        return Math.abs(sum) / 2 * EARTH_RADIUS * EARTH_RADIUS;
    }
}
