/*
 * Binds the six widgets of FocusingModeSettingView (the back row, the focus-mode radio group and
 * its four radio buttons) to the views with matching ids, and nulls them again on unbind.
 * FocusingModeSettingView.init reaches bind through ButterKnife.bind(this) right after inflating
 * its layout.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class FocusingModeSettingView$$ViewBinder<T extends FocusingModeSettingView> implements ButterKnife.ViewBinder<T> {
  /**
   * If any id is missing from source, findRequiredView throws with the quoted field name. If a
   * view has the wrong type, castView throws the same way. Either one ends the bind at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.rg_focus_mode, "field 'rgFocusMode'");
    target.rgFocusMode = finder.castView(view, R.id.rg_focus_mode, "field 'rgFocusMode'");
    view = finder.findRequiredView(source, R.id.rb_focus_auto, "field 'rbFocusAuto'");
    target.rbFocusAuto = finder.castView(view, R.id.rb_focus_auto, "field 'rbFocusAuto'");
    view = finder.findRequiredView(source, R.id.rb_focus_far, "field 'rbFocusFar'");
    target.rbFocusFar = finder.castView(view, R.id.rb_focus_far, "field 'rbFocusFar'");
    view = finder.findRequiredView(source, R.id.rb_focus_near, "field 'rbFocusNear'");
    target.rbFocusNear = finder.castView(view, R.id.rb_focus_near, "field 'rbFocusNear'");
    view = finder.findRequiredView(source, R.id.rb_focus_finger, "field 'rbFocusFinger'");
    target.rbFocusFinger = finder.castView(view, R.id.rb_focus_finger, "field 'rbFocusFinger'");
  }

  @Override public void unbind(T target) {
    target.rlBack = null;
    target.rgFocusMode = null;
    target.rbFocusAuto = null;
    target.rbFocusFar = null;
    target.rbFocusNear = null;
    target.rbFocusFinger = null;
  }
}
