/*
 * Copies the three text views of the flight-controller status panel into FccModeView's fields by
 * layout id, and clears them again in unbind.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class FccModeView$$ViewBinder<T extends FccModeView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required and fails, quoting the field name, if the layout lacks the id or the
   * view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fcc_mode, "field 'tvFccMode'");
    target.tvFccMode = finder.castView(view, R.id.tv_fcc_mode, "field 'tvFccMode'");
    view = finder.findRequiredView(source, R.id.tv_fcc_location, "field 'tvFccLocation'");
    target.tvFccLocation = finder.castView(view, R.id.tv_fcc_location, "field 'tvFccLocation'");
    view = finder.findRequiredView(source, R.id.tv_fcc_mission, "field 'tvFccMission'");
    target.tvFccMission = finder.castView(view, R.id.tv_fcc_mission, "field 'tvFccMission'");
  }

  @Override public void unbind(T target) {
    target.tvFccMode = null;
    target.tvFccLocation = null;
    target.tvFccMission = null;
  }
}
