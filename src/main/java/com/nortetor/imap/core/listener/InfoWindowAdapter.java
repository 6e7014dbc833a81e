package com.nortetor.imap.core.listener;

import android.view.View;

import com.nortetor.imap.core.internal.IMarkerDelegate;

public interface InfoWindowAdapter {

    /**
     * @return Marker 的信息窗口视图, null 表示不显示
     */
    View getInfoWindow(IMarkerDelegate marker);
}
