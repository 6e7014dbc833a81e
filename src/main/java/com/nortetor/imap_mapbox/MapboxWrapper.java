/*
 * Draws markers, polylines and polygons itself, on a layer view added over the Mapbox SDK view,
 * and keeps its own camera: a center in normalized spherical Mercator coordinates plus a zoom.
 * Every screen position comes from toScreenLocation with that camera, so each camera change calls
 * refresh, which redraws the layer and moves the open info windows. moveCamera and animateCamera
 * resolve an ICameraUpdate into a target x, y and zoom and apply it through setCamera, which also
 * notifies the camera listener. OverlayView turns touches into map clicks, marker clicks, marker
 * drags or camera pans.
 */
package com.nortetor.imap_mapbox;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.maps.MapView;
import com.nortetor.imap.core.internal.IMapDelegate;
import com.nortetor.imap.core.internal.IMarkerDelegate;
import com.nortetor.imap.core.internal.IPolygonDelegate;
import com.nortetor.imap.core.internal.IPolylineDelegate;
import com.nortetor.imap.core.listener.InfoWindowAdapter;
import com.nortetor.imap.core.listener.OnCameraChangeListener;
import com.nortetor.imap.core.listener.OnInfoWindowClickListener;
import com.nortetor.imap.core.listener.OnMapClickListener;
import com.nortetor.imap.core.listener.OnMapLoadedListener;
import com.nortetor.imap.core.listener.OnMapMarkerClickListener;
import com.nortetor.imap.core.listener.OnMarkerDragListener;
import com.nortetor.imap.model.ICameraPosition;
import com.nortetor.imap.model.ICameraUpdate;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.imap.model.IMarkerOptions;
import com.nortetor.imap.model.IPolygonOptions;
import com.nortetor.imap.model.IPolylineOptions;
import com.nortetor.imap.model.IUiSettings;
import com.nortetor.imap.model.MapImpType;
import com.nortetor.imap.model.MapType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Mapbox 地图: 在地图视图上保存并绘制 Marker, 线和多边形, 管理镜头 (球面墨卡托投影),
 * 并把点击和拖拽交给监听者
 */
public class MapboxWrapper implements IMapDelegate {

    /**
     * 缩放等级 0 时整个世界的宽度 (dp)
     */
    private static final double TILE_SIZE = 512;
    /**
     * resolve clamps zoom to this range. Panning leaves zoom as it is.
     */
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 22;
    /**
     * The latitude where the Mercator square ends. latitudeToY clamps its input to plus or minus
     * this value, which keeps y finite: 0 at the top edge and 1 at the bottom.
     */
    private static final double MAX_LATITUDE = 85.05112878;
    /**
     * The WGS84 equatorial radius in meters, used for ground scale. IMapUtils uses a mean radius
     * of 6371000 instead.
     */
    private static final double EARTH_RADIUS = 6378137;
    private static final int SATELLITE_COLOR = Color.rgb(0x2F, 0x4A, 0x33);

    /**
     * Package-private because MapboxMarker adds its info windows to this view.
     */
    final MapView mapView;
    private final OverlayView overlayView;
    /**
     * Saved so that switching back from the satellite type restores the view's original
     * background.
     */
    private final Drawable normalBackground;
    /**
     * Pixels per dp. Sizes given in dp (tile size, line widths, dashes) are multiplied by it.
     */
    private final float density;
    private final IUiSettings uiSettings = new IUiSettings();

    /**
     * Kept in insertion order. Drawing and hit testing sort a copy by zIndex, and
     * MapboxMarker.isVisible checks whether the marker is in this list.
     */
    final List<MapboxMarker> markers = new ArrayList<>();
    /**
     * Lines and polygons, drawn under all markers. Overlay.isVisible checks whether an overlay is
     * in this list.
     */
    final List<Overlay> overlays = new ArrayList<>();

    /**
     * 镜头中心, 墨卡托归一化坐标 (0..1, y 向南)
     */
    private double centerX = 0.5;
    /**
     * (0.5, 0.5) is latitude 0, longitude 0. At zoom 0 the whole world is 512 dp wide.
     */
    private double centerY = 0.5;
    private double zoom = MIN_ZOOM;
    /**
     * Holds the running animation, if there is one. Both camera methods cancel it first, so an
     * older animation's frames cannot overwrite a newer move.
     */
    private ValueAnimator cameraAnimator;

    /**
     * Package-private because MapboxMarker.showInfoWindow reads both of these.
     */
    InfoWindowAdapter infoWindowAdapter;
    OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private OnMapMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;

    public MapboxWrapper(MapView mapView) {
        this.mapView = mapView;
        // Read before anything changes the background, so that setMapType with MAP_TYPE_NORMAL can
        // restore it.
        normalBackground = mapView.getBackground();
        density = mapView.getResources().getDisplayMetrics().density;
        overlayView = new OverlayView(mapView.getContext());
        // Added as the last full-size child, so it draws above the views already in the map view.
        mapView.addView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public MapImpType getMapImpType() {
        return MapImpType.MAP_IMP_TYPE_MAPBOX;
    }

    @Override
    public IUiSettings getUiSettings() {
        return uiSettings;
    }

    @Override
    public void setMapType(MapType mapType) {
        if (mapType == MapType.MAP_TYPE_SATELLITE) {
            // The satellite type is shown as a flat background color on the map view.
            mapView.setBackground(new ColorDrawable(SATELLITE_COLOR));
        } else {
            mapView.setBackground(normalBackground);
        }
    }

    @Override
    public IMarkerDelegate addMarker(IMarkerOptions options) {
        // The marker is listed before refresh, so the redraw includes it.
        MapboxMarker marker = new MapboxMarker(this, options);
        markers.add(marker);
        refresh();
        return marker;
    }

    @Override
    public IPolylineDelegate addPolyline(IPolylineOptions options) {
        Polyline polyline = new Polyline(options);
        overlays.add(polyline);
        refresh();
        return polyline;
    }

    @Override
    public IPolygonDelegate addPolygon(IPolygonOptions options) {
        Polygon polygon = new Polygon(options);
        overlays.add(polygon);
        refresh();
        return polygon;
    }

    @Override
    public void moveCamera(ICameraUpdate update) {
        if (cameraAnimator != null) {
            // ValueAnimator.cancel stops without running the update listener at fraction 1, so a
            // canceled animation reports no finish; the new move reports its own.
            cameraAnimator.cancel();
        }
        double[] camera = resolve(update);
        setCamera(camera[0], camera[1], camera[2]);
        // A jump counts as a whole move: the listener gets one change followed by one finish.
        cameraChangedFinish();
    }

    @Override
    public void animateCamera(ICameraUpdate update, long durationMs) {
        if (cameraAnimator != null) {
            cameraAnimator.cancel();
        }
        // The start is captured now, so the animation runs from wherever the camera is at this
        // moment.
        final double[] from = {centerX, centerY, zoom};
        final double[] to = resolve(update);
        cameraAnimator = ValueAnimator.ofFloat(0, 1).setDuration(durationMs);
        cameraAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // Interpolates linearly in Mercator x, y and zoom. Example: halfway through a
                // change from zoom 10 to zoom 14 the zoom is 12.
                setCamera(from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f, from[2] + (to[2] - from[2]) * f);
                // The finish is reported on the frame whose fraction equals 1, the last frame of
                // an animation that runs to its end.
                if (f == 1) {
                    cameraChangedFinish();
                }
            }
        });
        cameraAnimator.start();
    }

    @Override
    public ICameraPosition getCameraPosition() {
        // Longitude is rebuilt from x as x·360 − 180. For example, x 0.75 gives longitude 90.
        return new ICameraPosition(new ILatLng(yToLatitude(centerY), centerX * 360 - 180), zoom);
    }

    @Override
    public double getScalePerPixel() {
        // Meters per pixel: the length of the parallel at the center latitude divided by the world
        // width in pixels. At zoom 0 with density 1 on the equator that is 40075017 / 512, about
        // 78271 m.
        return Math.cos(Math.toRadians(yToLatitude(centerY))) * 2 * Math.PI * EARTH_RADIUS / worldSize();
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    @Override
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    @Override
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    @Override
    public void setOnMarkerClickListener(OnMapMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    @Override
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        // Each call posts its own listener to run once on the main queue. Nothing is stored, so
        // the listener is not called again later.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoaded();
            }
        });
    }

    /**
     * Projects to normalized x, y, subtracts the camera center, scales by the world size and adds
     * half the view size. Example: camera (0.5, 0.5) at zoom 0, density 1 and a view 1080 wide put
     * longitude 90 at x = 540 + 0.25·512 = 668.
     */
    public PointF toScreenLocation(ILatLng latLng) {
        double world = worldSize();
        return new PointF((float) (mapView.getWidth() / 2.0 + (longitudeToX(latLng.longitude) - centerX) * world),
                (float) (mapView.getHeight() / 2.0 + (latitudeToY(latLng.latitude) - centerY) * world));
    }

    /**
     * Inverse of toScreenLocation. x is not wrapped, so a point past the world's left edge gives a
     * longitude below −180.
     */
    public ILatLng fromScreenLocation(PointF point) {
        double world = worldSize();
        double x = centerX + (point.x - mapView.getWidth() / 2.0) / world;
        double y = centerY + (point.y - mapView.getHeight() / 2.0) / world;
        return new ILatLng(yToLatitude(y), x * 360 - 180);
    }

    private double worldSize() {
        // The world's width in pixels at the current zoom. Example: zoom 2 with density 3 gives
        // 512·3·4 = 6144 pixels.
        return TILE_SIZE * density * Math.pow(2, zoom);
    }

    private static double longitudeToX(double longitude) {
        // Maps longitude −180..180 onto 0..1.
        return (longitude + 180) / 360;
    }

    private static double latitudeToY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        // Spherical Mercator y. The equator gives 0.5, and y gets smaller toward the north.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double yToLatitude(double y) {
        // Inverse of latitudeToY: y 0.5 gives latitude 0, and y 0 gives about 85.05.
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    /**
     * @return 执行 update 后的镜头 {x, y, zoom}
     */
    private double[] resolve(ICameraUpdate update) {
        // Starts from the current camera, so any value a case leaves alone stays as it was.
        double x = centerX;
        double y = centerY;
        double z = zoom;
        switch (update.type) {
            case ZOOM_IN:
                z = zoom + 1;
                break;
            case ZOOM_OUT:
                z = zoom - 1;
                break;
            case ZOOM_TO:
                z = update.zoom;
                break;
            case LATLNG_ZOOM:
                x = longitudeToX(update.target.longitude);
                y = latitudeToY(update.target.latitude);
                z = update.zoom;
                break;
            case BOUNDS:
                // 0 个点不动; 1 个点 (或重合的点) 只移到该点; 多个点取能放下它们 (四边留白) 的最大缩放等级
                List<ILatLng> points = update.bounds.getLatLngList();
                if (points.isEmpty()) {
                    break;
                }
                // The start values are the opposite extremes of the 0..1 range, so the first point
                // sets all four bounds.
                double minX = 1, maxX = 0, minY = 1, maxY = 0;
                for (ILatLng point : points) {
                    minX = Math.min(minX, longitudeToX(point.longitude));
                    maxX = Math.max(maxX, longitudeToX(point.longitude));
                    minY = Math.min(minY, latitudeToY(point.latitude));
                    maxY = Math.max(maxY, latitudeToY(point.latitude));
                }
                x = (minX + maxX) / 2;
                y = (minY + maxY) / 2;
                // If one axis has zero span, its ratio below becomes infinite and Math.min takes
                // the other axis.
                if (maxX > minX || maxY > minY) {
                    // Math.max(1, ...) keeps the space positive when the padding is more than half
                    // the view.
                    double width = Math.max(1, mapView.getWidth() - 2 * update.padding);
                    double height = Math.max(1, mapView.getHeight() - 2 * update.padding);
                    double world = Math.min(width / (maxX - minX), height / (maxY - minY));
                    // Solves worldSize() = world for zoom, that is log2(world / (512·density)).
                    // Example: an x span of 0.01 in 1000 pixels gives 100000; with density 2 that
                    // is log2(97.66), about 6.61.
                    z = Math.log(world / (TILE_SIZE * density)) / Math.log(2);
                }
                break;
        }
        // Every case is clamped, so ZOOM_IN at zoom 22 stays at 22. x and y are returned
        // unclamped.
        return new double[]{x, y, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z))};
    }

    /**
     * Shared by jumps, animation frames and panning. It applies the values without clamping and
     * reports onCameraChanged on every call.
     */
    private void setCamera(double x, double y, double z) {
        centerX = x;
        centerY = y;
        zoom = z;
        refresh();
        if (onCameraChangeListener != null) {
            // Goes through getCameraPosition so the listener receives degrees rather than Mercator
            // coordinates.
            onCameraChangeListener.onCameraChanged(getCameraPosition().target, (float) zoom);
        }
    }

    private void cameraChangedFinish() {
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChangedFinish(getCameraPosition().target, (float) zoom);
        }
    }

    /**
     * 重画覆盖物, 信息窗口跟随各自的 Marker
     */
    void refresh() {
        // invalidate only schedules onDraw. Info windows are separate views placed with setX and
        // setY, so they are moved right away.
        overlayView.invalidate();
        for (MapboxMarker marker : markers) {
            marker.updateInfoWindow();
        }
    }

    /**
     * Sorts a copy, ascending by zIndex. Collections.sort is stable, so markers with equal zIndex
     * keep their insertion order.
     */
    private List<MapboxMarker> markersByZIndex() {
        List<MapboxMarker> sorted = new ArrayList<>(markers);
        Collections.sort(sorted, new Comparator<MapboxMarker>() {
            @Override
            public int compare(MapboxMarker a, MapboxMarker b) {
                return Float.compare(a.zIndex, b.zIndex);
            }
        });
        return sorted;
    }

    private MapboxMarker markerAt(float x, float y) {
        List<MapboxMarker> sorted = markersByZIndex();
        // Searches from the end of the sorted list, so the marker drawn last, which is on top,
        // wins the hit.
        for (int i = sorted.size() - 1; i >= 0; i--) {
            if (sorted.get(i).contains(x, y)) {
                return sorted.get(i);
            }
        }
        return null;
    }

    /**
     * 线和多边形
     */
    abstract class Overlay {

        /**
         * The overlay's own copy of its points. It is not final because setPoints replaces it.
         */
        List<ILatLng> points;
        final float zIndex;

        Overlay(List<ILatLng> points, float zIndex) {
            // The copy keeps later changes to the options' list from reaching this overlay.
            this.points = new ArrayList<>(points);
            this.zIndex = zIndex;
        }

        /**
         * The path is rebuilt from the current camera on every draw. An empty point list gives an
         * empty path.
         */
        Path path(boolean close) {
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            if (close) {
                path.close();
            }
            return path;
        }

        public boolean isVisible() {
            return overlays.contains(this);
        }

        public void remove() {
            overlays.remove(this);
            refresh();
        }

        public void setPoints(List<ILatLng> points) {
            this.points = new ArrayList<>(points);
            refresh();
        }

        public List<ILatLng> getPoints() {
            // Returns the overlay's own list, so edits made to it show up at the next redraw.
            return points;
        }

        abstract void draw(Canvas canvas);
    }

    class Polyline extends Overlay implements IPolylineDelegate {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Object object;

        Polyline(IPolylineOptions options) {
            super(options.getPoints(), options.getZIndex());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(options.getColor());
            // Converts the width from dp to pixels.
            paint.setStrokeWidth(options.getWidth() * density);
            if (options.isDottedLine()) {
                // Dashes and gaps are each 4 dp long, starting with a dash.
                paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
            }
        }

        @Override
        public void add(ILatLng point) {
            points.add(point);
            refresh();
        }

        @Override
        public void setObject(Object object) {
            this.object = object;
        }

        @Override
        void draw(Canvas canvas) {
            // Drawn as an open path, so the last point is not joined back to the first.
            canvas.drawPath(path(false), paint);
        }
    }

    class Polygon extends Overlay implements IPolygonDelegate {

        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float strokeWidth;

        Polygon(IPolygonOptions options) {
            super(options.getPoints(), options.getZIndex());
            strokePaint.setStyle(Paint.Style.STROKE);
            fillPaint.setColor(options.getFillColor());
            strokePaint.setColor(options.getStrokeColor());
            // Goes through setStrokeWidth so the stored dp value and the pixel width on the paint
            // are set in one place.
            setStrokeWidth(options.getStrokeWidth());
        }

        @Override
        public float getStrokeWidth() {
            return strokeWidth;
        }

        @Override
        public void setStrokeWidth(float width) {
            strokeWidth = width;
            strokePaint.setStrokeWidth(width * density);
            refresh();
        }

        @Override
        public int getStrokeColor() {
            return strokePaint.getColor();
        }

        @Override
        public void setStrokeColor(int color) {
            strokePaint.setColor(color);
            refresh();
        }

        @Override
        public int getFillColor() {
            return fillPaint.getColor();
        }

        @Override
        public void setFillColor(int color) {
            fillPaint.setColor(color);
            refresh();
        }

        /**
         * 射线法: 从该点向东的射线与边相交奇数次则在多边形内
         */
        @Override
        public boolean contains(ILatLng latLng) {
            boolean inside = false;
            // j trails i by one and starts at the last vertex, so each edge (j, i) is tested once,
            // including the closing edge.
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                ILatLng a = points.get(i);
                ILatLng b = points.get(j);
                // An edge counts only if it straddles the point's latitude, which also makes the
                // divisor nonzero. The test works in degrees. Example: for the square with corners
                // at 0 and 1, the point (0.5, 0.5) crosses only the edge at longitude 1, so it is
                // inside.
                if ((a.latitude > latLng.latitude) != (b.latitude > latLng.latitude)
                        && latLng.longitude < (b.longitude - a.longitude) * (latLng.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                    inside = !inside;
                }
            }
            return inside;
        }

        @Override
        void draw(Canvas canvas) {
            Path path = path(true);
            canvas.drawPath(path, fillPaint);
            // Android draws a 0-width stroke as a one-pixel hairline, so the outline is skipped
            // when the width is 0.
            if (strokeWidth > 0) {
                canvas.drawPath(path, strokePaint);
            }
        }
    }

    /**
     * 画在地图视图上的覆盖物层, 接收触摸: 点击地图, 点击 Marker, 拖动 Marker 或拖动地图
     */
    private class OverlayView extends View {

        /**
         * The distance in pixels a finger must travel before a press counts as a move.
         */
        private final int touchSlop;
        private MapboxMarker pressedMarker;
        /**
         * The marker's screen point at the press. A drag moves this point by the finger's total
         * offset, which keeps the grip offset constant.
         */
        private PointF pressedMarkerPoint;
        private float downX, downY, lastX, lastY;
        /**
         * moved: the slop has been passed in this gesture. dragging: the move is dragging a marker
         * rather than panning.
         */
        private boolean moved, dragging;

        OverlayView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Overlays are drawn first, sorted by zIndex, and markers are drawn over all of them
            // whatever their zIndex.
            List<Overlay> sorted = new ArrayList<>(overlays);
            Collections.sort(sorted, new Comparator<Overlay>() {
                @Override
                public int compare(Overlay a, Overlay b) {
                    return Float.compare(a.zIndex, b.zIndex);
                }
            });
            for (Overlay overlay : sorted) {
                overlay.draw(canvas);
            }
            for (MapboxMarker marker : markersByZIndex()) {
                marker.draw(canvas);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The hit test at touch-down decides whether this gesture can drag a marker or
                    // end as a marker click.
                    pressedMarker = markerAt(x, y);
                    if (pressedMarker != null) {
                        pressedMarkerPoint = toScreenLocation(pressedMarker.getPosition());
                    }
                    downX = lastX = x;
                    downY = lastY = y;
                    moved = dragging = false;
                    // Returning true on DOWN makes this view receive the rest of the gesture.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Moves inside the slop are ignored until it is first passed. After that,
                    // every move counts.
                    if (!moved && Math.hypot(x - downX, y - downY) < touchSlop) {
                        return true;
                    }
                    if (!moved) {
                        moved = true;
                        // Decided once per gesture: the gesture drags if it started on a draggable
                        // marker, and pans otherwise.
                        dragging = pressedMarker != null && pressedMarker.isDraggable();
                        if (dragging && onMarkerDragListener != null) {
                            onMarkerDragListener.onMarkerDragStart(pressedMarker);
                        }
                    }
                    if (dragging) {
                        // The new position is the press point plus the finger's total offset,
                        // converted back to latitude and longitude.
                        pressedMarker.setPosition(fromScreenLocation(new PointF(pressedMarkerPoint.x + x - downX, pressedMarkerPoint.y + y - downY)));
                        if (onMarkerDragListener != null) {
                            onMarkerDragListener.onMarkerDrag(pressedMarker);
                        }
                    } else {
                        // Pans the center against the finger by the step since the last event.
                        // Example: moving the finger 100 pixels right on a 6144-pixel world lowers
                        // centerX by about 0.0163.
                        setCamera(centerX - (x - lastX) / worldSize(), centerY - (y - lastY) / worldSize(), zoom);
                    }
                    // The last point is kept so that each pan step uses only the change since the
                    // previous event.
                    lastX = x;
                    lastY = y;
                    return true;
                case MotionEvent.ACTION_UP:
                    // The first matching case wins: a drag ends the drag, a pan reports the camera
                    // finish, a press on a marker is a marker click, and any other press is a map
                    // click.
                    if (dragging) {
                        if (onMarkerDragListener != null) {
                            onMarkerDragListener.onMarkerDragEnd(pressedMarker);
                        }
                    } else if (moved) {
                        cameraChangedFinish();
                    } else if (pressedMarker != null) {
                        // 未被监听者处理的点击显示该 Marker 的信息窗口
                        if (onMarkerClickListener == null || !onMarkerClickListener.onMapMarkerClick(pressedMarker)) {
                            pressedMarker.showInfoWindow();
                        }
                    } else if (onMapClickListener != null) {
                        onMapClickListener.onMapClick(fromScreenLocation(new PointF(x, y)));
                    }
                    // Other actions, such as cancel, fall through to the default case. The
                    // remaining state is reset at the next ACTION_DOWN.
                    pressedMarker = null;
                    return true;
                default:
                    return true;
            }
        }
    }
}
