/*
 * Builds a form for zone flight settings: a rule picker, waypoint distance, altitude and speed
 * fields, a help icon and a save button. The constructor inflates the layout and wires the
 * listeners. The spinner's choice is kept in curRule, which then selects the distance label, the
 * help text and the distance error message. Callers attach an OnSaveListener through
 * setOnSaveClickListener; its click handler parses and range-checks the three fields and hands
 * valid values to the listener along with the rule.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.utils.DisplayUtil;
import com.nortetor.mobilegcs.utils.ToastCommon;

public class ZoneSettingView extends LinearLayout {

    /**
     * Rule values equal spinner positions, because onItemSelected stores the position directly.
     */
    public static final int ZONE_RULE_DEFAULT = 0;
    public static final int ZONE_RULE_PLANT_PRO = 1;


    @Bind(R.id.btn_save)
    AppCompatButton btnSave;
    @Bind(R.id.et_alt)
    EditText etAlt;
    @Bind(R.id.et_speed)
    EditText etSpeed;
    @Bind(R.id.et_waypoint_distance)
    EditText etWayPointDistance;
    /**
     * Looked up by the same id as btnSave, so both refer to one button; the save listener is
     * attached through this field.
     */
    Button saveBtn;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.sp_zone_rule)
    AppCompatSpinner spZoneRule;
    @Bind(R.id.iv_faq)
    ImageView ivFaq;
    @Bind(R.id.rl_root)
    RelativeLayout rlRoot;
    @Bind(R.id.tv_distance_desc)
    TextView tvDistanceDesc;

    /**
     * A new window replaces this one on each help tap.
     */
    PopupWindow mPopupWindow;

    /**
     * The current spinner position, which is also passed as the rule argument of onSave.
     */
    private int curRule = ZONE_RULE_DEFAULT;

    public ZoneSettingView(Context context){
        super(context);
        init();
    }

    private void init(){
        // Inflation must come first, because the lookup below and ButterKnife.bind both search
        // this view's children.
        inflate(getContext(),R.layout.dialog_zone_setting,this);
        saveBtn = (Button) findViewById(R.id.btn_save);
        ButterKnife.bind(this);

        spZoneRule.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions other than the two rules still update curRule but leave the label
                // unchanged.
                curRule = position;
                if(curRule == ZONE_RULE_DEFAULT){
                    tvDistanceDesc.setText(R.string.wp_div);
                }else if(curRule == ZONE_RULE_PLANT_PRO){
                    tvDistanceDesc.setText(R.string.spray_width);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ivFaq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(curRule == ZONE_RULE_DEFAULT){
                    showTipView(ivFaq,getResources().getString(R.string.zone_rule_default_tip));
                }else if(curRule == ZONE_RULE_PLANT_PRO){
                    showTipView(ivFaq,getResources().getString(R.string.zone_rule_plant_pro_tip));
                }
            }
        });
    }

    private void showTipView(View anchorView,String tip) {

        mPopupWindow = new PopupWindow(getContext());
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setOutsideTouchable(true);

        View contentView = View.inflate(getContext(), R.layout.view_faq,null);

        TextView tipTv = (TextView) contentView.findViewById(R.id.tv_tip);

        tipTv.setText(tip);

        // Measuring with unspecified size specs gives the content's natural height before it is
        // shown, and the vertical offset below needs that height.
        contentView.measure(0, 0);

        mPopupWindow.setContentView(contentView);

        PointF location = new PointF();

        RectF anchorRect = DisplayUtil.calculeRectInWindow(anchorView);
        PointF anchorCenter = new PointF(anchorRect.centerX(), anchorRect.centerY());

        // Place the tip to the right of the anchor, vertically centered on it
        location.x = anchorRect.right;
        // For example, an anchor with right edge 200 and center y 100, and a tip measured 60 high,
        // put the popup at (200, 70).
        location.y = anchorCenter.y - contentView.getMeasuredHeight()/2.0f;

        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, (int) location.x, (int) location.y);
    }

    /**
     * Replaces any earlier save listener; with a null listener the checks and toasts still run but
     * nothing is saved.
     */
    public void setOnSaveClickListener(final OnSaveListener onSaveClickListener){

        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields fall back to a distance of 2, an altitude of 10 and a speed of 5. A
                // value that is not a number shows the limit toast of its field.
                float distance;
                float alt;
                float speed;
                // limit names the field being parsed and is advanced before each parse, so a
                // NumberFormatException shows that field's message. For example, a valid distance
                // with speed text "abc" leaves it at the speed limit.
                int limit = curRule == ZONE_RULE_PLANT_PRO ? R.string.spray_width_limit : R.string.wp_div_limit;
                try {
                    distance = Float.parseFloat(TextUtils.isEmpty(etWayPointDistance.getText())
                            ?"2":etWayPointDistance.getText().toString().trim());
                    limit = R.string.height_limit;
                    alt = Float.parseFloat(TextUtils.isEmpty(etAlt.getText())
                            ?"10":etAlt.getText().toString().trim());
                    limit = R.string.speed_limit;
                    speed = Float.parseFloat(TextUtils.isEmpty(etSpeed.getText())
                            ?"5":etSpeed.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastCommon.getInstance().show(getContext(), limit);
                    return;
                }

                // Checks run in order and only the first failure is reported: distance must be
                // above 0, altitude within -500 to 3000 inclusive, and speed above 0 and at most
                // 20. An altitude of 3000.5 shows the height message even if speed is also out of
                // range.
                if(distance<=0){
                    if(curRule == ZONE_RULE_DEFAULT){
                        ToastCommon.getInstance().show(getContext(), R.string.wp_div_limit);
                    }else if(curRule == ZONE_RULE_PLANT_PRO){
                        ToastCommon.getInstance().show(getContext(), R.string.spray_width_limit);
                    }
                }else if(alt > 3000.0f || alt < -500.0f){
                    ToastCommon.getInstance().show(getContext(), R.string.height_limit);
                } else if(speed > 20 || speed <= 0){
                    ToastCommon.getInstance().show(getContext(), R.string.speed_limit);
                } else {
                    if(onSaveClickListener!=null){
                        onSaveClickListener.onSave(curRule,distance,alt,speed);
                    }
                }
            }
        });
    }

    public interface OnSaveListener {

        void onSave(int rule,float distance, float alt, float speed);

    }

}
