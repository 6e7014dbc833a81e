/*
 * Looks up the nine views of the mission control layout inside a MissonControlView and stores them
 * in its package-private fields, then clears those fields again. bind fills each field in turn
 * from the given source, and unbind sets every one of them back to null, so the view references
 * are held only between the two calls.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class MissonControlView$$ViewBinder<T extends MissonControlView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by its resource id and cast to the field's declared type. The quoted field
   * description is what the finder reports if a required id is missing or its view has the wrong
   * type, so a layout lacking any of these ids fails here rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear'");
    target.tvClear = finder.castView(view, R.id.tv_clear, "field 'tvClear'");
    view = finder.findRequiredView(source, R.id.ll_misson_control, "field 'llMissonControl'");
    target.llMissonControl = finder.castView(view, R.id.ll_misson_control, "field 'llMissonControl'");
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_mession_resume, "field 'tvMessionResume'");
    target.tvMessionResume = finder.castView(view, R.id.tv_mession_resume, "field 'tvMessionResume'");
    view = finder.findRequiredView(source, R.id.tv_mession_pause, "field 'tvMessionPause'");
    target.tvMessionPause = finder.castView(view, R.id.tv_mession_pause, "field 'tvMessionPause'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.tv_mission_status1, "field 'tvMissionStatus1'");
    target.tvMissionStatus1 = finder.castView(view, R.id.tv_mission_status1, "field 'tvMissionStatus1'");
    view = finder.findRequiredView(source, R.id.tv_mission_status2, "field 'tvMissionStatus2'");
    target.tvMissionStatus2 = finder.castView(view, R.id.tv_mission_status2, "field 'tvMissionStatus2'");
    view = finder.findRequiredView(source, R.id.rl_misson_status, "field 'rlMissonStatus'");
    target.rlMissonStatus = finder.castView(view, R.id.rl_misson_status, "field 'rlMissonStatus'");
  }

  /**
   * Nulls exactly the nine fields that bind set, so after this call the target holds no references
   * into the inflated layout, and any later use of those fields would throw.
   */
  @Override public void unbind(T target) {
    target.tvClear = null;
    target.llMissonControl = null;
    target.tvReturn = null;
    target.tvMessionResume = null;
    target.tvMessionPause = null;
    target.tvEdit = null;
    target.tvMissionStatus1 = null;
    target.tvMissionStatus2 = null;
    target.rlMissonStatus = null;
  }
}
