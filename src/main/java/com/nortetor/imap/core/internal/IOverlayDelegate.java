package com.nortetor.imap.core.internal;

/**
 * 地图上的覆盖物 (线, 多边形, 圆)
 */
public interface IOverlayDelegate {

    boolean isVisible();

    void remove();

}
