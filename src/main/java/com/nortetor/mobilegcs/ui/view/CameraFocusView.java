/*
 * An overlay that shows a focus image at a given point and hides it again 500 ms later, as long as
 * enAble is on.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.utils.DensityUtil;

public class CameraFocusView extends FrameLayout {

    @Bind(R.id.vcf_iv_focus)
    ImageView focusIV;
    /**
     * A Boolean, so passing null to setEnAble, or reading a null in showFocus, throws on unboxing.
     */
    Boolean enAble = true;
    private Handler handler;
    private Runnable cancelRunable;

    public CameraFocusView(Context context) {
        super(context);
        init();
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_camera_focus,this);
        ButterKnife.bind(this);
    }

    public void showFocus(float x,float y) {
        if(enAble){
            if(focusIV.getVisibility()==GONE){
                focusIV.setVisibility(VISIBLE);
            }
            // Shifts the image up and to the left by 30dp, so the given point falls 30dp inside
            // its top-left corner.
            focusIV.setTranslationX(x-DensityUtil.dp2px(getContext(),30));
            focusIV.setTranslationY(y-DensityUtil.dp2px(getContext(),30));
            if(cancelRunable==null) {
                cancelRunable = new Runnable() {
                    @Override
                    public void run() {
                        hideFoucs();
                    }
                };
            }
            if(handler==null){
                // Posts to the main looper, so the hide runs on the UI thread whatever thread
                // showFocus was called from.
                handler = new Handler(Looper.getMainLooper());
            }
            // Removing the pending hide before posting a new one means repeated calls restart the
            // 500 ms delay, so an earlier call cannot hide the mark early.
            handler.removeCallbacks(cancelRunable);
            handler.postDelayed(cancelRunable,500);
        }
    }

    public void hideFoucs(){
        focusIV.setVisibility(GONE);
    }

    public Boolean getEnAble() {
        return enAble;
    }

    /**
     * Disabling hides the image at once; a hide that is already posted still runs and only sets
     * GONE again.
     */
    public void setEnAble(Boolean enAble) {
        if(!enAble){
            focusIV.setVisibility(GONE);
        }
        this.enAble = enAble;
    }
}
