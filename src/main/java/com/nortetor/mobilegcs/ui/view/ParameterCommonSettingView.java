/*
 * Shows and edits a camera's common image settings: colour versus black-and-white and white
 * balance as radio groups, plus labels for photographing style and focus mode. init inflates the
 * layout, binds the views, wires the listeners and creates an ImageCommonSettingController whose
 * callback is the only way results reach the UI. Each time the window becomes visible it asks the
 * controller for the current parameters and shows a waiting dialog; a radio click sends one
 * setting and also shows the dialog, and every callback dismisses it. A read result repaints all
 * controls through updateUI, while a failed set rolls the matching group back through the reset
 * methods. Taps on the style and focus rows are handed to the fragment's OnClick.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.controller.ImageCommonSettingController;
import com.nortetor.mobilegcs.model.ImageCommonParameters;
import com.nortetor.mobilegcs.pojo.FocusMode;
import com.nortetor.mobilegcs.ui.fragment.ParameterSettingFragment;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.PhotographStyle;
import com.nortetor.x30.pojo.X30.WhiteBalance;

public class ParameterCommonSettingView extends LinearLayout {

    @Bind(R.id.rl_camera_style)
    RelativeLayout rlCameraStyle;
    @Bind(R.id.rl_focusing_mode)
    RelativeLayout rlFocusingMode;
    @Bind(R.id.rg_color)
    RadioGroup rgColor;
    @Bind(R.id.rb_color)
    RadioButton rbColor;
    @Bind(R.id.rb_blackwhite)
    RadioButton rbBlackWhite;

    @Bind(R.id.tv_camera_style_value)
    TextView tvCameraStyle;
    @Bind(R.id.tv_focusing_mode_value)
    TextView tvFocusMode;

    @Bind(R.id.rg_white_balance)
    RadioGroup rgWhiteBalance;

    @Bind(R.id.rb_auto)
    RadioButton rbWhiteBalanceAuto;
    @Bind(R.id.rb_indoor)
    RadioButton rbWhiteBalanceIndoor;
    @Bind(R.id.rb_outdoor)
    RadioButton rbWhiteBalanceOutdoor;

    /**
     * Both are optional; every use is null-checked, so clicks or read failures before the setters
     * run are ignored.
     */
    private ParameterSettingFragment.OnClick onClick = null;
    private ParameterSettingFragment.ParameterCallback parameterCallback = null;

    /**
     * Created lazily by showWaitDialog and reused for every later request.
     */
    private X30WaitingDialog waitingDialog;

    /**
     * Assigned at the end of init; the radio listeners still check it for null because they are
     * attached before it is set.
     */
    private ImageCommonSettingController controller = null;

    public ParameterCommonSettingView(Context context) {
        super(context);

        init();
    }

    public ParameterCommonSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ParameterCommonSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Repeated calls reuse one dialog instance, so overlapping requests share it and the first
     * callback to arrive dismisses it for all of them.
     */
    public void showWaitDialog() {
        if(waitingDialog == null) waitingDialog = new X30WaitingDialog(getContext());
        waitingDialog.show();
    }

    /**
     * Does nothing if no request has shown the dialog yet.
     */
    public void dismissWaitDialog() {
        if(waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    /**
     * A view leaving its screen takes its dialog with it; the next time the window is visible the
     * read and the dialog come again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissWaitDialog();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE starts a read; INVISIBLE and GONE change nothing, and an open dialog stays
        // until a callback or detachment closes it.
        if(visibility == VISIBLE) {
            controller.getImageCommonParameters();
            showWaitDialog();
        }
    }

    private void init() {
        // Inflating into this view must come before ButterKnife.bind, because binding looks up the
        // ids among the children just added.
        inflate(getContext(), R.layout.view_common_parameter_setting, this);

        ButterKnife.bind(this);

        rlCameraStyle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClick != null) {
                    onClick.switchToCameraStyleView();
                }
            }
        });

        rlFocusingMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClick != null) {
                    onClick.switchToFocusingModeView();
                }
            }
        });

        // Click listeners are used rather than a group change listener, so the programmatic check
        // calls in updateUI and the reset methods never send settings back to the camera.
        rbColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbColor.isChecked()) {
                    if (controller != null) {
                        // The button already shows the new value before the camera confirms it;
                        // onSetDayNightModeFailure later re-checks whatever mode the controller
                        // passes back.
                        controller.setDayNightMode(DayNightMode.COLOR);
                        showWaitDialog();
                    }
                }
            }
        });

        rbBlackWhite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbBlackWhite.isChecked()) {
                    if (controller != null) {
                        controller.setDayNightMode(DayNightMode.BLACKWHITE);
                        showWaitDialog();
                    }
                }
            }
        });

        rbWhiteBalanceAuto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbWhiteBalanceAuto.isChecked()) {
                    if (controller != null) {
                        controller.setWhiteBalanceMode(WhiteBalance.AUTO);
                        showWaitDialog();
                    }
                }
            }
        });

        rbWhiteBalanceIndoor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbWhiteBalanceIndoor.isChecked()) {
                    if (controller != null) {
                        controller.setWhiteBalanceMode(WhiteBalance.INDOOR);
                        showWaitDialog();
                    }
                }
            }
        });

        rbWhiteBalanceOutdoor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbWhiteBalanceOutdoor.isChecked()) {
                    if (controller != null) {
                        controller.setWhiteBalanceMode(WhiteBalance.OUTDOOR);
                        showWaitDialog();
                    }
                }
            }
        });

        // Every callback dismisses the waiting dialog first, so any reply, success or failure,
        // ends the wait.
        controller = new ImageCommonSettingController(new ImageCommonSettingController.ImageCommonCallback() {
            @Override
            public void onGetImageCommonParameters(ImageCommonParameters parameters) {
                dismissWaitDialog();
                // A null result only closes the dialog and leaves the controls as they were.
                if(parameters != null) updateUI(parameters);
            }

            @Override
            public void onGetParameterFailure() {
                dismissWaitDialog();
                if(parameterCallback != null) {
                    // Read failures are passed up to the fragment, while set failures are handled
                    // in this view by re-checking a radio button.
                    parameterCallback.onGetParameterFailure();
                }
            }

            @Override
            public void onSetDayNightModeFailure(DayNightMode dayNightMode) {
                dismissWaitDialog();
                // Checking the group programmatically does not fire the buttons' click listeners,
                // so this rollback does not start another set request.
                resetDayNightMode(dayNightMode);
            }

            @Override
            public void onSetWhiteBalanceModeFailure(WhiteBalance whiteBalance) {
                dismissWaitDialog();
                resetWhiteBalanceMode(whiteBalance);
            }

            // No control on this view sets the photograph detail, so both outcomes only close the
            // dialog.
            @Override
            public void onSetPhotoGraphFailure(PhotographDetail photographDetail) {
                dismissWaitDialog();
            }

            @Override
            public void onSetDayNightModeSuccess() {
                dismissWaitDialog();
            }

            @Override
            public void onSetWhiteBalanceModeSuccess() {
                dismissWaitDialog();
            }

            @Override
            public void onSetPhotoGraphSuccess() {
                dismissWaitDialog();
            }
        });
    }

    public void setOnClick(@NonNull ParameterSettingFragment.OnClick onClick) {
        this.onClick = onClick;
    }

    public void setParameterCallback(@NonNull ParameterSettingFragment.ParameterCallback callback) {
        this.parameterCallback = callback;
    }

    /**
     * Every setting ends in a default branch: any day/night value other than COLOR checks
     * black-and-white, an unmatched style shows the gorgeous label, and unmatched focus or
     * white-balance values show auto.
     */
    private void updateUI(ImageCommonParameters imageCommonParameters) {
        if(imageCommonParameters != null) {
            DayNightMode dayNightMode = imageCommonParameters.getDayNightMode();

            if(DayNightMode.COLOR == dayNightMode) {
                rgColor.check(R.id.rb_color);
            } else rgColor.check(R.id.rb_blackwhite);

            // getPhotographDetail is dereferenced without a check, so the parameters must carry a
            // photograph detail.
            PhotographStyle photographStyle  = imageCommonParameters.getPhotographDetail().getStyle();

            if(PhotographStyle.STANDARD == photographStyle) {
                tvCameraStyle.setText(getContext().getString(R.string.camera_style_auto));
            } else if(PhotographStyle.GENTLE == photographStyle) {
                tvCameraStyle.setText(getContext().getString(R.string.camera_style_soft));
            } else {
                tvCameraStyle.setText(getContext().getString(R.string.camera_style_gorgeous));
            }

            FocusMode focusMode = imageCommonParameters.getFocusMode();

            if(FocusMode.FAR == focusMode) {
                tvFocusMode.setText(getContext().getString(R.string.focusing_mode_far));
            } else if(FocusMode.NEAR == focusMode) {
                tvFocusMode.setText(getContext().getString(R.string.focusing_mode_near));
            } else if(FocusMode.FINGER == focusMode) {
                tvFocusMode.setText(getContext().getString(R.string.focusing_mode_finger));
            } else {
                tvFocusMode.setText(getContext().getString(R.string.focusing_mode_auto));
            }

            WhiteBalance whiteBalance = imageCommonParameters.getWhiteBalance();

            if(WhiteBalance.INDOOR == whiteBalance) {
                rgWhiteBalance.check(R.id.rb_indoor);
            } else if(WhiteBalance.OUTDOOR == whiteBalance) {
                rgWhiteBalance.check(R.id.rb_outdoor);
            } else {
                rgWhiteBalance.check(R.id.rb_auto);
            }
        }
    }

    /**
     * Uses the same rule as updateUI: COLOR checks the colour button, and anything else, null
     * included, checks black-and-white.
     */
    private void resetDayNightMode(DayNightMode dayNightMode) {
        if(DayNightMode.COLOR == dayNightMode) {
            rgColor.check(R.id.rb_color);
        } else rgColor.check(R.id.rb_blackwhite);
    }

    /**
     * Uses the same INDOOR, OUTDOOR, otherwise auto rule as updateUI, so a null or unknown value
     * checks auto.
     */
    private void resetWhiteBalanceMode(WhiteBalance whiteBalance) {
        if(WhiteBalance.INDOOR == whiteBalance) {
            rgWhiteBalance.check(R.id.rb_indoor);
        } else if(WhiteBalance.OUTDOOR == whiteBalance) {
            rgWhiteBalance.check(R.id.rb_outdoor);
        } else {
            rgWhiteBalance.check(R.id.rb_auto);
        }
    }

    /**
     * Unlike the read triggered by visibility, this asks the controller for its locally held
     * parameters and shows no waiting dialog.
     */
    public void loadParameterFromLocal() {
        if(controller != null) {
            controller.getLocalImageCommonParameters();
        }
    }

}
