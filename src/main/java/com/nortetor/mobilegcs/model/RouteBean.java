/*
 * Models a saved route for Gson. toBean parses text into nested zone and task beans, and toJson
 * writes them back. Both use one shared Gson instance with the @Expose filter. A zone holds
 * numbered vertices and a start choice, and the task holds counters and the waypoint list. Failed
 * parsing gives null rather than an exception.
 */
package com.nortetor.mobilegcs.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A saved route as RealmRoute.routeJson holds it: its type, the zone (vertices in GCJ-02 and the
 * start edge and point) for zone routes, and the waypoints. Only fields marked @Expose are stored,
 * so the waypoints keep their planned values and drop their screen state.
 */
public class RouteBean {

    /**
     * Built once and reused for every call; Gson instances are thread-safe.
     */
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Expose
    private String name;
    @Expose
    private int routeType;
    /**
     * Stays null unless it is set or present in the JSON; Gson omits a null zone when writing.
     */
    @Expose
    private ZoneBean zone;
    @Expose
    private RouteTaskBean routeTask;

    /**
     * @return null when the text is not a route
     */
    public static RouteBean toBean(String json) {
        try {
            // JsonSyntaxException and JsonIOException are subclasses of JsonParseException, so
            // malformed text ends up in the catch. Gson also returns null for empty text. Text
            // that parses but lacks some keys leaves those fields at their defaults.
            return GSON.fromJson(json, RouteBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson() {
        // Null fields are left out, since Gson skips nulls by default.
        return GSON.toJson(this);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Zero when the JSON has no routeType key.
     */
    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public ZoneBean getZone() {
        return zone;
    }

    public void setZone(ZoneBean zone) {
        this.zone = zone;
    }

    public RouteTaskBean getRouteTask() {
        return routeTask;
    }

    public void setRouteTask(RouteTaskBean routeTask) {
        this.routeTask = routeTask;
    }

    /**
     * Vertex list plus start choice; either one is null when the JSON lacks it.
     */
    public static class ZoneBean {
        @Expose
        private List<PointsBean> points;
        @Expose
        private StartIndexBean startIndex;

        public List<PointsBean> getPoints() {
            return points;
        }

        public void setPoints(List<PointsBean> points) {
            this.points = points;
        }

        public StartIndexBean getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(StartIndexBean startIndex) {
            this.startIndex = startIndex;
        }

        /** A zone vertex, GCJ-02. */
        public static class PointsBean {
            @Expose
            private int no;
            @Expose
            private double latitude;
            @Expose
            private double longitude;

            public int getNo() {
                return no;
            }

            public void setNo(int no) {
                this.no = no;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }
        }

        /** The start edge (its letter) and its start point (1 or 2). */
        public static class StartIndexBean {
            @Expose
            private String startLine;
            @Expose
            private int startPoint;

            public String getStartLine() {
                return startLine;
            }

            public void setStartLine(String startLine) {
                this.startLine = startLine;
            }

            public int getStartPoint() {
                return startPoint;
            }

            public void setStartPoint(int startPoint) {
                this.startPoint = startPoint;
            }
        }
    }

    /**
     * Holds cycleNum, firstWp and wpNum next to the waypoint list. Only the list has a getter, so
     * the counters are read back only through the JSON.
     */
    public static class RouteTaskBean {
        @Expose
        private int cycleNum;
        @Expose
        private int firstWp;
        @Expose
        private int wpNum;
        @Expose
        private List<WayPoint> wayPoints;

        public void setCycleNum(int cycleNum) {
            this.cycleNum = cycleNum;
        }

        public void setFirstWp(int firstWp) {
            this.firstWp = firstWp;
        }

        public void setWpNum(int wpNum) {
            this.wpNum = wpNum;
        }

        public List<WayPoint> getWayPoints() {
            return wayPoints;
        }

        public void setWayPoints(List<WayPoint> wayPoints) {
            this.wayPoints = wayPoints;
        }
    }
}
