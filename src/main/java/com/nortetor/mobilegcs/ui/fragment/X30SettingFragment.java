/*
 * Shows the X30 settings as a dialog pinned to the right edge of the screen, three quarters of the
 * screen width wide and full height. After the layout is inflated and bound, init builds the
 * camera, rainbow and symbol setting views once. A radio group then swaps those views into the
 * content frame and updates the title. The help choice instead notifies the callback and closes
 * the dialog. Resolution changes from the camera view and help requests go to a callback the host
 * sets with setX30SettingCallback, and are dropped while none is set.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.ui.view.CameraSettingView;
import com.nortetor.mobilegcs.ui.view.RainbowSettingView;
import com.nortetor.mobilegcs.ui.view.SymbolSettingView;
import com.nortetor.x30.pojo.X30.Resolution;

/**
 * X30设置
 *
 */


public class X30SettingFragment extends DialogFragment {

    @Bind(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @Bind(R.id.rg_setting)
    RadioGroup rgSetting;
    @Bind(R.id.fl_content)
    FrameLayout flContent;

    /**
     * Created once in init and reused on every selection; since the frame is emptied before each
     * add, only one of them is attached at a time.
     */
    private RainbowSettingView rainbowSettingView = null;
    private CameraSettingView cameraSettingView = null;
    private SymbolSettingView symbolSettingView = null;

    private X30SettingCallback settingCallback = null;

    public X30SettingFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this is done here, before
        // the inflated view is handed to the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_x30_setting, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here because the dialog window exists by now. For example, a 1920 px wide screen
        // gives a 1440 px wide dialog, anchored right and spanning the full height.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = (int) (dm.widthPixels * 0.75);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.RIGHT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    private void init() {
        rainbowSettingView = new RainbowSettingView(getContext());
        cameraSettingView = new CameraSettingView(getContext());
        cameraSettingView.setCameraSettingCallback(new CameraSettingView.CameraSettingCallback() {
            @Override
            public void onResolutionChanged(Resolution resolution) {
                // The callback is optional, so a resolution change with no host callback set is
                // ignored.
                if (settingCallback != null) {
                    settingCallback.onResolutionChanged(resolution);
                }
            }
        });
        symbolSettingView = new SymbolSettingView(getContext());

        rgSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Emptied first so the frame never holds two panels; on help it stays empty while
                // the dialog closes.
                flContent.removeAllViews();
                switch (checkedId) {
                    case R.id.rb_camera_setting:
                        tvSettingTitle.setText(getString(R.string.setting_camera_title));
                        flContent.addView(cameraSettingView);
                        break;
                    case R.id.rb_rainbow_setting:
                        tvSettingTitle.setText(getString(R.string.setting_rainbow_title));
                        flContent.addView(rainbowSettingView);
                        break;
                    case R.id.rb_symbol_setting:
                        tvSettingTitle.setText(getString(R.string.setting_title));
                        flContent.addView(symbolSettingView);
                        break;
                    case R.id.rb_help:
                        // Help is not a panel: the host is asked to show help, then the dialog is
                        // dismissed.
                        if (settingCallback != null) {
                            settingCallback.onShowHelp();
                        }
                        dismiss();
                        break;
                }
            }
        });

        // Selects the camera entry; the listener set just above is what fills the frame and title
        // for it when the dialog opens.
        rgSetting.check(R.id.rb_camera_setting);
    }

    public void setX30SettingCallback(X30SettingCallback x30SettingCallback){
        this.settingCallback = x30SettingCallback;
    }

    /**
     * Implemented by the host to receive the resolution picked in the camera panel and the request
     * to show help.
     */
    public interface X30SettingCallback {

        void onResolutionChanged(Resolution resolution);

        void onShowHelp();
    }
}
