/*
 * Handle to a drawn polyline, used to replace or extend its points and to attach a caller object.
 */
package com.nortetor.imap.core.internal;

import com.nortetor.imap.model.ILatLng;

import java.util.List;

public interface IPolylineDelegate extends IOverlayDelegate {

    void setPoints(List<ILatLng> points);

    List<ILatLng> getPoints();

    /**
     * 在末尾添加一个点
     */
    void add(ILatLng point);

    void setObject(Object object);

}
