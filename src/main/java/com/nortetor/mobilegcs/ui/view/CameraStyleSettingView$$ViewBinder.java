/*
 * Fills the bound fields of a CameraStyleSettingView from a view source and clears them again.
 * bind looks up each id as a required view, so a missing id fails with the quoted field name in
 * its message, then casts the view to the field's type. unbind sets the same six fields back to
 * null.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class CameraStyleSettingView$$ViewBinder<T extends CameraStyleSettingView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup, because each view is cast and stored in its field
    // before the next id is searched.
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.rl_manual, "field 'rlManual'");
    target.rlManual = finder.castView(view, R.id.rl_manual, "field 'rlManual'");
    view = finder.findRequiredView(source, R.id.rg_camera_style, "field 'rgCameraStyle'");
    target.rgCameraStyle = finder.castView(view, R.id.rg_camera_style, "field 'rgCameraStyle'");
    view = finder.findRequiredView(source, R.id.rb_camera_style_auto, "field 'rbAuto'");
    target.rbAuto = finder.castView(view, R.id.rb_camera_style_auto, "field 'rbAuto'");
    view = finder.findRequiredView(source, R.id.rb_camera_style_gen, "field 'rbFlamboyant'");
    target.rbFlamboyant = finder.castView(view, R.id.rb_camera_style_gen, "field 'rbFlamboyant'");
    view = finder.findRequiredView(source, R.id.rb_camera_style_soft, "field 'rbSoft'");
    target.rbSoft = finder.castView(view, R.id.rb_camera_style_soft, "field 'rbSoft'");
  }

  @Override
  public void unbind(T target) {
    target.rlBack = null;
    target.rlManual = null;
    target.rgCameraStyle = null;
    target.rbAuto = null;
    target.rbFlamboyant = null;
    target.rbSoft = null;
  }
}
