/*
 * Connects each view that ParameterCommonSettingView needs to its package-visible field, and
 * clears those fields again. bind looks up every id in the given source through the ButterKnife
 * Finder and casts the view to the field's type. unbind sets the same eleven fields back to null,
 * so the target stops referring to the views.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class ParameterCommonSettingView$$ViewBinder<T extends ParameterCommonSettingView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id instead of returning null, and castView fails on a type
   * mismatch. The quoted text names the field in that error, so it must stay in step with the
   * field being assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The single view local is reused: each lookup is cast into its field before the next id
    // overwrites it.
    view = finder.findRequiredView(source, R.id.rl_camera_style, "field 'rlCameraStyle'");
    target.rlCameraStyle = finder.castView(view, R.id.rl_camera_style, "field 'rlCameraStyle'");
    view = finder.findRequiredView(source, R.id.rl_focusing_mode, "field 'rlFocusingMode'");
    target.rlFocusingMode = finder.castView(view, R.id.rl_focusing_mode, "field 'rlFocusingMode'");
    // Each radio group and its buttons are bound separately because the view checks buttons
    // through the group but listens for clicks on each button.
    view = finder.findRequiredView(source, R.id.rg_color, "field 'rgColor'");
    target.rgColor = finder.castView(view, R.id.rg_color, "field 'rgColor'");
    view = finder.findRequiredView(source, R.id.rb_color, "field 'rbColor'");
    target.rbColor = finder.castView(view, R.id.rb_color, "field 'rbColor'");
    view = finder.findRequiredView(source, R.id.rb_blackwhite, "field 'rbBlackWhite'");
    target.rbBlackWhite = finder.castView(view, R.id.rb_blackwhite, "field 'rbBlackWhite'");
    view = finder.findRequiredView(source, R.id.tv_camera_style_value, "field 'tvCameraStyle'");
    target.tvCameraStyle = finder.castView(view, R.id.tv_camera_style_value, "field 'tvCameraStyle'");
    view = finder.findRequiredView(source, R.id.tv_focusing_mode_value, "field 'tvFocusMode'");
    target.tvFocusMode = finder.castView(view, R.id.tv_focusing_mode_value, "field 'tvFocusMode'");
    view = finder.findRequiredView(source, R.id.rg_white_balance, "field 'rgWhiteBalance'");
    target.rgWhiteBalance = finder.castView(view, R.id.rg_white_balance, "field 'rgWhiteBalance'");
    view = finder.findRequiredView(source, R.id.rb_auto, "field 'rbWhiteBalanceAuto'");
    target.rbWhiteBalanceAuto = finder.castView(view, R.id.rb_auto, "field 'rbWhiteBalanceAuto'");
    view = finder.findRequiredView(source, R.id.rb_indoor, "field 'rbWhiteBalanceIndoor'");
    target.rbWhiteBalanceIndoor = finder.castView(view, R.id.rb_indoor, "field 'rbWhiteBalanceIndoor'");
    view = finder.findRequiredView(source, R.id.rb_outdoor, "field 'rbWhiteBalanceOutdoor'");
    target.rbWhiteBalanceOutdoor = finder.castView(view, R.id.rb_outdoor, "field 'rbWhiteBalanceOutdoor'");
  }

  /**
   * After this, any handler in the target that touches these fields would find null; no listeners
   * set on the views are removed here.
   */
  @Override public void unbind(T target) {
    target.rlCameraStyle = null;
    target.rlFocusingMode = null;
    target.rgColor = null;
    target.rbColor = null;
    target.rbBlackWhite = null;
    target.tvCameraStyle = null;
    target.tvFocusMode = null;
    target.rgWhiteBalance = null;
    target.rbWhiteBalanceAuto = null;
    target.rbWhiteBalanceIndoor = null;
    target.rbWhiteBalanceOutdoor = null;
  }
}
