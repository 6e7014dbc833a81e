/*
 * Draws everything itself in onDraw: a rounded dark track, a centred label and a round thumb as
 * tall as the view, placed at thumbOffset. Touch moves thumbOffset between 0 and maxOffset. Two
 * flags drive it: dragging is true while a press that began on the thumb is being followed, and
 * unlocked makes the view refuse touches until reset().
 */
package com.nortetor.mobilegcs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortetor.mobilegcs.R;

/**
 * A track with a round thumb. Dragging the thumb to the right end unlocks: the listener is told once
 * and the thumb stays there until reset(). Released earlier, the thumb goes back to the start.
 */
public class SlideToUnlock extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnUnlockListener onUnlockListener;
    /**
     * Left edge of the thumb in pixels, from 0 to maxOffset().
     */
    private float thumbOffset;
    private boolean dragging;
    private boolean unlocked;

    public SlideToUnlock(Context context) {
        super(context);
    }

    public SlideToUnlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideToUnlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnUnlockListener(OnUnlockListener onUnlockListener) {
        this.onUnlockListener = onUnlockListener;
    }

    /**
     * Back to locked, thumb at the start.
     */
    public void reset() {
        unlocked = false;
        dragging = false;
        thumbOffset = 0;
        invalidate();
    }

    private float maxOffset() {
        // The thumb is as wide as the view is tall, so it can travel the width minus the height,
        // e.g. 320 on a 400×80 view; a view narrower than it is tall gives 0.
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(0x99000000);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getContext().getString(R.string.slide_to_take_off), getWidth() / 2f, h * 0.6f, paint);
        // The thumb is green once unlocked and cyan while locked.
        paint.setColor(unlocked ? 0xFF4CAF50 : 0xFF32FBFF);
        // A radius of h/2 - 2 leaves a 2 px ring of track around the thumb.
        canvas.drawCircle(thumbOffset + h / 2, h / 2, h / 2 - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false after unlock ignores all touches, so the thumb stays at the end.
        if (!isEnabled() || unlocked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the thumb starts a slide.
                dragging = event.getX() <= thumbOffset + getHeight();
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Subtracting half the height keeps the finger at the thumb's centre, then the
                    // value is clamped. On a 400×80 view a finger at 380 gives 340, clamped to
                    // 320.
                    thumbOffset = Math.max(0, Math.min(maxOffset(), event.getX() - getHeight() / 2f));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Counts as unlocked within the last tenth: with a travel of 320, a thumb at 288
                // or more unlocks and snaps to the end. With zero travel, 0 >= 0 holds, so
                // releasing a press on the thumb unlocks. A cancel goes to reset.
                if (dragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && thumbOffset >= maxOffset() * 0.9f) {
                    dragging = false;
                    unlocked = true;
                    thumbOffset = maxOffset();
                    invalidate();
                    if (onUnlockListener != null) {
                        onUnlockListener.onUnlock();
                    }
                } else {
                    // Also runs when the press never started a drag, returning the thumb to the
                    // start.
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnUnlockListener {
        void onUnlock();
    }
}
