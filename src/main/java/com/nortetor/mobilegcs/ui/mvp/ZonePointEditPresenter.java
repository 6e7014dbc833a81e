/*
 * Keeps the editable list of zone corner points and the one point the user has checked, with each
 * point's no meant to equal its 1-based position. Points come in through addZonePoint or
 * updateWayPoins, are changed from map drags or the edit form, and go out through
 * removeSelectZonePoint or clearZonePoint. Most changes are pushed to the view right away.
 */
package com.nortetor.mobilegcs.ui.mvp;

import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.ui.base.BaseIView;
import com.nortetor.mobilegcs.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ZonePointEditPresenter extends BasePresenter<ZonePointEditPresenter.ZonePointEditIView> {
    private List<WayPoint> zoneWayPointList = new ArrayList<>();
    /**
     * The checked point, or null; checkSelected keeps at most one point with isChecked set.
     */
    private WayPoint selectPoint;

    public interface ZonePointEditIView extends BaseIView {
        void toggleSelectPointView(WayPoint wayPoint);
        void notifyZonePointAdapter();
        void showSelectView(WayPoint wayPoint);
        void removeMapZonePoint(WayPoint wayPoint);
    }


    public List<WayPoint> getZoneWayPointList() {
        return zoneWayPointList;
    }

    /**
     * The matched point's new state is the opposite of the passed point's isChecked, not of its
     * own, and every other point is unchecked; matching is by no.
     */
    public void checkSelected(WayPoint wayPoint) {
        for (WayPoint point : zoneWayPointList) {
           if(point.no == wayPoint.no){
               point.isChecked = !wayPoint.isChecked;
               if(point.isChecked){
                   selectPoint = point;
               }else{
                   selectPoint = null;
               }
           }else{
               point.isChecked = false;
           }
        }
        getView().notifyZonePointAdapter();
        getView().toggleSelectPointView(selectPoint);
    }

    public WayPoint getSelectPoint(){
        return selectPoint;
    }

    public void addZonePoint(WayPoint wayPoint) {
        // Numbers the point size+1, which equals its position only while the earlier points keep
        // their 1-based numbers.
        wayPoint.no = zoneWayPointList.size()+1;
        wayPoint.isZonePoint = true;
        zoneWayPointList.add(wayPoint);
        getView().notifyZonePointAdapter();
    }


    public void updateZonePointFromMap(WayPoint wayPoint) {
        // Points not flagged as zone points are ignored. A match copies altitude, speed, delay,
        // heading and both coordinate pairs, and refreshes the detail view only when it is the
        // checked point.
        if(wayPoint.isZonePoint) {
            for (WayPoint zonePoint : zoneWayPointList) {
                if (zonePoint.no == wayPoint.no) {
                    zonePoint.altitude = wayPoint.altitude;
                    zonePoint.speed = wayPoint.speed;
                    zonePoint.delay = wayPoint.delay;
                    zonePoint.head = wayPoint.head;
                    zonePoint.setLatitude(wayPoint.getLatitude());
                    zonePoint.setLongitude(wayPoint.getLongitude());
                    zonePoint.setWgsLatitude(wayPoint.getWgsLatitude());
                    zonePoint.setWgsLongitude(wayPoint.getWgsLongitude());
                    if(getSelectPoint() != null && getSelectPoint().no ==  wayPoint.no){
                        getView().showSelectView(getSelectPoint());
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole list; numbering and selectPoint are left as they were.
     */
    public void updateWayPoins(List<WayPoint> convexHullWayPointList) {
        zoneWayPointList.clear();
        zoneWayPointList.addAll(convexHullWayPointList);
    }

    /**
     * Copies only the two coordinate pairs and returns the list position of the match, or -1 when
     * no point has that no.
     */
    public int updateZonePointFromEdit(WayPoint wayPoint) {
        int index = -1;
        for (int i = 0; i < zoneWayPointList.size(); i++) {
            WayPoint zonePoint = zoneWayPointList.get(i);
            if(zonePoint.no == wayPoint.no) {
                index = i;
                zonePoint.setLatitude(wayPoint.getLatitude());
                zonePoint.setLongitude(wayPoint.getLongitude());
                zonePoint.setWgsLatitude(wayPoint.getWgsLatitude());
                zonePoint.setWgsLongitude(wayPoint.getWgsLongitude());
                getView().showSelectView(wayPoint);
            }
        }
        return index;
    }

    public void removeSelectZonePoint() {
        zoneWayPointList.remove(selectPoint);
        selectPoint = null;
        getView().toggleSelectPointView(selectPoint);
        // Renumbers after removal so that no again equals position; removing no 2 from 1,2,3 turns
        // the old 3 into 2.
        resetIndex();
        getView().notifyZonePointAdapter();
        getView().removeMapZonePoint(selectPoint);
    }

    private void resetIndex(){
        for (int i = 0; i < zoneWayPointList.size(); i++) {
            WayPoint zonePoint = zoneWayPointList.get(i);
            zonePoint.no = i + 1;
        }
    }

    public void clearZonePoint() {
        zoneWayPointList.clear();
        selectPoint = null;
        getView().toggleSelectPointView(selectPoint);
        getView().notifyZonePointAdapter();
    }
}
