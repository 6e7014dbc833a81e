/*
 * Connects CameraFragment's view fields to the views of its inflated layout, and later lets go of
 * them. bind walks a fixed list of resource ids. For each id it finds the view in source through
 * the ButterKnife Finder and stores it in the matching field of target. unbind sets those same
 * fields back to null. CameraFragment calls ButterKnife.bind in onCreateView before it touches any
 * of these fields, so bind must run first. The field list here must stay in step with the @Bind
 * annotations in CameraFragment.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

/**
 * The type parameter lets one binder fill CameraFragment or any subclass, since it writes only
 * fields declared in CameraFragment. Those fields are package-private, so this class must stay in
 * the same package to reach them.
 */
public class CameraFragment$$ViewBinder<T extends com.nortetor.mobilegcs.ui.fragment.CameraFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is consumed by the cast on the following
    // line before it is overwritten.
    View view;
    view = finder.findRequiredView(source, R.id.fc_fl_sight, "field 'sightFL'");
    target.sightFL = finder.castView(view, R.id.fc_fl_sight, "field 'sightFL'");
    view = finder.findRequiredView(source, R.id.fc_sv, "field 'splashView'");
    target.splashView = finder.castView(view, R.id.fc_sv, "field 'splashView'");
    view = finder.findRequiredView(source, R.id.fc_ll_nav, "field 'navLL'");
    target.navLL = finder.castView(view, R.id.fc_ll_nav, "field 'navLL'");
    view = finder.findRequiredView(source, R.id.fc_iv_transmission_quality, "field 'transQualityIV'");
    target.transQualityIV = finder.castView(view, R.id.fc_iv_transmission_quality, "field 'transQualityIV'");
    view = finder.findRequiredView(source, R.id.fc_tv_video_quality, "field 'videoQualityTV'");
    target.videoQualityTV = finder.castView(view, R.id.fc_tv_video_quality, "field 'videoQualityTV'");
    view = finder.findRequiredView(source, R.id.fc_tv_flight_height, "field 'flightHeightTV'");
    target.flightHeightTV = finder.castView(view, R.id.fc_tv_flight_height, "field 'flightHeightTV'");
    view = finder.findRequiredView(source, R.id.fc_tv_flight_speed, "field 'flightSpeedTV'");
    target.flightSpeedTV = finder.castView(view, R.id.fc_tv_flight_speed, "field 'flightSpeedTV'");
    view = finder.findRequiredView(source, R.id.fc_tv_battery, "field 'batteryTV'");
    target.batteryTV = finder.castView(view, R.id.fc_tv_battery, "field 'batteryTV'");
    view = finder.findRequiredView(source, R.id.fc_iv_more, "field 'moreIV'");
    target.moreIV = finder.castView(view, R.id.fc_iv_more, "field 'moreIV'");
    view = finder.findRequiredView(source, R.id.fc_ll_ctrls, "field 'ctrlsLL'");
    target.ctrlsLL = finder.castView(view, R.id.fc_ll_ctrls, "field 'ctrlsLL'");
    view = finder.findRequiredView(source, R.id.fc_iv_ctrl_camera_zoomcenter, "field 'zoomCenterIV'");
    target.zoomCenterIV = finder.castView(view, R.id.fc_iv_ctrl_camera_zoomcenter, "field 'zoomCenterIV'");
    view = finder.findRequiredView(source, R.id.fc_iv_ctrl_camera_switch, "field 'cameraSwitchIV'");
    target.cameraSwitchIV = finder.castView(view, R.id.fc_iv_ctrl_camera_switch, "field 'cameraSwitchIV'");
    view = finder.findRequiredView(source, R.id.fc_iv_ctrl_shoot, "field 'shootIV'");
    target.shootIV = finder.castView(view, R.id.fc_iv_ctrl_shoot, "field 'shootIV'");
    view = finder.findRequiredView(source, R.id.fc_iv_ctrl_setting, "field 'cameraSettingIV'");
    target.cameraSettingIV = finder.castView(view, R.id.fc_iv_ctrl_setting, "field 'cameraSettingIV'");
    view = finder.findRequiredView(source, R.id.fc_iv_ctrl_list, "field 'cameraListIV'");
    target.cameraListIV = finder.castView(view, R.id.fc_iv_ctrl_list, "field 'cameraListIV'");
    view = finder.findRequiredView(source, R.id.fc_ll_ram, "field 'ramLL'");
    target.ramLL = finder.castView(view, R.id.fc_ll_ram, "field 'ramLL'");
    view = finder.findRequiredView(source, R.id.fc_tv_ram_leave, "field 'ramLeaveTV'");
    target.ramLeaveTV = finder.castView(view, R.id.fc_tv_ram_leave, "field 'ramLeaveTV'");
    view = finder.findRequiredView(source, R.id.fc_tv_ram_total, "field 'ramTotalTV'");
    target.ramTotalTV = finder.castView(view, R.id.fc_tv_ram_total, "field 'ramTotalTV'");
    view = finder.findRequiredView(source, R.id.fc_ll_ranging, "field 'rangingLL'");
    target.rangingLL = finder.castView(view, R.id.fc_ll_ranging, "field 'rangingLL'");
    view = finder.findRequiredView(source, R.id.fc_tv_dis, "field 'rangingDisTV'");
    target.rangingDisTV = finder.castView(view, R.id.fc_tv_dis, "field 'rangingDisTV'");
    view = finder.findRequiredView(source, R.id.fc_tv_location, "field 'locatoinTV'");
    target.locatoinTV = finder.castView(view, R.id.fc_tv_location, "field 'locatoinTV'");
    view = finder.findRequiredView(source, R.id.fc_tv_yaw_pitch, "field 'yawPitchTV'");
    target.yawPitchTV = finder.castView(view, R.id.fc_tv_yaw_pitch, "field 'yawPitchTV'");
    view = finder.findRequiredView(source, R.id.fc_iv_haeundae, "field 'haeundaeIV'");
    target.haeundaeIV = finder.castView(view, R.id.fc_iv_haeundae, "field 'haeundaeIV'");
    view = finder.findRequiredView(source, R.id.fc_tv_stop, "field 'stopTV'");
    target.stopTV = finder.castView(view, R.id.fc_tv_stop, "field 'stopTV'");
    // touchV is declared as a plain View, so the found view is stored directly without castView.
    view = finder.findRequiredView(source, R.id.fc_v_touch, "field 'touchV'");
    target.touchV = view;
    view = finder.findRequiredView(source, R.id.fc_ll_record_time, "field 'recordTimeLL'");
    target.recordTimeLL = finder.castView(view, R.id.fc_ll_record_time, "field 'recordTimeLL'");
    view = finder.findRequiredView(source, R.id.fc_tv_recording_time, "field 'recordTimeTV'");
    target.recordTimeTV = finder.castView(view, R.id.fc_tv_recording_time, "field 'recordTimeTV'");
    // recordStateV is also a plain View and needs no cast; CameraFragment only toggles its
    // visibility.
    view = finder.findRequiredView(source, R.id.fc_v_recording_state, "field 'recordStateV'");
    target.recordStateV = view;
    // The custom overlay views from here on are cast to their own classes, so the layout elements
    // with these ids must be of those classes.
    view = finder.findRequiredView(source, R.id.fc_cgv, "field 'cameraGestureView'");
    target.cameraGestureView = finder.castView(view, R.id.fc_cgv, "field 'cameraGestureView'");
    view = finder.findRequiredView(source, R.id.fc_ctv, "field 'cameraTrackView'");
    target.cameraTrackView = finder.castView(view, R.id.fc_ctv, "field 'cameraTrackView'");
    view = finder.findRequiredView(source, R.id.fc_cfv, "field 'cameraFocusView'");
    target.cameraFocusView = finder.castView(view, R.id.fc_cfv, "field 'cameraFocusView'");
    // The two direction views share a class. The _v and _h ids decide which field gets which view,
    // and CameraFragment then sets up each one for its own orientation and range.
    view = finder.findRequiredView(source, R.id.fc_cdv_v, "field 'cameraDirectionViewV'");
    target.cameraDirectionViewV = finder.castView(view, R.id.fc_cdv_v, "field 'cameraDirectionViewV'");
    view = finder.findRequiredView(source, R.id.fc_cdv_h, "field 'cameraDirectionViewH'");
    target.cameraDirectionViewH = finder.castView(view, R.id.fc_cdv_h, "field 'cameraDirectionViewH'");
  }

  /**
   * Clears each bound field, in the same order as bind, so the fragment no longer holds the view
   * tree. After this, any use of these fields in CameraFragment reads null.
   */
  @Override
  public void unbind(T target) {
    target.sightFL = null;
    target.splashView = null;
    target.navLL = null;
    target.transQualityIV = null;
    target.videoQualityTV = null;
    target.flightHeightTV = null;
    target.flightSpeedTV = null;
    target.batteryTV = null;
    target.moreIV = null;
    target.ctrlsLL = null;
    target.zoomCenterIV = null;
    target.cameraSwitchIV = null;
    target.shootIV = null;
    target.cameraSettingIV = null;
    target.cameraListIV = null;
    target.ramLL = null;
    target.ramLeaveTV = null;
    target.ramTotalTV = null;
    target.rangingLL = null;
    target.rangingDisTV = null;
    target.locatoinTV = null;
    target.yawPitchTV = null;
    target.haeundaeIV = null;
    target.stopTV = null;
    target.touchV = null;
    target.recordTimeLL = null;
    target.recordTimeTV = null;
    target.recordStateV = null;
    target.cameraGestureView = null;
    target.cameraTrackView = null;
    target.cameraFocusView = null;
    target.cameraDirectionViewV = null;
    target.cameraDirectionViewH = null;
  }
}
