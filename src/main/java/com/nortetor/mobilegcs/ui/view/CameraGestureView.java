/*
 * Draws a touch drag: a marker at the start, a marker at the end, and an arrow image anchored at
 * the start that turns toward the end and grows with the drag length up to a cap. Positions are
 * given in this frame's coordinates and applied as translations. setEnAble(false) hides all three
 * and turns every show call into a no-op.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.utils.DensityUtil;

public class CameraGestureView extends FrameLayout {

    @Bind(R.id.vcg_iv_sp)
    ImageView startPointIV;
    @Bind(R.id.vcg_iv_dir)
    ImageView dirIV;
    @Bind(R.id.vcg_iv_ep)
    ImageView endPointIV;
    Boolean enAble = true;

    public CameraGestureView(Context context) {
        super(context);
        init();
    }

    public CameraGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_camera_gesture, this);
        ButterKnife.bind(this);
    }

    public void showStartPoint(float x, float y) {
        if(enAble) {
            if (startPointIV.getVisibility() == GONE) {
                startPointIV.setVisibility(VISIBLE);
            }
            // Halving the width and height centres the marker on the point; before the first
            // layout both are 0, so the marker's corner sits on the point instead.
            startPointIV.setTranslationX(x - startPointIV.getWidth() / 2);
            startPointIV.setTranslationY(y - startPointIV.getHeight() / 2);
        }
    }

    public void showEndPoint(float x, float y) {
        if(enAble) {
            if (endPointIV.getVisibility() == GONE) {
                endPointIV.setVisibility(VISIBLE);
            }
            endPointIV.setTranslationX(x - endPointIV.getWidth() / 2);
            endPointIV.setTranslationY(y - endPointIV.getHeight() / 2);
        }
    }

    public void showDirection(float sx, float sy, float x, float y) {
        if(enAble) {
            showStartPoint(sx, sy);
            showEndPoint(x, y);
            if (dirIV.getVisibility() == GONE) {
                dirIV.setVisibility(VISIBLE);

            }
            // With the pivot at the bottom centre and that spot placed on the start point, the
            // image rotates around the start.
            dirIV.setPivotX(dirIV.getWidth() / 2);
            dirIV.setPivotY(dirIV.getHeight());
            dirIV.setTranslationX(sx - dirIV.getWidth() / 2);
            dirIV.setTranslationY(sy - dirIV.getHeight());
            // Adding 90 degrees to atan2 makes an upward drag give 0: from (0,100) to (0,0),
            // atan2(-100,0) is -90 degrees, plus 90 is 0, so an upward drag leaves the image
            // unrotated.
            dirIV.setRotation(getAngle(sx, sy, x, y));

            ViewGroup.LayoutParams layoutParams = dirIV.getLayoutParams();
            // A third of the drag length, capped at 25dp; at density 2 the cap is 50px, so a 150px
            // drag gives height 50 and alpha 1, with the end marker at 0.5.
            int dis = (int) (getDistance(sx, sy, x, y) / 3);
            int maxDis = DensityUtil.dp2px(getContext(),25);
            layoutParams.height = dis < maxDis ? dis : maxDis;
            dirIV.setLayoutParams(layoutParams);

            dirIV.setAlpha((float) (dis*1.0 / maxDis));
            endPointIV.setAlpha((float)(dis*1.0 / maxDis/2));
        }
    }

    public float getDistance(float x1, float y1, float x2, float y2) {
        float xd = x2 - x1;
        float yd = y2 - y1;
        return (float) Math.sqrt(xd * xd + yd * yd);
    }

    public float getAngle(float x1, float y1, float x2, float y2) {
        return (float) (Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI) + 90;
    }

    public Boolean getEnAble() {
        return enAble;
    }

    public void setEnAble(Boolean enAble) {
        if(!enAble){
            hideAll();
        }
        this.enAble = enAble;
    }

    public void hideAll(){
        startPointIV.setVisibility(GONE);
        endPointIV.setVisibility(GONE);
        dirIV.setVisibility(GONE);
    }
}
