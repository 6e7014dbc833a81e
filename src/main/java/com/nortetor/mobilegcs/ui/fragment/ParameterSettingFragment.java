/*
 * Shows parameter settings as a dialog docked on the right of the screen, switching one content
 * frame between a common settings page, a camera parameter page and three camera sub-pages.
 * newInstance stores a flag in the arguments. onViewCreated reads that flag back, and init builds
 * the first two pages, hooks up the radio group and picks the starting tab. Pages reached from the
 * common page navigate through the shared OnClick listener, which swaps the frame's child and
 * hides or restores the title bar. A failed parameter load reported through ParameterCallback
 * closes the dialog.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.ui.view.CameraParameterSettingView;
import com.nortetor.mobilegcs.ui.view.CameraStyleManualSettingView;
import com.nortetor.mobilegcs.ui.view.CameraStyleSettingView;
import com.nortetor.mobilegcs.ui.view.FocusingModeSettingView;
import com.nortetor.mobilegcs.ui.view.ParameterCommonSettingView;

public class ParameterSettingFragment extends DialogFragment {

    /**
     * Bundle key under which newInstance stores the flag that onViewCreated reads back.
     */
    private static final String MODE_SYMBOL = "mode";

    @Bind(R.id.rl_parameter_title)
    RelativeLayout rlTitle;
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    @Bind(R.id.rg_setting)
    RadioGroup rgSetting;
    @Bind(R.id.rb_camera_setting)
    RadioButton rbCameraSetting;
    @Bind(R.id.rb_common_setting)
    RadioButton rbCommonSetting;


    /**
     * 是否有摄像头参数设置，true：有，false：没有
     */
    private boolean settingMode = false;

    /**
     * Page views built in init or on first navigation and kept for reuse; flContent holds at most
     * one of them at a time, because every switch below empties it first.
     */
    private ParameterCommonSettingView parameterCommonSettingView = null;
    private CameraStyleSettingView cameraStyleSettingView = null;
    private CameraStyleManualSettingView cameraStyleManualSettingView = null;
    private FocusingModeSettingView focusingModeSettingView = null;
    private CameraParameterSettingView cameraParameterSettingView = null;

    /**
     * The flag travels in the arguments rather than in a field, so it is still there if the
     * framework recreates the fragment; true shows the camera tab and opens on it.
     */
    public static ParameterSettingFragment newInstance(boolean mode) {
        ParameterSettingFragment fragment = new ParameterSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(MODE_SYMBOL, mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is added, which is
        // why this comes before inflating; requesting it later makes the window throw.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_parameter_setting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, as when the fragment is built with the plain constructor, settingMode
        // stays false and only the common tab is offered.
        if (getArguments() != null) {
            settingMode = getArguments().getBoolean(MODE_SYMBOL);
        }
        init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent window background, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Takes 47% of the screen width, truncated to whole pixels: a 1920-pixel-wide display
        // gives a 902-pixel panel, and with full height and right gravity the dialog sits as a
        // side panel.
        lp.width = (int) (dm.widthPixels * 0.47);//宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.RIGHT;
        getDialog().getWindow().setAttributes(lp);
    }

    private void init() {
        parameterCommonSettingView = new ParameterCommonSettingView(getContext());
        parameterCommonSettingView.setOnClick(onClickListener);
        parameterCommonSettingView.setParameterCallback(parameterCallback);

        // Unlike the common page, this page is given neither the OnClick nor the ParameterCallback
        // listener here.
        cameraParameterSettingView = new CameraParameterSettingView(getContext());

        // The listener is attached before a tab is checked below, so that setChecked fires it and
        // fills flContent with the first page; checking first would leave the frame empty.
        rgSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any other id falls through and leaves the frame unchanged.
                switch (checkedId) {
                    case R.id.rb_common_setting:
                        flContent.removeAllViews();
                        flContent.addView(parameterCommonSettingView);
                        break;
                    case R.id.rb_camera_setting:
                        flContent.removeAllViews();
                        flContent.addView(cameraParameterSettingView);
                        break;
                }
            }
        });

        // With the camera tab hidden, the common tab is the only choice; otherwise the camera tab
        // starts selected.
        if (!settingMode) {
            rbCameraSetting.setVisibility(View.GONE);
            rbCommonSetting.setChecked(true);
        } else {
            rbCameraSetting.setVisibility(View.VISIBLE);
            rbCameraSetting.setChecked(true);
        }
    }

    /**
     * Shared by the common page and by every sub-page built here. Each switch empties the frame
     * and shows one page, creating that page only on first use and handing it this same listener
     * so it can move on or come back.
     */
    private OnClick onClickListener = new OnClick() {
        @Override
        public void switchToCameraStyleView() {
            // The title bar stays hidden while a sub-page fills the frame; backToMainSettingView
            // shows it again.
            rlTitle.setVisibility(View.GONE);
            flContent.removeAllViews();
            if (cameraStyleSettingView == null) {
                cameraStyleSettingView = new CameraStyleSettingView(getContext());
                cameraStyleSettingView.setOnClick(onClickListener);
            }
            flContent.addView(cameraStyleSettingView);
        }

        @Override
        public void switchToCameraStyleManualView() {
            rlTitle.setVisibility(View.GONE);
            flContent.removeAllViews();
            if (cameraStyleManualSettingView == null) {
                cameraStyleManualSettingView = new CameraStyleManualSettingView(getContext());
                cameraStyleManualSettingView.setOnClick(onClickListener);
            }
            flContent.addView(cameraStyleManualSettingView);
        }

        @Override
        public void switchToFocusingModeView() {
            rlTitle.setVisibility(View.GONE);
            flContent.removeAllViews();
            if (focusingModeSettingView == null) {
                focusingModeSettingView = new FocusingModeSettingView(getContext());
                focusingModeSettingView.setOnClick(onClickListener);
            }
            flContent.addView(focusingModeSettingView);
        }

        @Override
        public void backToMainSettingView() {
            // Returns to the common page whichever tab was selected before, and re-runs
            // loadParameterFromLocal on every return, not only on first display.
            rlTitle.setVisibility(View.VISIBLE);
            flContent.removeAllViews();
            flContent.addView(parameterCommonSettingView);
            parameterCommonSettingView.loadParameterFromLocal();
        }

    };

    /**
     * Given to the common page in init; a failure to obtain parameters closes the whole dialog.
     */
    private ParameterCallback parameterCallback = new ParameterCallback() {
        @Override
        public void onGetParameterFailure() {
            dismiss();
        }
    };

    /**
     * Navigation contract that the page views call into; its implementation is onClickListener
     * above.
     */
    public interface OnClick {
        void switchToCameraStyleView();

        void switchToCameraStyleManualView();

        void switchToFocusingModeView();

        void backToMainSettingView();
    }

    public interface ParameterCallback {
        void onGetParameterFailure();
    }


}
