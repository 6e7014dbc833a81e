/*
 * All geometry comes from the view size: onSizeChanged sets the centre, the knob radius and the
 * travel radius. onTouchEvent clamps the finger to the travel circle, and moveCtrl stores that
 * offset, redraws and reports it with an angle. Each bitmap is drawn only once it has been set.
 * Until the first size change, every radius is 0.
 */
package com.nortetor.mobilegcs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Joystick: a knob dragged inside a round background. The listener gets the knob's offset from the
 * centre (screen axes, y down), at most getActionRadius() long, and 0, 0 when the finger lifts.
 * Touches are tracked in onTouchEvent, so an OnTouchListener set by the host sees them first.
 */
public class Rocker extends View {

    private Bitmap rockerBg;
    private Bitmap rockerCtrl;
    private RudderListener rudderListener;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();

    /**
     * Centre and radii, set in onSizeChanged and zero before the first layout.
     */
    private float centerX;
    private float centerY;
    private float ctrlRadius;
    private float actionRadius;
    /**
     * Knob offset from the centre in pixels, y growing downward; onDraw reads it.
     */
    private float ctrlX;
    private float ctrlY;

    public Rocker(Context context) {
        super(context);
    }

    public Rocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rocker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRockerBg(Bitmap rockerBg) {
        this.rockerBg = rockerBg;
        invalidate();
    }

    public void setRockerCtrl(Bitmap rockerCtrl) {
        this.rockerCtrl = rockerCtrl;
        invalidate();
    }

    public void setRudderListener(RudderListener rudderListener) {
        this.rudderListener = rudderListener;
    }

    /**
     * The knob's offset from the centre at full deflection, in pixels.
     */
    public float getActionRadius() {
        return actionRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // Splits the largest circle that fits: the knob gets a third of the radius and the travel
        // gets the rest, so at full deflection the knob touches the background's edge. A 300×200
        // view gives a radius of 100, a knob of 33.3 and a travel of 66.7.
        float radius = Math.min(w, h) / 2f;
        ctrlRadius = radius / 3;
        actionRadius = radius - ctrlRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Knob and travel radii add up to the full radius, so the background fills that circle's
        // square.
        float radius = ctrlRadius + actionRadius;
        if (rockerBg != null) {
            rect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            canvas.drawBitmap(rockerBg, null, rect, paint);
        }
        if (rockerCtrl != null) {
            rect.set(centerX + ctrlX - ctrlRadius, centerY + ctrlY - ctrlRadius,
                    centerX + ctrlX + ctrlRadius, centerY + ctrlY + ctrlRadius);
            canvas.drawBitmap(rockerCtrl, null, rect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Stops parent scroll containers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                float dx = event.getX() - centerX;
                float dy = event.getY() - centerY;
                double length = Math.hypot(dx, dy);
                // Scaling both parts by actionRadius/length keeps the direction and puts the point
                // on the travel circle: with a travel of 66.7 and the finger at (100, 0), the knob
                // sits at (66.7, 0).
                if (length > actionRadius) {
                    dx = (float) (dx * actionRadius / length);
                    dy = (float) (dy * actionRadius / length);
                }
                moveCtrl(action, dx, dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On lift or cancel the knob recentres, and the listener gets 0, 0 with that
                // action code.
                moveCtrl(action, 0, 0);
                break;
            default:
                break;
        }
        // Every event is claimed, so the whole gesture keeps coming here, including other
        // pointers, which do not move the knob.
        return true;
    }

    private void moveCtrl(int action, float x, float y) {
        ctrlX = x;
        ctrlY = y;
        invalidate();
        if (rudderListener != null) {
            // Angle of the knob, counter-clockwise from the right, 0..359 degrees.
            int angle = (int) ((Math.toDegrees(Math.atan2(-y, x)) + 360) % 360);
            rudderListener.onSteeringWheelChanged(action, angle, x, y);
        }
    }

    /**
     * Offsets are in pixels; dividing them by getActionRadius() gives values from -1 to 1.
     */
    public interface RudderListener {
        void onSteeringWheelChanged(int action, int angle, float x, float y);
    }
}
