package com.nortetor.mobilegcs.map;

import com.nortetor.mobilegcs.model.WayPoint;

/**
 * Description :地图Marker拖动事件 .
 */
public interface OnMarkDragListener {

    /**
     * 地图Marker拖动事件
     * @param wayPoint 坐标点
     */
    void onMapDrag(WayPoint wayPoint);

}
