package com.nortetor.mobilegcs.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

/**
 * Turns the touches of the camera's touch layer into gestures. Points are in the coordinates of
 * the view that received the events.
 * <ul>
 * <li>tap: onTap at once, then onClick once no second tap follows within 300 ms, or onDoubleClick
 * for a second tap near the first;</li>
 * <li>one-finger drag: onSlide(start, current) on every move, goMoveing with a speed of -100..100
 * per axis (1 per dp from the start, right and up positive) whenever it changes, and on release
 * goMoveing(0, 0) and onRelease;</li>
 * <li>pinch: scaleIn once the fingers spread by a tenth, scaleOut once they close by a tenth,
 * scaleStop when a finger lifts.</li>
 * </ul>
 */
public class GestureUtil {

    private static final int NONE = 0;
    private static final int PRESS = 1;
    private static final int DRAG = 2;
    private static final int PINCH = 3;

    private static final int DOUBLE_TAP_TIMEOUT = 300;
    private static final float DOUBLE_TAP_SLOP_DP = 100;
    private static final float TOUCH_SLOP_DP = 8;
    private static final int MAX_SPEED = 100;
    private static final float SCALE_STEP = 0.1f;

    public static class Point {
        public float x;
        public float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public interface GestureListener {
        void onDoubleClick(Point point);

        void onSlide(Point start, Point current);

        void onClick(Point point);

        void goMoveing(int xspeed, int yspeed);

        void onTap(Point point);

        void onRelease();

        void scaleIn();

        void scaleOut();

        void scaleStop();
    }

    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GestureListener listener;

    private int state = NONE;
    private Point start;
    private Point pendingTap;
    private int xSpeed;
    private int ySpeed;
    private float startSpan;
    private int zoom;

    private final Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            Point point = pendingTap;
            pendingTap = null;
            if (point != null && listener != null) {
                listener.onClick(point);
            }
        }
    };

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    public void receiveGesture(MotionEvent event) {
        if (listener == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start = new Point(event.getX(), event.getY());
                state = PRESS;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (state == DRAG) {
                    stopDrag();
                }
                if (event.getPointerCount() == 2) {
                    startSpan = span(event);
                    zoom = 0;
                    state = PINCH;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == PINCH && event.getPointerCount() >= 2) {
                    float ratio = span(event) / startSpan;
                    if (ratio > 1 + SCALE_STEP && zoom != 1) {
                        zoom = 1;
                        listener.scaleIn();
                    } else if (ratio < 1 - SCALE_STEP && zoom != -1) {
                        zoom = -1;
                        listener.scaleOut();
                    }
                } else if (state == PRESS || state == DRAG) {
                    Point current = new Point(event.getX(), event.getY());
                    float dx = current.x - start.x;
                    float dy = current.y - start.y;
                    if (state == PRESS && Math.hypot(dx, dy) < TOUCH_SLOP_DP * density) {
                        break;
                    }
                    state = DRAG;
                    listener.onSlide(start, current);
                    int xs = speed(dx);
                    int ys = speed(-dy);
                    if (xs != xSpeed || ys != ySpeed) {
                        xSpeed = xs;
                        ySpeed = ys;
                        listener.goMoveing(xs, ys);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PINCH) {
                    if (zoom != 0) {
                        listener.scaleStop();
                    }
                    zoom = 0;
                } else if (state == DRAG) {
                    stopDrag();
                } else if (state == PRESS && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    tap(new Point(event.getX(), event.getY()));
                }
                state = NONE;
                break;
        }
    }

    private void tap(Point point) {
        listener.onTap(point);
        handler.removeCallbacks(clickRunnable);
        if (pendingTap != null && Math.hypot(point.x - pendingTap.x, point.y - pendingTap.y) < DOUBLE_TAP_SLOP_DP * density) {
            pendingTap = null;
            listener.onDoubleClick(point);
            return;
        }
        // A far second tap confirms the first as a click of its own.
        clickRunnable.run();
        pendingTap = point;
        handler.postDelayed(clickRunnable, DOUBLE_TAP_TIMEOUT);
    }

    private void stopDrag() {
        xSpeed = 0;
        ySpeed = 0;
        listener.goMoveing(0, 0);
        listener.onRelease();
    }

    private int speed(float distance) {
        int speed = Math.round(distance / density);
        return Math.max(-MAX_SPEED, Math.min(MAX_SPEED, speed));
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
