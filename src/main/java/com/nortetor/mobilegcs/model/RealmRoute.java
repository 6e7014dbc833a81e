package com.nortetor.mobilegcs.model;

import com.google.gson.GsonBuilder;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * 收藏的航线. routeType: 1 waypoint route, 2 zone route with its waypoints, 3 zone only; 0 (no
 * type) is opened as 1. routeJson holds the RouteBean that the fly fragments draw again.
 */
public class RealmRoute extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private long insertTime;
    private int routeType;
    private String routeJson;
    /** The waypoints as JSON, written by wayPointListToJson. */
    private String wayPointsJson;
    /** Not stored itself: wayPointListToJson stores it. */
    private transient List<WayPoint> wayPoints;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public String getRouteJson() {
        return routeJson;
    }

    public void setRouteJson(String routeJson) {
        this.routeJson = routeJson;
    }

    public void setWayPoints(List<WayPoint> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public void wayPointListToJson() {
        wayPointsJson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(wayPoints);
    }
}
