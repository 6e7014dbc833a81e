/*
 * Declares conversion between map coordinates and screen points, and derives a zoom level from a
 * distance.
 */
package com.nortetor.imap.core.internal;

import android.graphics.PointF;

import com.nortetor.imap.model.ILatLng;

public interface IProjectionDelegate {

    ILatLng fromScreenLocation(PointF screenLocation);

    PointF toScreenLocation(ILatLng latLng);

    double calculateZoom(float distance);

}
