/*
 * Object returned by a map's getUiSettings, offering switches for zoom controls, rotate gestures
 * and the compass.
 */
package com.nortetor.imap.model;

/**
 * 地图控件和手势开关, 由地图实现按需采用
 */
public class IUiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
