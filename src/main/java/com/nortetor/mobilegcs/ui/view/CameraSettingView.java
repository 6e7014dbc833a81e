/*
 * Shows and edits camera settings: resolution, link condition (quality or speed), defog, and an
 * exposure mode with an iris, gain or shutter value. init inflates the layout, binds the views,
 * attaches listeners and then builds the controller, whose callbacks write results back into the
 * controls. User actions call controller setters, and some also show a waiting dialog that the
 * matching callback dismisses. A rejected defog or exposure change rolls the control back. Each
 * time the window becomes visible the settings are read again.
 */
package com.nortetor.mobilegcs.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.controller.CameraSettingController;
import com.nortetor.mobilegcs.ui.layout.SeekBarRelativeLayout;
import com.nortetor.x30.pojo.X30.Defog;
import com.nortetor.x30.pojo.X30.Exposure;
import com.nortetor.x30.pojo.X30.ExposureDetail;
import com.nortetor.x30.pojo.X30.Resolution;

public class CameraSettingView extends LinearLayout {
    @Bind(R.id.sp_exposure_mode)
    DropboxSelectedItem spExposureMode;
    @Bind(R.id.rg_resolution)
    RadioGroup rgResolution;
    @Bind(R.id.cb_sd)
    RadioButton rbSD;
    @Bind(R.id.cb_hd)
    RadioButton rbHD;
    @Bind(R.id.cb_fhd)
    RadioButton rbFHD;
    @Bind(R.id.rg_condition)
    RadioGroup rgCondition;
    @Bind(R.id.cb_quality)
    RadioButton rbQuality;
    @Bind(R.id.cb_speed)
    RadioButton rbSpeed;
    @Bind(R.id.cb_defog)
    CheckBox cbDefog;
    @Bind(R.id.rl_exposure_value)
    RelativeLayout rlExposureValue;
    @Bind(R.id.tv_exposure_title)
    TextView tvExposureTitle;
    @Bind(R.id.sb_iris_value)
    SeekBarRelativeLayout sbIrisValue;
    @Bind(R.id.sb_gain_value)
    SeekBarRelativeLayout sbGainValue;
    @Bind(R.id.sb_shutter_value)
    SeekBarRelativeLayout sbShutterValue;

    /**
     * Shared working copy of the exposure settings. The mode menu and the three seek bars change
     * it in place and always send the whole object. It is replaced by the controller's object when
     * parameters are read and after a successful exposure change, and by a copy of
     * confirmedExposure, the settings the camera last read out or took, after a rejected one.
     */
    ExposureDetail exposureDetail = new ExposureDetail();
    /**
     * Last exposure the camera read out or accepted, kept as its own object so seek bar edits to
     * exposureDetail leave it alone.
     */
    private ExposureDetail confirmedExposure = new ExposureDetail();
    /**
     * Created on first show and reused afterwards.
     */
    private X30WaitingDialog waitingDialog;
    /**
     * Exposure mode dropdown; a new one is built on every tap of spExposureMode, and the mode
     * buttons dismiss it.
     */
    private PopupWindow popupWindow = null;
    /**
     * Set only at the end of init, which is why some listeners test it for null.
     */
    private CameraSettingController controller = null;
    /**
     * Outer listener told only about successful resolution changes; stays null until
     * setCameraSettingCallback is called.
     */
    private CameraSettingCallback settingCallback = null;

    /**
     * Every constructor runs init, so the panel is fully wired whether it is built in code or
     * inflated from XML.
     */
    public CameraSettingView(Context context) {
        super(context);
        init();
    }

    public CameraSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Showing twice reuses the same dialog. The callbacks pair with this by calling
     * dismissWaitDialog.
     */
    public void showWaitDialog() {
        if (waitingDialog == null) {
            waitingDialog = new X30WaitingDialog(getContext());
        }
        waitingDialog.show();
    }

    /**
     * Does nothing if no dialog has ever been created, so callbacks can dismiss without tracking
     * whether one was shown.
     */
    public void dismissWaitDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    private void init() {
        // Inflating with this as the root adds the layout's children to this LinearLayout;
        // ButterKnife.bind needs them to exist first.
        inflate(getContext(), R.layout.view_camera_setting, this);
        ButterKnife.bind(this);

        spExposureMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDropbox(v);
            }
        });
        // SD sends its request without a waiting dialog, whereas HD and FHD show one until
        // onSetResolution success or failure dismisses it.
        rbSD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbSD.isChecked() && null != controller) {
                    controller.setCameraResolution(Resolution.SD);
                }
            }
        });
        rbHD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbHD.isChecked() && null != controller) {
                    controller.setCameraResolution(Resolution.HD);
                    showWaitDialog();
                }
            }
        });
        rbFHD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbFHD.isChecked() && null != controller) {
                    controller.setCameraResolution(Resolution.FHD);
                    showWaitDialog();
                }
            }
        });
        // Quality sends true and speed sends false, the same meaning as highQuality in updateUI.
        // Neither shows a waiting dialog.
        rbQuality.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbQuality.isChecked() && null != controller) {
                    controller.setConnectConditon(true);
                }
            }
        });
        rbSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbSpeed.isChecked() && null != controller) {
                    controller.setConnectConditon(false);
                }
            }
        });
        // The box has already toggled when the click arrives: checked sends AUTO and unchecked
        // sends OFF. onSetDefogFailure flips it back.
        cbDefog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cbDefog) {
                    Defog defog;

                    if (cbDefog.isChecked()) {
                        defog = Defog.AUTO;
                    } else {
                        defog = Defog.OFF;
                    }
                    controller.setDefog(defog);
                    showWaitDialog();
                }
            }
        });
        sbIrisValue.initSeekBar();
        sbIrisValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sends only on release, so a drag produces one request. Min and max get the same
            // progress to pin a single value. The whole working copy goes out, including its
            // current mode.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                exposureDetail.setIrisMax(progress);
                exposureDetail.setIrisMin(progress);
                controller.setExposure(exposureDetail);
            }
        });
        // All three bars start at 0 and hidden; updateUI or resetExposure shows the one for the
        // current mode.
        sbIrisValue.setProgress(0);
        sbIrisValue.setVisibility(View.GONE);

        sbGainValue.initSeekBar();
        sbGainValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                exposureDetail.setGainMin(progress);
                exposureDetail.setGainMax(progress);
                controller.setExposure(exposureDetail);
            }
        });
        sbGainValue.setProgress(0);
        sbGainValue.setVisibility(View.GONE);

        sbShutterValue.initSeekBar();
        sbShutterValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Progress is scaled by 10 before sending, e.g. progress 5 sets shutter min and max to
            // 50. The display code divides by 10 again.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                exposureDetail.setShutterMax(10 * progress);
                exposureDetail.setShutterMin(10 * progress);
                controller.setExposure(exposureDetail);

            }
        });
        sbShutterValue.setProgress(0);
        sbShutterValue.setVisibility(View.GONE);
        controller = new CameraSettingController(new CameraSettingController.CameraSettingCallback() {

            @Override
            public void onGetCameraSettingParameters(Resolution resolution, boolean highQuality, ExposureDetail exposure, Defog defog) {
                // A failed read gives no exposure: the controls and the working copy stay as they
                // were.
                if (exposure == null) {
                    dismissWaitDialog();
                    return;
                }
                exposureDetail = exposure;
                updateUI(resolution, highQuality, exposure, defog);
                confirmedExposure = new ExposureDetail(exposure);
                dismissWaitDialog();
            }

            @Override
            public void onSetResolutionSuccess(Resolution resolution) {
                // After an accepted resolution the controller reconnects. Then the dialog closes
                // and the outer callback, if any, learns the new resolution.
                controller.reconnect();
                dismissWaitDialog();
                if (settingCallback != null) {
                    settingCallback.onResolutionChanged(resolution);
                }
            }

            @Override
            public void onSetResolutionFailure(Resolution resolution) {
                // Re-checks the radio button for the resolution reported back, so the group shows
                // that value rather than the user's click.
                resetResolution(resolution);
                dismissWaitDialog();
            }

            @Override
            public void onSetDefogSuccess() {
                dismissWaitDialog();
            }

            @Override
            public void onSetDefogFailure() {
                // Reverses the user's toggle. setChecked does not fire the click listener, so no
                // new defog request is sent.
                cbDefog.setChecked(!cbDefog.isChecked());
                dismissWaitDialog();
            }

            @Override
            public void onSetExposureSuccess(ExposureDetail exposure) {
                dismissWaitDialog();
                // resetExposure makes the accepted object the working copy and redraws the
                // controls. The confirmed state then gets its own object with the same values.
                resetExposure(exposure);
                confirmedExposure = new ExposureDetail(exposure);
            }

            @Override
            public void onSetExposureFailure() {
                dismissWaitDialog();
                // The rejected mode or value is dropped: working copy and controls go back to the
                // last confirmed settings.
                resetExposure(new ExposureDetail(confirmedExposure));
            }
        });
    }

    /**
     * Casting the context requires the view to live in an Activity. While that activity is not
     * finishing, becoming VISIBLE starts a fresh read behind the waiting dialog, and any other
     * visibility closes the dialog.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!((Activity) getContext()).isFinishing()) {
            if (visibility == VISIBLE) {
                controller.getCameraSettingParameters();
                showWaitDialog();
            } else {
                dismissWaitDialog();
            }
        }

    }

    /**
     * Dismissed here too, since a finishing activity skips the dismiss above.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissWaitDialog();
    }

    /**
     * Builds the mode list each time and pre-checks the button for the working copy's mode; a mode
     * outside the four leaves none checked. Each button closes the popup, sets the mode on the
     * working copy, sends it and shows the waiting dialog. The controls change only when the
     * result callback arrives.
     */
    private void popupDropbox(View v) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.exposure_dropbox_list, null);
        RadioGroup rgExposure = (RadioGroup) view.findViewById(R.id.rg_exposure_dropbox);
        if (Exposure.AUTO == exposureDetail.getExposure()) {
            rgExposure.check(R.id.rb_auto);
        } else if (Exposure.APERTURE == exposureDetail.getExposure()) {
            rgExposure.check(R.id.rb_aperture);
        } else if (Exposure.GAIN == exposureDetail.getExposure()) {
            rgExposure.check(R.id.rb_gain);
        } else if (Exposure.SHUTTER == exposureDetail.getExposure()) {
            rgExposure.check(R.id.rb_shutter);
        }
        RadioButton rbAuto = (RadioButton) view.findViewById(R.id.rb_auto);
        rbAuto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                exposureDetail.setExposure(Exposure.AUTO);
                controller.setExposure(exposureDetail);
                showWaitDialog();
            }
        });
        RadioButton rbAperture = (RadioButton) view.findViewById(R.id.rb_aperture);
        rbAperture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                sbIrisValue.setStep(1);
                exposureDetail.setExposure(Exposure.APERTURE);
                controller.setExposure(exposureDetail);
                showWaitDialog();
            }
        });
        RadioButton rbGain = (RadioButton) view.findViewById(R.id.rb_gain);
        rbGain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                sbIrisValue.setStep(1);
                exposureDetail.setExposure(Exposure.GAIN);
                controller.setExposure(exposureDetail);
                showWaitDialog();
            }
        });
        RadioButton rbShutter = (RadioButton) view.findViewById(R.id.rb_shutter);
        rbShutter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                sbIrisValue.setStep(10);
                exposureDetail.setExposure(Exposure.SHUTTER);
                controller.setExposure(exposureDetail);
                showWaitDialog();
            }
        });

        // The popup is as wide as the tapped control and opens just below it, raised by 100
        // pixels. Being focusable and outside-touchable lets a touch elsewhere close it.
        popupWindow = new PopupWindow(view);
        int width = v.getWidth();
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(width);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(v, 0, -100);

    }

    /**
     * Fills every control from a full read. The caller has already made exposure the working copy,
     * so the exposure part matches resetExposure without its assignment.
     */
    private void updateUI(Resolution resolution, boolean highQuality, ExposureDetail exposure, Defog defog) {
        resetResolution(resolution);
        // highQuality true checks quality and false checks speed, the reverse of the values the
        // two radio buttons send.
        if (highQuality) {
            rgCondition.check(R.id.cb_quality);
        } else {
            rgCondition.check(R.id.cb_speed);
        }
        // Any defog value other than OFF, including null, shows the box checked.
        if (Defog.OFF == defog) {
            cbDefog.setChecked(false);
        } else {
            cbDefog.setChecked(true);
        }

        // Only one value bar is visible at a time, and AUTO hides the whole value row. A mode
        // matching none of the four leaves every exposure control as it was.
        Exposure exposureMode = exposure.getExposure();
        if (Exposure.AUTO == exposureMode) {
            spExposureMode.setText(getContext().getString(R.string.exposure_mode_auto));
            rlExposureValue.setVisibility(View.GONE);
            sbIrisValue.setVisibility(View.GONE);
            sbGainValue.setVisibility(View.GONE);
            sbShutterValue.setVisibility(View.GONE);
        } else if (Exposure.APERTURE == exposureMode) {
            spExposureMode.setText(getContext().getString(R.string.exposure_mode_aperture));
            rlExposureValue.setVisibility(View.VISIBLE);
            tvExposureTitle.setText(getContext().getString(R.string.exposure_mode_aperture_title));
            sbIrisValue.setVisibility(View.VISIBLE);
            sbGainValue.setVisibility(View.GONE);
            sbShutterValue.setVisibility(View.GONE);
            sbIrisValue.setStep(1);
            // Max is read back because the seek listeners always send min and max equal.
            sbIrisValue.setProgress(exposure.getIrisMax());
        } else if (Exposure.GAIN == exposureMode) {
            spExposureMode.setText(getContext().getString(R.string.exposure_mode_gain));
            rlExposureValue.setVisibility(View.VISIBLE);
            tvExposureTitle.setText(getContext().getString(R.string.exposure_mode_gain_title));
            sbIrisValue.setVisibility(View.GONE);
            sbGainValue.setVisibility(View.VISIBLE);
            sbShutterValue.setVisibility(View.GONE);
            sbGainValue.setStep(1);
            sbGainValue.setProgress(exposure.getGainMax());
        } else if (Exposure.SHUTTER == exposureMode) {
            spExposureMode.setText(getContext().getString(R.string.exposure_mode_shutter));
            rlExposureValue.setVisibility(View.VISIBLE);
            tvExposureTitle.setText(getContext().getString(R.string.exposure_mode_shutter_title));
            sbIrisValue.setVisibility(View.GONE);
            sbGainValue.setVisibility(View.GONE);
            sbShutterValue.setVisibility(View.VISIBLE);
            sbShutterValue.setStep(10);
            // Undoes the x10 scaling with truncation, e.g. shutterMax 55 gives 5.5 and shows 5.
            sbShutterValue.setProgress((int) (exposure.getShutterMax() / 10.0));
        }
        sbIrisValue.invalidate();
    }

    /**
     * SD and FHD check their own buttons; anything else, including HD or null, checks HD.
     */
    private void resetResolution(Resolution resolution) {
        if (Resolution.SD == resolution) {
            rgResolution.check(R.id.cb_sd);
        } else if (Resolution.FHD == resolution) {
            rgResolution.check(R.id.cb_fhd);
        } else {
            rgResolution.check(R.id.cb_hd);
        }
    }

    /**
     * The working copy becomes this object before the controls are drawn, so later mode or seek
     * edits change it. The display rules are the same as in updateUI.
     */
    private void resetExposure(ExposureDetail exposure) {
        exposureDetail = exposure;
        if (Exposure.AUTO == exposure.getExposure()) {
            spExposureMode.setText(getContext().getString(R.string.exposure_mode_auto));
            rlExposureValue.setVisibility(View.GONE);
            sbIrisValue.setVisibility(View.GONE);
            sbGainValue.setVisibility(View.GONE);
            sbShutterValue.setVisibility(View.GONE);
        } else if (Exposure.APERTURE == exposure.getExposure()) {
            spExposureMode.setText(getContext().getString(R.string.exposure_mode_aperture));
            rlExposureValue.setVisibility(View.VISIBLE);
            tvExposureTitle.setText(getContext().getString(R.string.exposure_mode_aperture_title));
            sbIrisValue.setVisibility(View.VISIBLE);
            sbGainValue.setVisibility(View.GONE);
            sbShutterValue.setVisibility(View.GONE);
            sbIrisValue.setStep(1);
            sbIrisValue.setProgress(exposure.getIrisMax());
        } else if (Exposure.GAIN == exposure.getExposure()) {
            spExposureMode.setText(getContext().getString(R.string.exposure_mode_gain));
            rlExposureValue.setVisibility(View.VISIBLE);
            tvExposureTitle.setText(getContext().getString(R.string.exposure_mode_gain_title));
            sbIrisValue.setVisibility(View.GONE);
            sbGainValue.setVisibility(View.VISIBLE);
            sbShutterValue.setVisibility(View.GONE);
            sbGainValue.setStep(1);
            sbGainValue.setProgress(exposure.getGainMax());
        } else if (Exposure.SHUTTER == exposure.getExposure()) {
            spExposureMode.setText(getContext().getString(R.string.exposure_mode_shutter));
            rlExposureValue.setVisibility(View.VISIBLE);
            tvExposureTitle.setText(getContext().getString(R.string.exposure_mode_shutter_title));
            sbIrisValue.setVisibility(View.GONE);
            sbGainValue.setVisibility(View.GONE);
            sbShutterValue.setVisibility(View.VISIBLE);
            sbShutterValue.setStep(10);
            sbShutterValue.setProgress((int) (exposure.getShutterMax() / 10.0));
        }
        sbIrisValue.invalidate();
    }

    /**
     * Holds one callback; a later call replaces the earlier one.
     */
    public void setCameraSettingCallback(@NonNull CameraSettingCallback cameraSettingCallback) {
        this.settingCallback = cameraSettingCallback;
    }

    /**
     * Lets the host react once the camera has accepted a new resolution and the controller has
     * been asked to reconnect.
     */
    public interface CameraSettingCallback {
        void onResolutionChanged(Resolution resolution);
    }
}
