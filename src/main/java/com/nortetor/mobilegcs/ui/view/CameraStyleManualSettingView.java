/*
 * Builds the manual style page from a layout and wires the back row to the host's onClick. All
 * four sliders share one release listener, which sends their current values through an
 * ImageCommonSettingController. The controller's callback moves the sliders to the stored
 * photograph detail when it is read, and to the detail passed back when a set fails; every other
 * callback is left empty. init runs from the constructor and assigns the sliders before it creates
 * the controller and asks it for the stored values, so updateUI finds them set.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.controller.ImageCommonSettingController;
import com.nortetor.mobilegcs.model.ImageCommonParameters;
import com.nortetor.mobilegcs.ui.fragment.ParameterSettingFragment;
import com.nortetor.mobilegcs.ui.layout.SeekBarRelativeLayout;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.WhiteBalance;

/**
 * Manual camera style: brightness, sharpness, saturation and contrast. Each slider sends all four
 * values when it is let go; a refused change puts the sliders back to the camera's values. Back
 * returns to the camera style page.
 */
public class CameraStyleManualSettingView extends LinearLayout {

    /**
     * Slider wrappers, assigned in init before the controller exists, so updateUI has them by the
     * time the first callback arrives.
     */
    private SeekBarRelativeLayout sbBrightness;
    private SeekBarRelativeLayout sbSharpness;
    private SeekBarRelativeLayout sbSaturation;
    private SeekBarRelativeLayout sbContrast;

    /**
     * Host callback for the back row; until setOnClick is called it is null, and a back press does
     * nothing.
     */
    private ParameterSettingFragment.OnClick onClick = null;
    /**
     * The release listener calls it without a null check; it is assigned in the same init call
     * that attaches that listener.
     */
    private ImageCommonSettingController controller = null;

    public CameraStyleManualSettingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_camera_style_manual_setting, this);

        findViewById(R.id.rl_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.switchToCameraStyleView();
                }
            }
        });

        // One listener serves all four sliders, so releasing any one sends the whole set, e.g.
        // brightness let go at 40 with the rest at 50 sends (40, 50, 50, 50). Nothing is sent
        // while dragging.
        SeekBar.OnSeekBarChangeListener sendOnRelease = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controller.setCameraStyleManualParameters(sbBrightness.getProgress(), sbSharpness.getProgress(),
                        sbSaturation.getProgress(), sbContrast.getProgress());
            }
        };
        sbBrightness = initSeekBar(R.id.sb_brightness, sendOnRelease);
        sbSharpness = initSeekBar(R.id.sb_sharpness, sendOnRelease);
        sbSaturation = initSeekBar(R.id.sb_saturation, sendOnRelease);
        sbContrast = initSeekBar(R.id.sb_contrast, sendOnRelease);

        // Only the photograph-detail results reach the UI; white balance and day/night results
        // from the shared controller are ignored here.
        controller = new ImageCommonSettingController(new ImageCommonSettingController.ImageCommonCallback() {
            @Override
            public void onGetImageCommonParameters(ImageCommonParameters parameters) {
                // Of the whole parameter set, only its photograph detail feeds the sliders.
                updateUI(parameters.getPhotographDetail());
            }

            @Override
            public void onSetPhotoGraphFailure(PhotographDetail photographDetail) {
                updateUI(photographDetail);
            }

            @Override
            public void onGetParameterFailure() {
            }

            @Override
            public void onSetWhiteBalanceModeSuccess() {
            }

            @Override
            public void onSetWhiteBalanceModeFailure(WhiteBalance whiteBalance) {
            }

            @Override
            public void onSetDayNightModeSuccess() {
            }

            @Override
            public void onSetDayNightModeFailure(DayNightMode dayNightMode) {
            }

            @Override
            public void onSetPhotoGraphSuccess() {
            }
        });
        // Asks for the stored parameters; whenever they arrive, onGetImageCommonParameters fills
        // the sliders.
        controller.getLocalImageCommonParameters();
    }

    /**
     * Finds the slider by id and casts it; a missing or differently typed view fails here, during
     * construction.
     */
    private SeekBarRelativeLayout initSeekBar(int id, SeekBar.OnSeekBarChangeListener listener) {
        SeekBarRelativeLayout seekBar = (SeekBarRelativeLayout) findViewById(id);
        seekBar.initSeekBar();
        seekBar.setOnSeekBarChangeListener(listener);
        return seekBar;
    }

    /**
     * Because the listener sends only in onStopTrackingTouch, setting progress from code here does
     * not send the values back to the camera.
     */
    private void updateUI(PhotographDetail detail) {
        sbBrightness.setProgress(detail.getBrightness());
        sbSharpness.setProgress(detail.getSharpness());
        sbSaturation.setProgress(detail.getSaturation());
        sbContrast.setProgress(detail.getContrast());
    }

    public void setOnClick(@NonNull ParameterSettingFragment.OnClick onClick) {
        this.onClick = onClick;
    }
}
