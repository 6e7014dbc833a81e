package com.nortetor.imap.core.listener;

import com.nortetor.imap.core.internal.IMarkerDelegate;

public interface OnMapMarkerClickListener {

    /**
     * @return true 表示已处理; false 时地图再显示该 Marker 的信息窗口
     */
    boolean onMapMarkerClick(IMarkerDelegate marker);
}
