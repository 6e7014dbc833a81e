/*
 * Shows a row or column of small dots in which one dot marks where cur lies between min and max,
 * with the dots before it and after it drawn with two other images. setOrientation must be called
 * first, because only it inflates the layout and finds rootLL, which refresh adds the dots to.
 * setCur then redraws, while setMax and setMin only store bounds for the next refresh.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraDirectionView extends LinearLayout {
    List<ImageView> dotsIVs;
    LinearLayout rootLL;

    /**
     * Compared with LinearLayout.VERTICAL; the default 0 is LinearLayout.HORIZONTAL.
     */
    int orientation = 0;
    int dotsNum = 11;

    float max = 10;
    float min = -10;
    float cur = 0;

    public CameraDirectionView(Context context) {
        super(context);
    }

    public CameraDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraDirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        inflate(getContext(), R.layout.view_camera_direction, this);
        rootLL = (LinearLayout) findViewById(R.id.vcd_ll_root);
        refresh();
    }

    public void refresh(){
        // Dots are built once, each 5dp square with a 10dp gap after it along the chosen axis.
        // Later orientation changes flip the layout but keep the gap on the side picked here.
        if(dotsIVs==null){
            dotsIVs = new ArrayList<>();
            for (int i = 0; i < dotsNum; i++) {
                ImageView imageView = new ImageView(getContext());
                int wh = DensityUtil.dp2px(getContext(),5);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh,wh);
                if(orientation==VERTICAL) {
                    lp.bottomMargin = wh * 2;
                }else{
                    lp.rightMargin = wh * 2;
                }
                imageView.setLayoutParams(lp);
                dotsIVs.add(imageView);
                rootLL.addView(imageView);
            }
        }
        // With an inverted range the dots keep their previous images.
        if(max<min){
            return;
        }
        // A cur outside the range widens the range for good, so cur 15 with max 10 makes max 15
        // and places the mark on the last dot.
        if(cur>max){
            max = cur;
        }
        if(cur<min){
            min = cur;
        }
        // With min -10, max 10 and cur 0, ratio is 0.5 and dotsIndex is (int)5.5 = 5, the middle
        // of 11 dots. cur equal to max gives 11, which is kept to the last dot. max equal to min
        // and cur gives NaN, which casts to 0.
        float ratio = (cur-min)/(max-min);
        int dotsIndex = Math.min((int) (ratio * dotsNum), dotsNum - 1);

        if(orientation==VERTICAL){
            rootLL.setOrientation(VERTICAL);
        }else{
            rootLL.setOrientation(HORIZONTAL);
        }

        for (int i = 0; i < dotsNum; i++) {
            if(i<dotsIndex){
                dotsIVs.get(i).setImageResource(R.drawable.bg_round_0032fbff);
            }
            if(i==dotsIndex){
                dotsIVs.get(i).setImageResource(R.drawable.bg_round_32fbff);
            }
            if(i>dotsIndex){
                dotsIVs.get(i).setImageResource(R.drawable.bg_round_9932fbff);
            }
        }
    }

    /**
     * Stores the value for the inner layout instead of passing it to LinearLayout, then inflates
     * and draws.
     */
    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        init();
    }

    public float getMax() {
        return max;
    }

    /**
     * Bounds take effect at the next setCur or refresh.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public float getCur() {
        return cur;
    }

    public void setCur(int cur) {
        this.cur = cur;
        refresh();
    }
}
