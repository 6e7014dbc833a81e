/*
 * Turns a zone's ordered corner points into lettered edges, lets the user pick one edge and which
 * of its ends to start from, and then plans a route over the zone. setZonePointList builds the
 * edges and selects the first. selectLine and setLineStartPoint change that choice and push the
 * new state to the view. getZonePlanPointList reorders the shared point list so the chosen start
 * comes first, and confirmZone feeds that list, in whatever order it holds, to the route planner.
 * zonePointList is handed out by its getter and changed in place, so holders of it see every
 * reorder.
 */
package com.nortetor.mobilegcs.ui.mvp;

import com.nortetor.mobilegcs.algorithms.MercatorPoint;
import com.nortetor.mobilegcs.algorithms.MercatorProjection;
import com.nortetor.mobilegcs.algorithms.RoutePlaner;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.model.ZoneLine;
import com.nortetor.mobilegcs.ui.base.BaseIView;
import com.nortetor.mobilegcs.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ZoneLineSelectPresenter extends BasePresenter<ZoneLineSelectPresenter.ZoneLineSelectIView> {
    /**
     * One edge per zone point, in the same order, each joining a point to the next and the last
     * back to the first.
     */
    List<ZoneLine> zoneLineList = new ArrayList<>();
    List<WayPoint> zonePointList = new ArrayList<>();
    /**
     * Edge labels are taken from this string by position, so a zone can have at most 26 points; a
     * 27th makes charAt throw.
     */
    public static final String LINE_NO_LIST = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Index into zoneLineList of the edge marked isSelected; every method that reads it needs the
     * list to be non-empty.
     */
    public int selectIndex;

    public interface ZoneLineSelectIView extends BaseIView {
        void drawZoneLine(List<ZoneLine> zoneLineList, List<WayPoint> zonePointList);
        void notifyAdapterChange();
        void showSelectLinePoints(ZoneLine zoneLine);
        void hideZoneSelectLineView();
    }

    public List<ZoneLine> getZoneLineList() {
        return zoneLineList;
    }

    public void setZonePointList(List<WayPoint> pointList) {
        zonePointList.clear();
        zonePointList.addAll(pointList);
        zoneLineList.clear();
        selectIndex = 0;
        // With points P1..P4 this yields A=P1-P2, B=P2-P3, C=P3-P4 and D=P4-P1, and a single point
        // gives one edge from it to itself. An empty list leaves no edges, and the
        // showSelectLinePoints call below then fails on get(0).
        for (int i = 0; i < pointList.size(); i++) {
            int j = i+1;
            if(j == pointList.size()){
                j = 0;
            }
            ZoneLine zoneLine = new ZoneLine();
            zoneLine.point1 = pointList.get(i);
            zoneLine.point2 = pointList.get(j);
            zoneLine.lineNo = String.valueOf(LINE_NO_LIST.charAt(i));
            // 1 makes each new edge start at point1; see getZonePlanPointList for how other values
            // are read.
            zoneLine.startPointIndex = 1;
            if(i == 0){
                zoneLine.isSelected = true;
            }
            zoneLineList.add(zoneLine);
        }
        getView().notifyAdapterChange();
        getView().drawZoneLine(zoneLineList,zonePointList);
        showSelectLinePoints();
    }

    public List<WayPoint> getZonePointList(){
        return zonePointList;
    }

    public List<WayPoint> getZonePlanPointList(){
        ZoneLine selectLine = zoneLineList.get(selectIndex);
        // starts from the zone's own order, as an earlier refused save left it turned
        zonePointList.clear();
        for (ZoneLine line : zoneLineList) {
            zonePointList.add(line.point1);
        }
        // Points are matched by their no, so numbers must be unique. For P1..P4 with edge B
        // (P2-P3) selected and start 1, i is 1 and the rotation gives P2,P3,P4,P1, walking the
        // zone forward from point1.
        if(selectLine.startPointIndex == 1){
            int i = 0;
            for (WayPoint wayPoint : zonePointList){
                if(wayPoint.no == selectLine.point1.no){
                   break;
                }
                i = i + 1;
            }
           Collections.rotate(zonePointList, -i);
        }else{
            int i = 0;
            for (WayPoint wayPoint : zonePointList){
                if(wayPoint.no == selectLine.point2.no){
                   break;
                }
               i = i + 1;
            }
            // For the same edge starting from point2, P3 sits at index 2, so rotating by -3 gives
            // P4,P1,P2,P3 with P3 last, and the reverse below turns that into P3,P2,P1,P4, which
            // crosses edge B backward.
            Collections.rotate(zonePointList, -(i + 1));
            // start from point2 and walk the zone in reverse order
            Collections.reverse(zonePointList);
        }
        return  zonePointList;
    }


    /**
     * Does nothing when index is already selected; otherwise moves the single isSelected flag and
     * refreshes the list, the edge details and the map.
     */
    public void selectLine(int index) {
        if(selectIndex != index) {
            this.selectIndex = index;
            for (int i = 0; i < zoneLineList.size(); i++) {
                if(i == selectIndex) {
                    zoneLineList.get(i).isSelected = true;
                }else{
                    zoneLineList.get(i).isSelected = false;
                }
            }
            getView().notifyAdapterChange();
            showSelectLinePoints();
            getView().drawZoneLine(zoneLineList,zonePointList);
        }
    }

    /**
     * Like selectLine(int), but finds the edge by its letter, which is unique within a zone, so
     * the loop sets selectIndex at most once.
     */
    public void selectLine(ZoneLine selectLine) {
        if(!selectLine.lineNo.equals(zoneLineList.get(selectIndex).lineNo)) {
            for (int i = 0; i < zoneLineList.size(); i++) {
                ZoneLine line = zoneLineList.get(i);
                if (selectLine.lineNo.equals(line.lineNo)) {
                    line.isSelected = true;
                    selectIndex = i;
                } else {
                    line.isSelected = false;
                }
            }
            getView().notifyAdapterChange();
            showSelectLinePoints();
            getView().drawZoneLine(zoneLineList, zonePointList);
        }
    }

    public void  showSelectLinePoints(){
        getView().showSelectLinePoints(zoneLineList.get(selectIndex));
    }

    public  List<WayPoint>  confirmZone(int zoneRule, float alt, float speed, float distance){
        // Corners are projected to Mercator x/y so the planner works on plane coordinates, and the
        // order of zonePointList, possibly rotated by getZonePlanPointList, is passed through
        // unchanged.
        LinkedList<MercatorPoint> mercatorPointList = new LinkedList<>();
        for (WayPoint wayPoint : zonePointList){
            double x = MercatorProjection.longitudeToX(wayPoint.getLongitudeForMap());
            double y = MercatorProjection.latitudeToY(wayPoint.getLatitudeForMap());
            MercatorPoint mercatorPoint = new MercatorPoint(x, y);
            mercatorPointList.add(mercatorPoint);
        }

        List<WayPoint> wayPointList = new ArrayList<>();
        double mDistance = MercatorProjection.getMercatorDistance(zonePointList, distance);
        List<MercatorPoint> routePoints = null;
        // Rule 0 uses the default planner and rule 1 the plant-protection one; any other value
        // leaves routePoints null, so an empty list is returned.
        if (zoneRule == 0) {
            routePoints = RoutePlaner.GetDefaultResults(mercatorPointList,mDistance);
        } else if (zoneRule == 1) {
            routePoints = RoutePlaner.GetPlantProtectionResults(mercatorPointList,mDistance);
        }
        if (routePoints != null) {
            // Route points are numbered from 1 and each nextWp names the following number, so
            // three points get nextWp 2, 3 and 4; all share the given altitude and speed.
            int i = 1;
            for (MercatorPoint mercatorPoint : routePoints){
                double lat = MercatorProjection.yToLatitude(mercatorPoint.y);
                double lon = MercatorProjection.xToLongitude(mercatorPoint.x);
                WayPoint wayPoint = WayPoint.buildDefaultForMap(lat,lon);
                wayPoint.altitude = alt;
                wayPoint.speed = speed;
                wayPoint.no = i;
                wayPoint.nextWp = i + 1;
                i = i + 1;
                wayPointList.add(wayPoint);
            }
        }
        return wayPointList;
    }

    public void clearZoneLine() {
        zonePointList.clear();
        zoneLineList.clear();
        selectIndex = 0;
        getView().hideZoneSelectLineView();
    }

    /**
     * pointFlag 1 starts the selected edge at point1, and getZonePlanPointList treats any other
     * value as point2. The call is ignored while no edges exist.
     */
    public void setLineStartPoint(int pointFlag) {
        if(zoneLineList.size() != 0) {
            ZoneLine selectLine = zoneLineList.get(selectIndex);
            selectLine.startPointIndex = pointFlag;
            getView().drawZoneLine(zoneLineList,zonePointList);
        }
    }

    /**
     * Throws when no zone is set, because zoneLineList is then empty.
     */
    public ZoneLine getSelectZoneLine(){
        return zoneLineList.get(selectIndex);
    }
}
