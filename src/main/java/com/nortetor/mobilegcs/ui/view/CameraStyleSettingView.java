/*
 * Shows a radio group of camera photograph styles and keeps it in step with an
 * ImageCommonSettingController. On creation it inflates the layout, binds the views and wires the
 * click listeners. It then builds the controller with a callback and asks it for the locally held
 * parameters, whose style selects the starting button. Clicking a button that ends up checked asks
 * the controller to set that style, and a failed set puts the selection back to the style reported
 * with the failure. The back and manual rows only forward to the ParameterSettingFragment.OnClick
 * given through setOnClick.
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
import com.nortetor.mobilegcs.ui.fragment.ParameterSettingFragment;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.PhotographStyle;
import com.nortetor.x30.pojo.X30.WhiteBalance;

public class CameraStyleSettingView extends LinearLayout {
    @Bind(R.id.rl_back)
    RelativeLayout rlBack;

    @Bind(R.id.rl_manual)
    RelativeLayout rlManual;

    @Bind(R.id.rg_camera_style)
    RadioGroup rgCameraStyle;

    @Bind(R.id.rb_camera_style_auto)
    RadioButton rbAuto;

    @Bind(R.id.rb_camera_style_gen)
    RadioButton rbFlamboyant;

    @Bind(R.id.rb_camera_style_soft)
    RadioButton rbSoft;



    /**
     * Navigation target set through setOnClick. It stays null until then, and both navigation rows
     * ignore clicks while it is.
     */
    private ParameterSettingFragment.OnClick onClick = null;

    /**
     * Created at the end of init and used by the three style buttons. Its callback is the only
     * path by which the checked button changes without a user click.
     */
    private ImageCommonSettingController controller = null;

    /**
     * 构造方法
     * @param context
     */
    public CameraStyleSettingView(Context context) {
        super(context);
        init();
    }

    public CameraStyleSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraStyleSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Inflating must come before ButterKnife.bind, because bind looks up the ids inside the
        // layout just added to this view.
        inflate(getContext(), R.layout.view_camera_style_setting, this);

        ButterKnife.bind(this);

        rlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.backToMainSettingView();
                }
            }
        });

        rlManual.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.switchToCameraStyleManualView();
                }
            }
        });

        rbAuto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isChecked test means a click sends a style only when the button ends up
                // selected. STANDARD is sent here, and updateUI also falls back to this button for
                // any style it does not name.
                if (rbAuto.isChecked() && controller != null) {
                    controller.setPhotographStyleMode(PhotographStyle.STANDARD);
                }
            }
        });

        // rbFlamboyant sends FLAMBOYANT, and updateUI maps FLAMBOYANT back to this button.
        rbFlamboyant.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbFlamboyant.isChecked() && controller != null) {
                    controller.setPhotographStyleMode(PhotographStyle.FLAMBOYANT);
                }
            }
        });

        rbSoft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // GENTLE is sent from the soft button, matching the GENTLE branch of updateUI.
                if (rbSoft.isChecked() && controller != null) {
                    controller.setPhotographStyleMode(PhotographStyle.GENTLE);
                }
            }
        });

        controller = new ImageCommonSettingController(new ImageCommonSettingController.ImageCommonCallback() {
            @Override
            public void onGetParameterFailure() {

            }

            @Override
            public void onGetImageCommonParameters(ImageCommonParameters imageCommonParameters) {
                updateUI(imageCommonParameters.getPhotographDetail().getStyle());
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

            @Override
            public void onSetPhotoGraphFailure(PhotographDetail photographDetail) {
                // Restores the selection to the style reported with the failure, so the buttons do
                // not show a style the controller failed to set.
                resetPhotographStyle(photographDetail.getStyle());
            }
        });

        // Asks for the locally held parameters. The style in the reply selects the starting button
        // through onGetImageCommonParameters.
        controller.getLocalImageCommonParameters();
    }

    public void setOnClick(@NonNull ParameterSettingFragment.OnClick onClick) {
        this.onClick = onClick;
    }

    private void updateUI(PhotographStyle photographStyle) {
        // rgCameraStyle.check changes the selection without a click, so the buttons'
        // OnClickListeners do not run and no set request goes back to the controller. A null style
        // and STANDARD both end on the auto button.
        if (PhotographStyle.GENTLE == photographStyle) {
            rgCameraStyle.check(R.id.rb_camera_style_soft);
        } else if (PhotographStyle.FLAMBOYANT == photographStyle) {
            rgCameraStyle.check(R.id.rb_camera_style_gen);
        } else {
            rgCameraStyle.check(R.id.rb_camera_style_auto);
        }
    }

    /**
     * 恢复原来的样式
     * @param photographStyle
     */
    private void resetPhotographStyle(PhotographStyle photographStyle) {
        updateUI(photographStyle);
    }
}
