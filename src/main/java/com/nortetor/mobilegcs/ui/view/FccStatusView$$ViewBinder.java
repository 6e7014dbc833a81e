/*
 * Connects each widget field of a FccStatusView to the view with the matching layout id, and
 * clears those fields again. bind looks up all eighteen views in the given source, casts each to
 * its field's declared type and stores it on the target. unbind sets the same eighteen fields back
 * to null. ButterKnife reaches this class by the target's class name when FccStatusView.init calls
 * ButterKnife.bind(this) right after inflating its layout, so every id below must already exist in
 * that layout.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class FccStatusView$$ViewBinder<T extends FccStatusView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is absent from source, findRequiredView throws, naming the
   * field from the quoted description string, so binding stops at the first missing view and the
   * fields after it stay unset. castView throws the same way when the found view is not the
   * field's type, for example if iv_cur_type were a TextView. The single local view is reused for
   * each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cur_type, "field 'ivCurType'");
    target.ivCurType = finder.castView(view, R.id.iv_cur_type, "field 'ivCurType'");
    view = finder.findRequiredView(source, R.id.tv_fcc_time, "field 'tvFccTime'");
    target.tvFccTime = finder.castView(view, R.id.tv_fcc_time, "field 'tvFccTime'");
    view = finder.findRequiredView(source, R.id.tv_fcc_distance, "field 'tvFccDistance'");
    target.tvFccDistance = finder.castView(view, R.id.tv_fcc_distance, "field 'tvFccDistance'");
    view = finder.findRequiredView(source, R.id.tv_fcc_distance_unit, "field 'tvFccDistanceUnit'");
    target.tvFccDistanceUnit = finder.castView(view, R.id.tv_fcc_distance_unit, "field 'tvFccDistanceUnit'");
    view = finder.findRequiredView(source, R.id.tv_fcc_height, "field 'tvFccHeight'");
    target.tvFccHeight = finder.castView(view, R.id.tv_fcc_height, "field 'tvFccHeight'");
    view = finder.findRequiredView(source, R.id.tv_fcc_height_unit, "field 'tvFccHeightUnit'");
    target.tvFccHeightUnit = finder.castView(view, R.id.tv_fcc_height_unit, "field 'tvFccHeightUnit'");
    view = finder.findRequiredView(source, R.id.tv_fcc_speed_h_icon, "field 'tvFccSpeedHIcon'");
    target.tvFccSpeedHIcon = finder.castView(view, R.id.tv_fcc_speed_h_icon, "field 'tvFccSpeedHIcon'");
    view = finder.findRequiredView(source, R.id.tv_fcc_speed_h_value, "field 'tvFccSpeedHValue'");
    target.tvFccSpeedHValue = finder.castView(view, R.id.tv_fcc_speed_h_value, "field 'tvFccSpeedHValue'");
    view = finder.findRequiredView(source, R.id.tv_fcc_speed_h_unit, "field 'tvFccSpeedHUnit'");
    target.tvFccSpeedHUnit = finder.castView(view, R.id.tv_fcc_speed_h_unit, "field 'tvFccSpeedHUnit'");
    view = finder.findRequiredView(source, R.id.tv_fcc_speed_v_icon, "field 'tvFccSpeedVIcon'");
    target.tvFccSpeedVIcon = finder.castView(view, R.id.tv_fcc_speed_v_icon, "field 'tvFccSpeedVIcon'");
    view = finder.findRequiredView(source, R.id.tv_fcc_speed_v_value, "field 'tvFccSpeedVValue'");
    target.tvFccSpeedVValue = finder.castView(view, R.id.tv_fcc_speed_v_value, "field 'tvFccSpeedVValue'");
    view = finder.findRequiredView(source, R.id.tv_fcc_speed_v_unit, "field 'tvFccSpeedVUnit'");
    target.tvFccSpeedVUnit = finder.castView(view, R.id.tv_fcc_speed_v_unit, "field 'tvFccSpeedVUnit'");
    view = finder.findRequiredView(source, R.id.tv_fcc_battery, "field 'tvFccBattery'");
    target.tvFccBattery = finder.castView(view, R.id.tv_fcc_battery, "field 'tvFccBattery'");
    // The connection icon bound here later gets both its click listener and its enabled state from
    // FccStatusView, so it must be an ImageView in the layout.
    view = finder.findRequiredView(source, R.id.iv_connection_status, "field 'ivConnectionStatus'");
    target.ivConnectionStatus = finder.castView(view, R.id.iv_connection_status, "field 'ivConnectionStatus'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.iv_fcc_gps_state, "field 'ivFccGpsState'");
    target.ivFccGpsState = finder.castView(view, R.id.iv_fcc_gps_state, "field 'ivFccGpsState'");
    view = finder.findRequiredView(source, R.id.tv_fcc_sat_num, "field 'tvFccSatNum'");
    target.tvFccSatNum = finder.castView(view, R.id.tv_fcc_sat_num, "field 'tvFccSatNum'");
  }

  /**
   * Drops every reference that bind stored, so the target no longer holds the inflated widgets.
   * Any FccStatusView method that touches these fields after this call would read null and throw.
   */
  @Override public void unbind(T target) {
    target.ivCurType = null;
    target.tvFccTime = null;
    target.tvFccDistance = null;
    target.tvFccDistanceUnit = null;
    target.tvFccHeight = null;
    target.tvFccHeightUnit = null;
    target.tvFccSpeedHIcon = null;
    target.tvFccSpeedHValue = null;
    target.tvFccSpeedHUnit = null;
    target.tvFccSpeedVIcon = null;
    target.tvFccSpeedVValue = null;
    target.tvFccSpeedVUnit = null;
    target.tvFccBattery = null;
    target.ivConnectionStatus = null;
    target.ivMore = null;
    target.ivBack = null;
    target.ivFccGpsState = null;
    target.tvFccSatNum = null;
  }
}
