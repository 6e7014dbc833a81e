/*
 * Connects the fourteen child views of a CameraSettingView to its package-visible fields, and
 * later disconnects them. bind pairs a lookup with a cast for each field, going by the same
 * resource ids as the @Bind annotations on those fields. unbind clears the same fourteen fields.
 * CameraSettingView calls ButterKnife.bind(this) right after inflating its layout, so source is
 * the panel itself and every id must already exist in that layout.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class CameraSettingView$$ViewBinder<T extends CameraSettingView> implements ButterKnife.ViewBinder<T> {

  /**
   * For each field, findRequiredView looks the id up under source and fails if the view is
   * missing. castView then converts it to the field's declared type. The quoted text names the
   * field in that error. The order of the pairs does not matter because no pair reads a field set
   * by another.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sp_exposure_mode, "field 'spExposureMode'");
    target.spExposureMode = finder.castView(view, R.id.sp_exposure_mode, "field 'spExposureMode'");
    view = finder.findRequiredView(source, R.id.rg_resolution, "field 'rgResolution'");
    target.rgResolution = finder.castView(view, R.id.rg_resolution, "field 'rgResolution'");
    view = finder.findRequiredView(source, R.id.cb_sd, "field 'rbSD'");
    target.rbSD = finder.castView(view, R.id.cb_sd, "field 'rbSD'");
    view = finder.findRequiredView(source, R.id.cb_hd, "field 'rbHD'");
    target.rbHD = finder.castView(view, R.id.cb_hd, "field 'rbHD'");
    view = finder.findRequiredView(source, R.id.cb_fhd, "field 'rbFHD'");
    target.rbFHD = finder.castView(view, R.id.cb_fhd, "field 'rbFHD'");
    view = finder.findRequiredView(source, R.id.rg_condition, "field 'rgCondition'");
    target.rgCondition = finder.castView(view, R.id.rg_condition, "field 'rgCondition'");
    view = finder.findRequiredView(source, R.id.cb_quality, "field 'rbQuality'");
    target.rbQuality = finder.castView(view, R.id.cb_quality, "field 'rbQuality'");
    view = finder.findRequiredView(source, R.id.cb_speed, "field 'rbSpeed'");
    target.rbSpeed = finder.castView(view, R.id.cb_speed, "field 'rbSpeed'");
    view = finder.findRequiredView(source, R.id.cb_defog, "field 'cbDefog'");
    target.cbDefog = finder.castView(view, R.id.cb_defog, "field 'cbDefog'");
    view = finder.findRequiredView(source, R.id.rl_exposure_value, "field 'rlExposureValue'");
    target.rlExposureValue = finder.castView(view, R.id.rl_exposure_value, "field 'rlExposureValue'");
    view = finder.findRequiredView(source, R.id.tv_exposure_title, "field 'tvExposureTitle'");
    target.tvExposureTitle = finder.castView(view, R.id.tv_exposure_title, "field 'tvExposureTitle'");
    view = finder.findRequiredView(source, R.id.sb_iris_value, "field 'sbIrisValue'");
    target.sbIrisValue = finder.castView(view, R.id.sb_iris_value, "field 'sbIrisValue'");
    view = finder.findRequiredView(source, R.id.sb_gain_value, "field 'sbGainValue'");
    target.sbGainValue = finder.castView(view, R.id.sb_gain_value, "field 'sbGainValue'");
    view = finder.findRequiredView(source, R.id.sb_shutter_value, "field 'sbShutterValue'");
    target.sbShutterValue = finder.castView(view, R.id.sb_shutter_value, "field 'sbShutterValue'");
  }

  /**
   * Clears every field set in bind so the panel no longer holds its child views. Any listener that
   * reads a field after this sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.spExposureMode = null;
    target.rgResolution = null;
    target.rbSD = null;
    target.rbHD = null;
    target.rbFHD = null;
    target.rgCondition = null;
    target.rbQuality = null;
    target.rbSpeed = null;
    target.cbDefog = null;
    target.rlExposureValue = null;
    target.tvExposureTitle = null;
    target.sbIrisValue = null;
    target.sbGainValue = null;
    target.sbShutterValue = null;
  }
}
