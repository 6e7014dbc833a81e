/*
 * Marker in the Mapbox implementation. It is kept in MapboxWrapper's markers list and drawn by the
 * wrapper's overlay layer, with the icon placed so that its anchor lands on the projected
 * coordinate; the same rectangle is used for hit testing. Changes to position or icon call the
 * wrapper's refresh, which redraws the layer and repositions every open info window. The info
 * window is a child view of the Mapbox map view, built on demand by the wrapper's
 * InfoWindowAdapter and placed above the icon by updateInfoWindow.
 */
package com.nortetor.imap_mapbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.nortetor.imap.core.internal.IMarkerDelegate;
import com.nortetor.imap.model.IBitmapDescriptorFactory;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.imap.model.IMarkerOptions;

/**
 * Mapbox 地图上的 Marker: 图标以锚点对准坐标画出, 信息窗口显示在图标上方
 */
public class MapboxMarker implements IMarkerDelegate {

    /**
     * The owning wrapper. It supplies the projection, the marker list, the info window adapter and
     * listener, and the view that info windows are added to.
     */
    private final MapboxWrapper map;
    private ILatLng position;
    private Bitmap icon;
    private final float anchorU;
    private final float anchorV;
    /**
     * Package-private so that the wrapper can sort markers by it for drawing and hit testing.
     */
    final float zIndex;
    /**
     * Fixed when the marker is created. draw, contains and isVisible all depend on it.
     */
    private final boolean visible;
    private boolean draggable;
    /**
     * Only stored and returned in this class.
     */
    private boolean editable = true;
    private Object object;
    private View infoWindow;

    /**
     * Package-private: MapboxWrapper.addMarker creates the marker and adds it to the list. A null
     * icon in the options leaves icon null.
     */
    MapboxMarker(MapboxWrapper map, IMarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        if (options.getIcon() != null) {
            icon = options.getIcon().getBitmap();
        }
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        draggable = options.isDraggable();
    }

    @Override
    public void setPosition(ILatLng latLng) {
        position = latLng;
        // refresh redraws the layer and moves every info window, so an open window follows the
        // marker to its new position.
        map.refresh();
    }

    @Override
    public ILatLng getPosition() {
        return position;
    }

    @Override
    public void setIcon(Bitmap icon) {
        this.icon = icon;
        map.refresh();
    }

    @Override
    public void setIcon(View iconView) {
        // The view is rendered once. Later changes to the view do not reach the icon unless
        // setIcon is called again.
        setIcon(IBitmapDescriptorFactory.fromView(iconView).getBitmap());
    }

    @Override
    public boolean getEditable() {
        return editable;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    boolean isDraggable() {
        return draggable;
    }

    /**
     * 重新向 InfoWindowAdapter 要信息窗口视图并显示; 没有视图时不显示
     */
    @Override
    public void showInfoWindow() {
        // Hiding the old window first stops repeated calls from piling up several windows.
        hideInfoWindow();
        // A marker that was removed, a hidden marker, or a map with no adapter shows no window.
        if (map.infoWindowAdapter == null || !isVisible()) {
            return;
        }
        infoWindow = map.infoWindowAdapter.getInfoWindow(this);
        if (infoWindow != null) {
            if (map.onInfoWindowClickListener != null) {
                infoWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        map.onInfoWindowClickListener.onInfoWindowClick(MapboxMarker.this);
                    }
                });
            }
            // Added to the Mapbox map view after the overlay layer, so the window sits above it
            // and receives its own taps.
            map.mapView.addView(infoWindow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            updateInfoWindow();
        }
    }

    @Override
    public void hideInfoWindow() {
        if (infoWindow != null) {
            map.mapView.removeView(infoWindow);
            infoWindow = null;
        }
    }

    /**
     * 把打开的信息窗口放回 Marker 图标的正上方 (Marker 或镜头移动后, 或窗口内容改变后)
     */
    public void updateInfoWindow() {
        if (infoWindow != null) {
            // The window may not have been laid out yet, so it is measured here to know its size
            // right away.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            infoWindow.measure(unspecified, unspecified);
            PointF point = map.toScreenLocation(position);
            int iconHeight = icon == null ? 0 : icon.getHeight();
            infoWindow.setX(point.x - infoWindow.getMeasuredWidth() / 2f);
            // Places the window centered above the icon's top edge. Example: coordinate at y 500,
            // anchorV 1, icon 60 high and window 100 high gives a window top of 340 and a window
            // bottom of 440, the icon's top.
            infoWindow.setY(point.y - anchorV * iconHeight - infoWindow.getMeasuredHeight());
        }
    }

    @Override
    public boolean isVisible() {
        // Becomes false after remove, because the marker is no longer in the wrapper's list.
        return visible && map.markers.contains(this);
    }

    @Override
    public void remove() {
        // The window is hidden before the marker leaves the list, because refresh only moves
        // windows of listed markers and would leave this one on screen.
        hideInfoWindow();
        map.markers.remove(this);
        map.refresh();
    }

    @Override
    public Object getObject() {
        return object;
    }

    @Override
    public void setObject(Object object) {
        this.object = object;
    }

    boolean contains(float x, float y) {
        if (!visible || icon == null) {
            return false;
        }
        PointF point = map.toScreenLocation(position);
        // Uses the same offsets as draw, with inclusive edges. Example: an anchor of (0.5, 1) and
        // a 40x60 icon at point (200, 300) give the rectangle x 180..220, y 240..300.
        float left = point.x - anchorU * icon.getWidth();
        float top = point.y - anchorV * icon.getHeight();
        return x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight();
    }

    void draw(Canvas canvas) {
        if (visible && icon != null) {
            PointF point = map.toScreenLocation(position);
            // A null Paint draws the bitmap at its own pixel size.
            canvas.drawBitmap(icon, point.x - anchorU * icon.getWidth(), point.y - anchorV * icon.getHeight(), null);
        }
    }
}
