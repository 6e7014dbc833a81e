/*
 * Binds CameraFocusView's focusIV field to the layout view vcf_iv_focus, failing if that view is
 * absent, and clears the field again on unbind.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class CameraFocusView$$ViewBinder<T extends CameraFocusView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vcf_iv_focus, "field 'focusIV'");
    target.focusIV = finder.castView(view, R.id.vcf_iv_focus, "field 'focusIV'");
  }

  @Override public void unbind(T target) {
    target.focusIV = null;
  }
}
