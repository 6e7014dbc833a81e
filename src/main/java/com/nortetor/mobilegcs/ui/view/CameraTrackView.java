/*
 * Draws a rectangular selection box over the view and sends its corners to ptzStartTrack on the
 * SDK's control API. showTrackChoose moves and sizes the box while enAble is true, and
 * setEnAble(false) hides it. startTrack reads the box's translation and size back out, and only
 * does so when the SDK reports a connection.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.utils.DensityUtil;

public class CameraTrackView extends FrameLayout{


    @Bind(R.id.vct_fl_choose)
    FrameLayout chooseFL;

    /**
     * Off by default, so showTrackChoose draws nothing until setEnAble(true) is called.
     */
    Boolean enAble = false;

    public CameraTrackView(Context context) {
        super(context);
        init();
    }

    public CameraTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_camera_track, this);
        ButterKnife.bind(this);
    }



    public void showTrackChoose(float startX, float startY, float endX, float endY) {
        if (enAble) {
            if (chooseFL.getVisibility() == GONE)
                chooseFL.setVisibility(VISIBLE);
            // The box takes the smaller coordinate as its corner and the absolute difference as
            // its size, so a drag in any direction works. For example, start (300,200) and end
            // (100,50) give corner (100,50), width 200 and height 150.
            chooseFL.setTranslationX(Math.min(startX, endX));
            chooseFL.setTranslationY(Math.min(startY, endY));
            ViewGroup.LayoutParams layoutParams = chooseFL.getLayoutParams();
            layoutParams.height = (int) Math.abs(endY - startY);
            layoutParams.width = (int) Math.abs(endX - startX);
            chooseFL.setLayoutParams(layoutParams);
        }
    }

    public void hideTrackChoose() {
        chooseFL.setVisibility(GONE);
    }

    public Boolean getEnAble() {
        return enAble;
    }

    public void setEnAble(Boolean enAble) {
        if (!enAble)
            chooseFL.setVisibility(GONE);
        this.enAble = enAble;
    }

    public void startTrack() {
        if (TXGSdkManager.getInstance().hasConnected()) {
            int screenWidth = DensityUtil.getScreenWidth(getContext());
            int screenHeight = DensityUtil.getScreenHeight(getContext());
            // The corners come from the translation plus getWidth/getHeight, which report the size
            // from the last layout pass, so the box must have been laid out after its last resize.
            // The screen width and height are sent along with the corners.
            TXGSdkManager.getInstance().getConnection().getControlApi()
                    .ptzStartTrack(new Point((int) chooseFL.getTranslationX(), (int) chooseFL.getTranslationY()),
                            new Point((int) chooseFL.getTranslationX() + chooseFL.getWidth(), (int) chooseFL.getTranslationY() + chooseFL.getHeight()),
                            screenWidth, screenHeight, null);
        }
    }
}
