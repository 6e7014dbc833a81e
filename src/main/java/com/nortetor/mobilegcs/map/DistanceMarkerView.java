/*
 * Inflates a layout containing one distance label and shows a distance with one decimal digit
 * followed by the R.string.m text. Every constructor calls init, so the label field is set before
 * showDistanceView can use it.
 */
package com.nortetor.mobilegcs.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;

import java.text.DecimalFormat;

public class DistanceMarkerView extends RelativeLayout {

    private TextView tvPointDistance;

    public DistanceMarkerView(Context context) {
        super(context);
        init();
    }

    public DistanceMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DistanceMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_distance, this);
        tvPointDistance = (TextView)findViewById(R.id.tv_point_distance);
    }

    /**
     * The pattern 0.0 keeps exactly one decimal, so 12.345 becomes 12.3 and 7 becomes 7.0. The
     * label is made visible on every call, even if it was visible already.
     */
    public void showDistanceView(double distance){
        DecimalFormat df  = new DecimalFormat("0.0");
        tvPointDistance.setText(df.format(distance) + getResources().getString(R.string.m));
        tvPointDistance.setVisibility(VISIBLE);
    }
}
