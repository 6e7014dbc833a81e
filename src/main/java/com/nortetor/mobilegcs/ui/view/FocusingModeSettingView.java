/*
 * Lets the user pick the camera's focus mode from four radio buttons and keeps that choice in step
 * with ImageCommonSettingController. init inflates and binds the layout and installs one click
 * listener per button. It then builds the controller and asks it for the locally held parameters,
 * whose focus mode selects the matching button. A tap on auto, far or near stores the mode through
 * the controller and, while TXGSdkManager reports a connection, sends the matching PTZ focus
 * command; finger only stores the mode. The back row forwards to the
 * ParameterSettingFragment.OnClick given through setOnClick.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.controller.ImageCommonSettingController;
import com.nortetor.mobilegcs.model.ImageCommonParameters;
import com.nortetor.mobilegcs.pojo.FocusMode;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.fragment.ParameterSettingFragment;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.WhiteBalance;

public class FocusingModeSettingView extends LinearLayout {

    @Bind(R.id.rl_back)
    RelativeLayout rlBack;
    @Bind(R.id.rg_focus_mode)
    RadioGroup rgFocusMode;
    @Bind(R.id.rb_focus_auto)
    RadioButton rbFocusAuto;
    @Bind(R.id.rb_focus_far)
    RadioButton rbFocusFar;
    @Bind(R.id.rb_focus_near)
    RadioButton rbFocusNear;
    @Bind(R.id.rb_focus_finger)
    RadioButton rbFocusFinger;

    /**
     * Stays null until setOnClick is called; until then, tapping the back row does nothing.
     */
    private ParameterSettingFragment.OnClick onClick = null;
    /**
     * Assigned near the end of init, after the listeners are installed. Each button listener
     * checks it for null before using it.
     */
    private ImageCommonSettingController controller = null;

    public FocusingModeSettingView(Context context) {
        super(context);
        init();
    }

    public FocusingModeSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusingModeSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.view_focusing_mode_setting, this);
        ButterKnife.bind(this);


        rlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClick) {
                    onClick.backToMainSettingView();
                }
            }
        });

        // A RadioButton is already checked by the time its click listener runs, so a normal tap
        // passes isChecked. If controller is null, nothing is stored or sent.
        rbFocusAuto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbFocusAuto.isChecked() && null != controller) {
                    controller.setFocusingMode(FocusMode.AUTO);
                    // The mode is stored locally first. The camera command goes out only while
                    // connected, so a choice made offline is kept but not sent. The far and near
                    // listeners below follow the same order.
                    if (TXGSdkManager.getInstance().hasConnected()) {
                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraFocusAuto(null);
                    }
                }
            }
        });
        rbFocusFar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbFocusFar.isChecked() && null != controller) {
                    controller.setFocusingMode(FocusMode.FAR);
                    if (TXGSdkManager.getInstance().hasConnected()) {
                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraFocusDistant(null);
                    }
                }
            }
        });
        rbFocusNear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbFocusNear.isChecked() && null != controller) {
                    controller.setFocusingMode(FocusMode.NEAR);
                    if (TXGSdkManager.getInstance().hasConnected()) {
                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraFocusNear(null);
                    }
                }
            }
        });
        rbFocusFinger.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finger mode is only stored; no PTZ command is sent for it here.
                if (rbFocusFinger.isChecked() && null != controller) {
                    controller.setFocusingMode(FocusMode.FINGER);
                }
            }
        });

        // In this view only onGetImageCommonParameters acts; the failure and set-result callbacks
        // do nothing.
        controller = new ImageCommonSettingController(new ImageCommonSettingController.ImageCommonCallback() {
            @Override
            public void onGetImageCommonParameters(ImageCommonParameters parameters) {
                // rgFocusMode.check changes the checked button without firing the buttons' click
                // listeners, so restoring the saved mode sends nothing to the camera. FAR, NEAR
                // and FINGER map to their own buttons; any other value, null included, selects
                // auto.
                FocusMode mode = parameters.getFocusMode();
                if (FocusMode.FAR == mode) {
                    rgFocusMode.check(R.id.rb_focus_far);
                } else if (FocusMode.NEAR == mode) {
                    rgFocusMode.check(R.id.rb_focus_near);
                } else if (FocusMode.FINGER == mode) {
                    rgFocusMode.check(R.id.rb_focus_finger);
                } else {
                    rgFocusMode.check(R.id.rb_focus_auto);
                }
            }

            @Override
            public void onGetParameterFailure() {

            }

            @Override
            public void onSetDayNightModeSuccess() {

            }

            @Override
            public void onSetDayNightModeFailure(DayNightMode dayNightMode) {

            }

            @Override
            public void onSetWhiteBalanceModeSuccess() {

            }

            @Override
            public void onSetWhiteBalanceModeFailure(WhiteBalance whiteBalance) {

            }

            @Override
            public void onSetPhotoGraphSuccess() {

            }

            @Override
            public void onSetPhotoGraphFailure(PhotographDetail photographDetail) {

            }
        });

        // Requested once per construction. The radio group shows the stored mode only after the
        // controller answers through the callback above.
        controller.getLocalImageCommonParameters();
    }

    /**
     * Replaces any earlier listener; only the back row uses it.
     */
    public void setOnClick(@NonNull ParameterSettingFragment.OnClick onClick) {
        this.onClick = onClick;
    }
}
