/*
 * Binds the chooseFL frame of a CameraTrackView by its required id, casting it to the field's
 * type, and clears that field to null on unbind.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class CameraTrackView$$ViewBinder<T extends CameraTrackView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vct_fl_choose, "field 'chooseFL'");
    target.chooseFL = finder.castView(view, R.id.vct_fl_choose, "field 'chooseFL'");
  }

  @Override
  public void unbind(T target) {
    target.chooseFL = null;
  }
}
