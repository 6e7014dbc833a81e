/*
 * Looks up the two child views of a JoystickView by id and stores them in its rocker and
 * rockerVControl fields; unbind clears both fields again. JoystickView.init calls
 * ButterKnife.bind(this) to run this after the layout is inflated.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class JoystickView$$ViewBinder<T extends JoystickView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rocker, "field 'rocker'");
    target.rocker = finder.castView(view, R.id.rocker, "field 'rocker'");
    view = finder.findRequiredView(source, R.id.rocker_v_control, "field 'rockerVControl'");
    target.rockerVControl = finder.castView(view, R.id.rocker_v_control, "field 'rockerVControl'");
  }

  @Override public void unbind(T target) {
    target.rocker = null;
    target.rockerVControl = null;
  }
}
