/*
 * A floating control panel for a running flight mission: it inflates its own layout, wires its
 * buttons to a MissonControlPresenter, and shows or hides those buttons as the presenter calls
 * back through the MissonControlIView methods. User actions flow from the click listeners into the
 * presenter. Results come back as visibility changes plus events forwarded to an optional
 * OnMissonControlListener. The presenter is created once in init and is attached to this view only
 * while the view is in a window. Outside callers reach the same presenter through getPresenter and
 * startMission.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.MissonStatus;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.ui.mvp.MissonControlPresenter;
import com.nortetor.mobilegcs.utils.ToastCommon;

import java.text.DecimalFormat;
import java.util.List;

public class MissonControlView extends FrameLayout implements MissonControlPresenter.MissonControlIView{

    @Bind(R.id.tv_clear)
    TextView tvClear;
    @Bind(R.id.ll_misson_control)
    LinearLayout llMissonControl;

    @Bind(R.id.tv_mession_resume)
    TextView tvMessionResume;
    @Bind(R.id.tv_mession_pause)
    TextView tvMessionPause;


    @Bind(R.id.tv_edit)
    TextView tvEdit;

    @Bind(R.id.tv_mission_status1)
    TextView tvMissionStatus1;
    @Bind(R.id.tv_mission_status2)
    TextView tvMissionStatus2;

    @Bind(R.id.rl_misson_status)
    RelativeLayout rlMissonStatus;

    @Bind(R.id.tv_return)
    TextView tvReturn;

    /**
     * Created in init, so it exists before onAttachedToWindow uses it, and it is never replaced
     * afterwards.
     */
    MissonControlPresenter missonControlPresenter;

    /**
     * Callbacks to the host screen. Every call site checks for a null listener, so leaving it
     * unset just drops these events.
     */
    public interface OnMissonControlListener {
        void onMissonEdit();
        void onMissonEnd(boolean isClearRoute);
        void onUpdateCurWpNo(int curWP);
    }

    OnMissonControlListener onMissonControlListener;

    public void setOnMissonControlListener(OnMissonControlListener listener) {
        this.onMissonControlListener = listener;
    }


    public MissonControlView(Context context) {
        super(context);
        init();
    }

    public MissonControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MissonControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Attaches only while on screen, pairing with detachView below so presenter callbacks stop
        // reaching a view that has left the window.
        missonControlPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        missonControlPresenter.detachView();
    }

    void init() {
        // Inflate must come before bind, because bind looks the annotated views up among the
        // children just added to this layout.
        inflate(getContext(), R.layout.view_misson_control, this);
        ButterKnife.bind(this);

        missonControlPresenter = new MissonControlPresenter();


        // Turning back asks for confirmation first: the presenter is called only from the positive
        // button, and the negative button does nothing beyond closing the dialog.
        tvReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.dialog_turn_back);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        missonControlPresenter.turnback();
                    }
                });
                builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();
            }
        });

        tvMessionResume.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                missonControlPresenter.missonResume();
            }
        });

        tvMessionPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                missonControlPresenter.missonPause();
            }
        });

        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same confirm pattern as the return button, but the positive button calls
                // missonClear instead of turnback.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());builder.setMessage(R.string.dialog_delete_route);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        missonControlPresenter.missonClear();
                    }
                });
                builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();
            }
        });

        tvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                missonControlPresenter.missionEdit();
            }
        });
    }

    public void startMission(List<WayPoint> waypoints) {
        missonControlPresenter.startMisson(waypoints);
    }

    /**
     * Puts the panel into its in-flight state, with the control row visible and only pause shown
     * among pause, resume, clear and edit, then lets the presenter reset its own state.
     */
    public void reset() {
        llMissonControl.setVisibility(VISIBLE);
        tvMessionPause.setVisibility(VISIBLE);
        tvMessionResume.setVisibility(GONE);
        tvClear.setVisibility(GONE);
        tvEdit.setVisibility(GONE);
        missonControlPresenter.reset();
    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void hideLoadDialog() {

    }

    @Override
    public void showNoConnectedToast() {
        ToastCommon.getInstance().show(getContext(),R.string.fcc_no_connected);
    }

    @Override
    public void notifyJsMissonEnd(boolean isClearRoute) {
        // Hides the whole panel, not just the control row, before telling the listener the mission
        // ended.
        setVisibility(GONE);

        if (onMissonControlListener != null) {
            onMissonControlListener.onMissonEnd(isClearRoute);
        }

        //重置WP标记
        updateCurWpNo(-1);

    }

    @Override
    public void notifyJsMissonEdit() {
        // Restores the same button set as showMissonPauseBtn, then hides the whole panel before
        // the listener is told to switch to editing.
        tvMessionPause.setVisibility(VISIBLE);
        tvMessionResume.setVisibility(GONE);
        tvClear.setVisibility(GONE);
        tvEdit.setVisibility(GONE);
        setVisibility(GONE);

        if (onMissonControlListener != null) {
            onMissonControlListener.onMissonEdit();
        }
    }

    @Override
    public void showMissonResumeBtn() {
        // Paused state: resume and clear replace pause, and edit appears only when
        // showRouteEditBtn allows it.
        tvMessionPause.setVisibility(GONE);
        tvMessionResume.setVisibility(VISIBLE);
        tvClear.setVisibility(VISIBLE);

        showRouteEditBtn();

    }

    @Override
    public void showMissonPauseBtn() {
        tvMessionPause.setVisibility(VISIBLE);
        tvMessionResume.setVisibility(GONE);
        tvClear.setVisibility(GONE);
        tvEdit.setVisibility(GONE);
    }

    @Override
    public void showMissonControlView() {
        llMissonControl.setVisibility(VISIBLE);
    }

    @Override
    public void hideMissonControlView() {
        // Edit is forced hidden here whatever isFlyingToLastWp reports, unlike in
        // showMissonResumeBtn, while clear is made visible.
        llMissonControl.setVisibility(GONE);

        tvClear.setVisibility(VISIBLE);
        tvEdit.setVisibility(GONE);
    }

    @Override
    public void showMissionStatus(MissonStatus missonStatus) {
        rlMissonStatus.setVisibility(VISIBLE);

        String statusStr1 = getResources().getString(R.string.mission_status1);
        String statusStr2 = getResources().getString(R.string.mission_status2);

        // DecimalFormat rounds half-even by default. A way distance of 12.25 shows as "12.2", and
        // longitude 113.1 shows as "113.1000000".
        DecimalFormat df = new DecimalFormat("0.0");
        DecimalFormat df2 = new DecimalFormat("0.0000000");
        // The first format string takes longitude first and latitude second. wayDistance gets one
        // decimal, and time is passed to the second string unformatted.
        tvMissionStatus1.setText(String.format(statusStr1,"" + df2.format(missonStatus.lon),"" + df2.format(missonStatus.lat)));
        tvMissionStatus2.setText(String.format(statusStr2, "" + df.format(missonStatus.wayDistance), missonStatus.time));

    }

    @Override
    public void hideMissionStatus() {
        rlMissonStatus.setVisibility(GONE);
    }

    @Override
    public void updateCurWpNo(int wpNo) {
        // Forwards the current waypoint number unchanged. notifyJsMissonEnd sends -1 through here.
        if (onMissonControlListener != null) {
            onMissonControlListener.onUpdateCurWpNo(wpNo);
        }
    }

    /**
     * Editing is offered only while the presenter reports it is not flying to the last waypoint.
     * For example, when paused on the way to the final point, resume and clear show but edit stays
     * hidden.
     */
    private void showRouteEditBtn() {
        if (missonControlPresenter.isFlyingToLastWp()) {
            tvEdit.setVisibility(GONE);
        } else {
            tvEdit.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the same presenter instance the buttons use, so outside callers act on the shared
     * mission state.
     */
    public MissonControlPresenter getPresenter(){
        return missonControlPresenter;
    }
}
