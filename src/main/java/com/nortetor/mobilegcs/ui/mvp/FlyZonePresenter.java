/*
 * Holds an ordered in-memory list of waypoints for a fly-zone map screen. Points are appended one
 * at a time or replaced as a whole, and callers get the live list itself.
 */
package com.nortetor.mobilegcs.ui.mvp;

import com.nortetor.mobilegcs.model.WayPoint;

import java.util.ArrayList;
import java.util.List;

public class FlyZonePresenter extends BaseMapPresenter<FlyZonePresenter.FlyZoneIView> {

    private List<WayPoint> zoneWayPointList = new ArrayList<WayPoint>();

    public FlyZonePresenter(){

    }
    /**
     * Returns the new size, which is the 1-based position of the added point.
     */
    public int addPoint(WayPoint wayPoint){
        zoneWayPointList.add(wayPoint);
        return zoneWayPointList.size();
    }

    public void updateWayPoins(List<WayPoint> wayPointsList) {
        zoneWayPointList.clear();
        zoneWayPointList.addAll(wayPointsList);
    }

    public List<WayPoint> getZoneWayPointList() {
        return zoneWayPointList;
    }

    public interface FlyZoneIView extends BaseMapPresenter.BaseMapIView{

    }
}
