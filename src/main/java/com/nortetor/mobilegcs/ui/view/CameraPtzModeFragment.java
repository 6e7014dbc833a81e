package com.nortetor.mobilegcs.ui.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nortetor.mobilegcs.R;

/**
 * The gimbal-mode menu of the camera screen: one-key adjust, centre, look down, follow nose and
 * target tracking. Each entry hands its view to the listener that the camera screen sets.
 */
public class CameraPtzModeFragment extends DialogFragment {

    private static final int[] ENTRIES = {R.id.btn_one_key_adjust, R.id.tv_ptz_one_key_center,
            R.id.tv_ptz_one_key_down, R.id.tv_ptz_follow_mode, R.id.tv_ptz_target_follow};

    private View.OnClickListener onClickListener = null;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_camera_ptz_mode, container, false);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(onClickListener);
        }
        return view;
    }
}
