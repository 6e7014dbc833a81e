/*
 * Receives the camera's center and zoom while it moves and again once a move is over.
 */
package com.nortetor.imap.core.listener;

import com.nortetor.imap.model.ILatLng;

public interface OnCameraChangeListener {

    /**
     * 镜头每次变化时回调
     */
    void onCameraChanged(ILatLng target, float zoom);

    /**
     * 一次移动 (拖动, 动画或跳转) 结束时回调
     */
    void onCameraChangedFinish(ILatLng target, float zoom);
}
