/*
 * Shows the flight controller's live telemetry as a status bar: flight time, distance, height,
 * horizontal and vertical speed, battery, satellite count and GPS state, plus icons for the
 * connection and the route type. Each constructor runs init, which inflates the layout, binds the
 * widgets and applies two Eurostile typefaces. Callers then attach back, more and connection
 * listeners, switch the connection icon with connected and disconnected, and push new readings
 * through updateFccStatus. changeFlyMode swaps the route-type icon and also records the mode in
 * CacheManager.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.FccStatus;
import com.nortetor.mobilegcs.utils.CacheManager;

public class FccStatusView extends FrameLayout {
    @Bind(R.id.iv_cur_type)
    ImageView ivCurType;
    @Bind(R.id.tv_fcc_time)
    TextView tvFccTime;
    @Bind(R.id.tv_fcc_distance)
    TextView tvFccDistance;
    @Bind(R.id.tv_fcc_distance_unit)
    TextView tvFccDistanceUnit;
    @Bind(R.id.tv_fcc_height)
    TextView tvFccHeight;
    @Bind(R.id.tv_fcc_height_unit)
    TextView tvFccHeightUnit;
    @Bind(R.id.tv_fcc_speed_h_icon)
    TextView tvFccSpeedHIcon;
    @Bind(R.id.tv_fcc_speed_h_value)
    TextView tvFccSpeedHValue;
    @Bind(R.id.tv_fcc_speed_h_unit)
    TextView tvFccSpeedHUnit;
    @Bind(R.id.tv_fcc_speed_v_icon)
    TextView tvFccSpeedVIcon;
    @Bind(R.id.tv_fcc_speed_v_value)
    TextView tvFccSpeedVValue;
    @Bind(R.id.tv_fcc_speed_v_unit)
    TextView tvFccSpeedVUnit;
    @Bind(R.id.tv_fcc_battery)
    TextView tvFccBattery;
    @Bind(R.id.iv_connection_status)
    ImageView ivConnectionStatus;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_fcc_gps_state)
    ImageView ivFccGpsState;
    @Bind(R.id.tv_fcc_sat_num)
    TextView tvFccSatNum;

    public FccStatusView(Context context) {
        super(context);
        init();
    }

    public FccStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FccStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Inflating into this has to come before ButterKnife.bind, and bind has to come before the
        // typeface calls below. In any other order the bound fields would still be null when they
        // are used.
        inflate(getContext(), R.layout.view_fcc_status, this);
        ButterKnife.bind(this);

        // Consume clicks so they don't reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Both fonts are loaded from assets each time this view is constructed. The bold face goes
        // to the numeric values, the satellite count and the battery; the regular face goes to the
        // units, the icon labels and the time.
        Typeface eurostileBoldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/eurostileBold.otf");
        Typeface eurostileRegularTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/eurostileRegular.otf");

        tvFccTime.setTypeface(eurostileRegularTypeface);
        tvFccDistance.setTypeface(eurostileBoldTypeface);
        tvFccDistanceUnit.setTypeface(eurostileRegularTypeface);
        tvFccHeight.setTypeface(eurostileBoldTypeface);
        tvFccHeightUnit.setTypeface(eurostileRegularTypeface);
        tvFccSpeedHIcon.setTypeface(eurostileRegularTypeface);
        tvFccSpeedHValue.setTypeface(eurostileBoldTypeface);
        tvFccSpeedHUnit.setTypeface(eurostileRegularTypeface);
        tvFccSpeedVIcon.setTypeface(eurostileRegularTypeface);
        tvFccSpeedVValue.setTypeface(eurostileBoldTypeface);
        tvFccSpeedVUnit.setTypeface(eurostileRegularTypeface);
        tvFccSatNum.setTypeface(eurostileBoldTypeface);
        tvFccBattery.setTypeface(eurostileBoldTypeface);
    }

    /**
     * Only the connection icon gets this listener; see connected and disconnected for when a tap
     * can reach it.
     */
    public void setOnConnectionClickListener(OnClickListener onClickListener) {
        ivConnectionStatus.setOnClickListener(onClickListener);
    }

    public void setOnBackClickListener(OnClickListener onBackClickListener) {
        ivBack.setOnClickListener(onBackClickListener);
    }

    public void setOnMoreClickListenr(OnClickListener onMoreClickListenr) {
        ivMore.setOnClickListener(onMoreClickListenr);
    }

    /**
     * Disabling the icon stops Android from delivering taps to the listener set through
     * setOnConnectionClickListener, so the connect action is only offered while disconnected.
     */
    public void connected() {
        ivConnectionStatus.setEnabled(false);
        ivConnectionStatus.setImageResource(R.drawable.ic_contact_ok);
    }

    /**
     * Re-enables the icon so a tap can reach the connection listener again.
     */
    public void disconnected() {
        ivConnectionStatus.setEnabled(true);
        ivConnectionStatus.setImageResource(R.drawable.ic_contact_non);
    }

    /**
     * Copies one FccStatus snapshot into the widgets and leaves the unit labels untouched.
     * fccStatus must not be null, or the first line throws. distance and altitude are turned into
     * text by appending an empty string. The battery value gets a V suffix, so a batteryLevel of
     * 11.1 shows as 11.1V.
     */
    public void updateFccStatus(FccStatus fccStatus) {
        tvFccTime.setText(fccStatus.flightTime);

        tvFccDistance.setText(fccStatus.distance + "");
        tvFccHeight.setText(fccStatus.altitude + "");
        tvFccSpeedHValue.setText(fccStatus.speedH);
        tvFccSpeedVValue.setText(fccStatus.speedV);
        tvFccBattery.setText(fccStatus.batteryLevel + "V");

        tvFccSatNum.setText(fccStatus.satNum);

        // gpsState values 0 to 3 each pick their own icon. Any other value, such as 5 or -1, falls
        // to the final else and shows the same icon as 3.
        if (fccStatus.gpsState == 0) {
            ivFccGpsState.setImageResource(R.drawable.ic_gps_0);
        } else if (fccStatus.gpsState == 1) {
            ivFccGpsState.setImageResource(R.drawable.ic_gps_1);
        } else if (fccStatus.gpsState == 2) {
            ivFccGpsState.setImageResource(R.drawable.ic_gps_2);
        } else if (fccStatus.gpsState == 3) {
            ivFccGpsState.setImageResource(R.drawable.ic_gps_3);
        } else {
            ivFccGpsState.setImageResource(R.drawable.ic_gps_3);
        }
    }

    /**
     * Values outside 1 to 3 leave the current icon unchanged, but they are still stored in
     * CacheManager at the end.
     */
    public void changeFlyMode(int flyMode) {
        // 1: single route, 2: multi route, 3: zone
        if (flyMode == 1) {
            ivCurType.setImageResource(R.drawable.ic_route_type_single);
        } else if (flyMode == 2) {
            ivCurType.setImageResource(R.drawable.ic_route_type_multi);
        } else if (flyMode == 3) {
            ivCurType.setImageResource(R.drawable.ic_route_type_zone);
        }
        CacheManager.getInstace().setLastFlyMode(flyMode);
    }
}
