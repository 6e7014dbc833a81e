/*
 * Connects the two checkboxes of a SymbolSettingView layout to its fields. bind finds each id in
 * the source with findRequiredView, which throws when the view is absent, and casts it to
 * CheckBox.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class SymbolSettingView$$ViewBinder<T extends SymbolSettingView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_aim, "field 'cbAim'");
    target.cbAim = finder.castView(view, R.id.cb_aim, "field 'cbAim'");
    view = finder.findRequiredView(source, R.id.cb_range, "field 'cbRange'");
    target.cbRange = finder.castView(view, R.id.cb_range, "field 'cbRange'");
  }

  /**
   * Clears both fields, so the target no longer holds its checkbox views.
   */
  @Override
  public void unbind(T target) {
    target.cbAim = null;
    target.cbRange = null;
  }
}
