/*
 * Waypoint or zone marker view with a number label, a zone icon and a distance label, all looked
 * up once by init from the inflated layout. Its methods switch the number label's background among
 * start, selected, flown and on-way drawables. Others show or hide the distance text with the
 * R.string.m suffix.
 */
package com.nortetor.mobilegcs.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.utils.DisplayUtil;

import java.text.DecimalFormat;

public class PointMarkerView extends RelativeLayout {

    private TextView tvPointNo;

    private ImageView ivZonePoint;

    private TextView tvPointDistance;

    public PointMarkerView(Context context) {
        super(context);
        init();
    }

    public PointMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_point_marker, this);
        tvPointNo = (TextView)findViewById(R.id.tv_point_no);
        ivZonePoint = (ImageView)findViewById(R.id.iv_zone_point);
        tvPointDistance = (TextView)findViewById(R.id.tv_point_distance);
    }

    /**
     * The zone icon is always shown. When showNo is false the number is hidden with INVISIBLE,
     * which keeps its space in the layout.
     */
    public void setPointForZone(boolean showNo){
        ivZonePoint.setVisibility(VISIBLE);
        if(showNo){
            tvPointNo.setVisibility(VISIBLE);
        }else{
            tvPointNo.setVisibility(INVISIBLE);
        }
    }

    public void setPointNo(int no) {
        tvPointNo.setText(String.valueOf(no));
    }

    /**
     * Prints the integer with no decimals, so 25 gives 25 plus the suffix, and unlike
     * showDistanceView it leaves visibility unchanged.
     */
    public void setDistance(int distance){
        tvPointDistance.setText(distance + getResources().getString(R.string.m));
    }

    public void showDistanceView(float distance){
        DecimalFormat df  = new DecimalFormat("0.0");
        tvPointDistance.setText(df.format(distance) + getResources().getString(R.string.m));
        tvPointDistance.setVisibility(VISIBLE);
    }

    public void setForStartPoint(){
        tvPointNo.setBackgroundResource(R.drawable.ic_maplocal_red);
    }

    /**
     * Each call multiplies the current size by 1.2 and truncates, so repeated calls compound: 40
     * becomes 48, then 57. A negative size constant such as WRAP_CONTENT (-2) gives -2.4, which
     * casts back to -2 and leaves it unchanged.
     */
    public void setForStartPointSelect(){
        tvPointNo.setBackgroundResource(R.drawable.ic_maplocal_red);
        tvPointNo.getLayoutParams().width = (int)(tvPointNo.getLayoutParams().width*1.2);
        tvPointNo.getLayoutParams().height = (int)(tvPointNo.getLayoutParams().height*1.2);
        tvPointNo.setPadding(0, DisplayUtil.dip2px(getContext(), 9), 0, 0);
    }

    /**
     * Same 1.2 enlargement and 9dp top padding as setForStartPointSelect, but with the yellow
     * drawable.
     */
    public void setForPointSelect(){
        tvPointNo.setBackgroundResource(R.drawable.ic_maplocal_yellow);
        tvPointNo.getLayoutParams().width = (int)(tvPointNo.getLayoutParams().width*1.2);
        tvPointNo.getLayoutParams().height = (int)(tvPointNo.getLayoutParams().height*1.2);
        tvPointNo.setPadding(0, DisplayUtil.dip2px(getContext(), 9), 0, 0);
    }

    /**
     * INVISIBLE hides the text but keeps its space, so the marker's size does not change.
     */
    public void hideDistanceView() {
        tvPointDistance.setVisibility(INVISIBLE);
    }

    /**
     * Changes only the background; any enlargement or padding from a select call remains.
     */
    public void setBackgroudForHasFlown(){
        tvPointNo.setBackgroundResource(R.drawable.ic_maplocal_db);
    }

    public void setBackgroudForOnWay(){
        tvPointNo.setBackgroundResource(R.drawable.ic_maplocal_lg);
    }
}
