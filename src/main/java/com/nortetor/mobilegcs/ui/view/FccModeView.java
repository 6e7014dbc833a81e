/*
 * Shows flight-controller status: mode and flight state, the current position, and a line with
 * mission time and distance. Every constructor inflates view_fcc_mode and binds its views through
 * ButterKnife. While attached to a window, the view is registered with the default EventBus, and
 * telemetry events update the mode and position texts. The owner drives the mission line by direct
 * calls; it can also blank the texts on disconnect and set the mission start number used to
 * describe the flight state.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;
import com.nortetor.open.api.telemetry.TXGTelemetryBase;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class FccModeView extends RelativeLayout {
    @Bind(R.id.tv_fcc_mode)
    TextView tvFccMode;

    @Bind(R.id.tv_fcc_location)
    TextView tvFccLocation;


    @Bind(R.id.tv_fcc_mission)
    TextView tvFccMission;
    /**
     * Passed to getFlyStatus with each state message; it starts at 1 until setMissonStartNo
     * changes it.
     */
    private int missionStartNo = 1;

    public FccModeView(Context context) {
        super(context);
        init();
    }

    public FccModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FccModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_fcc_mode, this);
        ButterKnife.bind(this);
        // The empty listener makes the panel clickable, so taps on it are consumed here and do not
        // reach views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        setConnectStatus(false);
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, where the TextViews
     * may be changed. The position shows longitude before latitude, each to seven decimals; other
     * telemetry types are ignored.
     */
    public void onEventMainThread(TXGTelemetryBase event) {
        if (event instanceof TXGPostureData) {
            TXGPostureData msgPose = (TXGPostureData) event;

            DecimalFormat latlagDf = new DecimalFormat("0.0000000");
            tvFccLocation.setText(String.format(getResources().getString(R.string.fcc_location), "" + latlagDf.format(msgPose.getLon()), "" + latlagDf.format(msgPose.getLat())));
        } else if (event instanceof TXGStateDetectionData) {
            TXGStateDetectionData msg = (TXGStateDetectionData) event;
            tvFccMode.setText(String.format(getResources().getString(R.string.fcc_mode), msg.getFlyMode(getContext()), msg.getFlyStatus(getContext(), missionStartNo)));


        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister on detach, so the bus keeps no reference to a
        // detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a lost connection changes anything, blanking both lines; passing true leaves the texts
     * as they are until the next telemetry arrives.
     */
    public void setConnectStatus(boolean hasConnect) {
        if (!hasConnect) {
            tvFccLocation.setText(String.format(getResources().getString(R.string.fcc_location), "", ""));
            tvFccMode.setText(String.format(getResources().getString(R.string.fcc_mode), "", ""));
        }
    }

    public void updateFccMissonOn(String time, double distance) {
        if (tvFccMission.getVisibility() == View.GONE) {
            tvFccMission.setVisibility(View.VISIBLE);
        }
        // Distance is shown with one decimal, e.g. 1234.56 becomes 1234.6.
        DecimalFormat df = new DecimalFormat("0.0");
        tvFccMission.setText(String.format(getResources().getString(R.string.fcc_misson_on), time, df.format(distance)));
    }

    public void hideFccMisson() {
        tvFccMission.setVisibility(View.GONE);
    }

    public void updateFccMissonPlan(String time, double distance) {
        if (tvFccMission.getVisibility() == View.GONE) {
            tvFccMission.setVisibility(View.VISIBLE);
        }
        DecimalFormat df = new DecimalFormat("0.0");
        tvFccMission.setText(String.format(getResources().getString(R.string.fcc_misson_plan), time, df.format(distance)));
    }

    /**
     * Takes effect from the next state message; the mode text is not refreshed here.
     */
    public void setMissonStartNo(int no) {
        missionStartNo = no;
        Log.d("startNo", "set startNo=" + missionStartNo);
    }
}
