/*
 * Marker showing an integer point number on a background that marks it as a start or an end point.
 * Nothing resets the background, so the view keeps whichever of setPointForStart and
 * setPointForEnd ran last.
 */
package com.nortetor.mobilegcs.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;

public class LineSelectPointMarkerView extends RelativeLayout {

    private TextView tvPointNo;

    public LineSelectPointMarkerView(Context context) {
        super(context);
        init();
    }

    public LineSelectPointMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineSelectPointMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_line_select_point_marker, this);
        tvPointNo = (TextView)findViewById(R.id.tv_point_no);
    }

    /**
     * The int is shown as plain decimal text, so 3 is shown as 3 and -1 as -1.
     */
    public void setPointNo(int no) {
        tvPointNo.setText(String.valueOf(no));
    }

    public void setPointForStart() {
        tvPointNo.setBackgroundResource(R.drawable.bg_line_startpoint);
    }

    public void setPointForEnd() {
        tvPointNo.setBackgroundResource(R.drawable.bg_line_endpoint);
    }
}
