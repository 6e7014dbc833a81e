/*
 * Fills the two ButterKnife-annotated fields of VerticalControlBar by looking up their ids in the
 * inflated view tree, and clears them on unbind. ButterKnife.bind in VerticalControlBar.init
 * reaches this binder, so the layout must already be inflated when bind runs.
 */
package com.nortetor.mobilegcs.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class VerticalControlBar$$ViewBinder<T extends VerticalControlBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so the layout must contain both views.
    view = finder.findRequiredView(source, R.id.seekbar_v_control, "field 'seekbarVControl'");
    target.seekbarVControl = finder.castView(view, R.id.seekbar_v_control, "field 'seekbarVControl'");
    view = finder.findRequiredView(source, R.id.seekBarContainer1, "field 'seekBarContainer1'");
    target.seekBarContainer1 = finder.castView(view, R.id.seekBarContainer1, "field 'seekBarContainer1'");
  }

  /**
   * Only drops the references; the views stay in their parent.
   */
  @Override public void unbind(T target) {
    target.seekbarVControl = null;
    target.seekBarContainer1 = null;
  }
}
