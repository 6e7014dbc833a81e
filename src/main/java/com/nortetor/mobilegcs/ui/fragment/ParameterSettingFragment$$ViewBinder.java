/*
 * Connects the ParameterSettingFragment layout to the fragment's five view fields and clears them
 * again. bind looks up each id in the source, casts the found view to the field's declared type
 * and assigns it. The quoted field name is used only to name the field in the error ButterKnife
 * raises when a view is missing or has another type. unbind sets the same five fields to null, so
 * the fragment no longer holds the released views.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class ParameterSettingFragment$$ViewBinder<T extends com.nortetor.mobilegcs.ui.fragment.ParameterSettingFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Reached through ButterKnife.bind(this, view) in the fragment's onCreateView, so every field
     * is set before onViewCreated runs.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_parameter_title, "field 'rlTitle'");
        target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_parameter_title, "field 'rlTitle'");
        view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
        target.flContent = (FrameLayout) finder.castView(view, R.id.fl_content, "field 'flContent'");
        view = finder.findRequiredView(source, R.id.rg_setting, "field 'rgSetting'");
        target.rgSetting = (RadioGroup) finder.castView(view, R.id.rg_setting, "field 'rgSetting'");
        view = finder.findRequiredView(source, R.id.rb_camera_setting, "field 'rbCameraSetting'");
        target.rbCameraSetting = (RadioButton) finder.castView(view, R.id.rb_camera_setting, "field 'rbCameraSetting'");
        view = finder.findRequiredView(source, R.id.rb_common_setting, "field 'rbCommonSetting'");
        target.rbCommonSetting = (RadioButton) finder.castView(view, R.id.rb_common_setting, "field 'rbCommonSetting'");
    }

    @Override public void unbind(T target) {
        target.rlTitle = null;
        target.flContent = null;
        target.rgSetting = null;
        target.rbCameraSetting = null;
        target.rbCommonSetting = null;
    }
}
