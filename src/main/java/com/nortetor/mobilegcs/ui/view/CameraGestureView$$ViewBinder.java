/*
 * Connects CameraGestureView's three marker fields to the views vcg_iv_sp, vcg_iv_dir and
 * vcg_iv_ep in its inflated layout, and sets them back to null on unbind.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class CameraGestureView$$ViewBinder<T extends CameraGestureView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing, so all three ids must exist in the view's
    // layout.
    view = finder.findRequiredView(source, R.id.vcg_iv_sp, "field 'startPointIV'");
    target.startPointIV = finder.castView(view, R.id.vcg_iv_sp, "field 'startPointIV'");
    view = finder.findRequiredView(source, R.id.vcg_iv_dir, "field 'dirIV'");
    target.dirIV = finder.castView(view, R.id.vcg_iv_dir, "field 'dirIV'");
    view = finder.findRequiredView(source, R.id.vcg_iv_ep, "field 'endPointIV'");
    target.endPointIV = finder.castView(view, R.id.vcg_iv_ep, "field 'endPointIV'");
  }

  @Override public void unbind(T target) {
    target.startPointIV = null;
    target.dirIV = null;
    target.endPointIV = null;
  }
}
