package com.nortetor.mobilegcs.map;

import com.nortetor.mobilegcs.model.WayPoint;

/**
 * Description :地图点击事件 .
 */
public interface OnMapClickListener {

    /**
     * 地图点击事件回调
     * @param wayPoint 坐标点
     */
    void onMapClick(WayPoint wayPoint);
}
