/*
 * Stand-in for eightbitlab.com.blurview.BlurView of the BlurView library, which no registry serves.
 * A FrameLayout that draws a blurred copy of what lies behind it, then its children: the root view
 * given to setupWith is drawn into a bitmap at 1/8 of this view's size, blurred by the
 * RenderScriptBlur stand-in (plain Java) and drawn scaled up. Only the members the app calls.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.Arrays;

public class BlurView extends FrameLayout {

    private static final float SCALE_FACTOR = 8f;

    private View rootView;
    private Drawable windowBackground;
    private RenderScriptBlur blurAlgorithm;
    private float blurRadius;

    /** Pixels of the last copy of what lies behind, before blurring, and the blurred copy. */
    private int[] behindPixels;
    private Bitmap blurred;
    /** True while the root draws into the copy, so that this view leaves itself out of it. */
    private boolean copying;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView setupWith(View rootView) {
        this.rootView = rootView;
        // What lies behind may change on any frame (the home background is animated).
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!copying && updateBlur()) {
                    invalidate();
                }
                return true;
            }
        });
        return this;
    }

    /** Drawn first into the copy, under the root's own drawing. */
    public BlurView windowBackground(Drawable windowBackground) {
        this.windowBackground = windowBackground;
        return this;
    }

    public BlurView blurAlgorithm(RenderScriptBlur blurAlgorithm) {
        this.blurAlgorithm = blurAlgorithm;
        return this;
    }

    /** Radius in pixels of the scaled-down copy. */
    public BlurView blurRadius(float radius) {
        this.blurRadius = radius;
        behindPixels = null;
        invalidate();
        return this;
    }

    /** Copies what lies behind this view and blurs it; true when the copy has changed. */
    private boolean updateBlur() {
        if (rootView == null || blurAlgorithm == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int width = (int) Math.ceil(getWidth() / SCALE_FACTOR);
        int height = (int) Math.ceil(getHeight() / SCALE_FACTOR);
        Bitmap copy = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(copy);
        int[] rootLocation = new int[2];
        int[] ownLocation = new int[2];
        rootView.getLocationInWindow(rootLocation);
        getLocationInWindow(ownLocation);
        canvas.scale(1f / SCALE_FACTOR, 1f / SCALE_FACTOR);
        canvas.translate(rootLocation[0] - ownLocation[0], rootLocation[1] - ownLocation[1]);
        if (windowBackground != null) {
            windowBackground.draw(canvas);
        }
        copying = true;
        try {
            rootView.draw(canvas);
        } finally {
            copying = false;
        }
        int[] pixels = new int[width * height];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        if (Arrays.equals(pixels, behindPixels)) {
            return false;
        }
        behindPixels = pixels;
        blurred = blurAlgorithm.blur(copy, blurRadius);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (copying) {
            return;
        }
        if (behindPixels == null) {
            updateBlur();
        }
        if (blurred != null) {
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        super.draw(canvas);
    }
}
