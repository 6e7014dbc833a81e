/*
 * Binds the three views of X30SettingFragment from its inflated layout. bind looks up each
 * required id through the ButterKnife finder and casts the view into the matching target field.
 * unbind clears those same fields, so the fragment keeps no view references once its view is gone.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class X30SettingFragment$$ViewBinder<T extends X30SettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The description string names the field in the error ButterKnife raises when a required
        // id is absent from the layout.
        view = finder.findRequiredView(source, R.id.tv_setting_title, "field 'tvSettingTitle'");
        target.tvSettingTitle = finder.castView(view, R.id.tv_setting_title, "field 'tvSettingTitle'");
        view = finder.findRequiredView(source, R.id.rg_setting, "field 'rgSetting'");
        target.rgSetting = finder.castView(view, R.id.rg_setting, "field 'rgSetting'");
        view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
        target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    }

    @Override
    public void unbind(T target) {
        target.tvSettingTitle = null;
        target.rgSetting = null;
        target.flContent = null;
    }
}
