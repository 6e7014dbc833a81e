/*
 * Copies the views of an inflated zone-settings layout into the fields of a ZoneSettingView, and
 * clears them again. bind looks each view up by id in the given source and casts it to the field's
 * declared type. unbind sets the same nine fields back to null, so it belongs after bind, and the
 * target should not use those fields once it has run.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class ZoneSettingView$$ViewBinder<T extends ZoneSettingView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and its error message names the
    // quoted field description; the cast reuses the same id and description.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view = finder.findRequiredView(source, R.id.et_alt, "field 'etAlt'");
    target.etAlt = finder.castView(view, R.id.et_alt, "field 'etAlt'");
    view = finder.findRequiredView(source, R.id.et_speed, "field 'etSpeed'");
    target.etSpeed = finder.castView(view, R.id.et_speed, "field 'etSpeed'");
    view = finder.findRequiredView(source, R.id.et_waypoint_distance, "field 'etWayPointDistance'");
    target.etWayPointDistance = finder.castView(view, R.id.et_waypoint_distance, "field 'etWayPointDistance'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.sp_zone_rule, "field 'spZoneRule'");
    target.spZoneRule = finder.castView(view, R.id.sp_zone_rule, "field 'spZoneRule'");
    view = finder.findRequiredView(source, R.id.iv_faq, "field 'ivFaq'");
    target.ivFaq = finder.castView(view, R.id.iv_faq, "field 'ivFaq'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
    view = finder.findRequiredView(source, R.id.tv_distance_desc, "field 'tvDistanceDesc'");
    target.tvDistanceDesc = finder.castView(view, R.id.tv_distance_desc, "field 'tvDistanceDesc'");
  }

  /**
   * Drops the references that bind set, so the target no longer holds the view hierarchy.
   */
  @Override public void unbind(T target) {
    target.btnSave = null;
    target.etAlt = null;
    target.etSpeed = null;
    target.etWayPointDistance = null;
    target.rlTitle = null;
    target.spZoneRule = null;
    target.ivFaq = null;
    target.rlRoot = null;
    target.tvDistanceDesc = null;
  }
}
