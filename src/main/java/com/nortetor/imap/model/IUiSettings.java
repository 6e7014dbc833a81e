package com.nortetor.imap.model;

/**
 * 地图控件和手势开关, 由地图实现按需采用 (这里的 Mapbox 视图不画缩放按钮和指南针, 也不旋转)
 */
public class IUiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean compassEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
