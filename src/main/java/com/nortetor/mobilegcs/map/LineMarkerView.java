/*
 * Numbered route-point marker that inflates one label and switches it between a selected look and
 * a default look. setPointForSelect and setPointForDefault each set background, text colour, text
 * size and width and height. Because both set all of these, either one fully undoes the other.
 */
package com.nortetor.mobilegcs.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.utils.DisplayUtil;

public class LineMarkerView extends RelativeLayout {

    private TextView tvPointNo;

    public LineMarkerView(Context context) {
        super(context);
        init();
    }

    public LineMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_line_marker, this);
        tvPointNo = (TextView)findViewById(R.id.tv_point_no);
    }

    /**
     * String.valueOf on a String returns it as is, except that a null argument is shown as the
     * text null.
     */
    public void setPointNo(String no) {
        tvPointNo.setText(String.valueOf(no));
    }

    public void setPointForSelect() {
        tvPointNo.setBackgroundResource(R.drawable.btn_lineorder_select);
        tvPointNo.setTextColor(getResources().getColor(R.color.color_line_select));
        tvPointNo.setTextSize(16);
        // Width and height are written into the existing layout params as dp converted by
        // DisplayUtil: 50 here against 38 in the default look.
        tvPointNo.getLayoutParams().width = DisplayUtil.dip2px(getContext(), 50);
        tvPointNo.getLayoutParams().height = DisplayUtil.dip2px(getContext(), 50);
    }

    /**
     * Restores the default look: the smaller 13 text size, the default colour and drawable, and a
     * 38dp square.
     */
    public void setPointForDefault() {
        tvPointNo.setBackgroundResource(R.drawable.btn_lineorder);
        tvPointNo.setTextColor(getResources().getColor(R.color.color_line_default));
        tvPointNo.setTextSize(13);
        tvPointNo.getLayoutParams().width = DisplayUtil.dip2px(getContext(), 38);
        tvPointNo.getLayoutParams().height = DisplayUtil.dip2px(getContext(), 38);
    }
}
