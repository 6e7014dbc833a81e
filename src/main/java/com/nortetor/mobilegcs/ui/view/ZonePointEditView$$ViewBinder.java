/*
 * Connects the fourteen views of a ZonePointEditView layout to the view's fields. For each id,
 * bind calls findRequiredView, which throws when the id is missing from the source, and then
 * castView, which converts the found view to the field's declared type and names the field in its
 * error message if the types disagree. unbind sets all fourteen fields back to null.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class ZonePointEditView$$ViewBinder<T extends com.nortetor.mobilegcs.ui.view.ZonePointEditView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field gets its own id and description string, and
    // the lookups run in the order the fields are declared.
    View view;
    view = finder.findRequiredView(source, R.id.tv_zone_point, "field 'tvZonePoint'");
    target.tvZonePoint = finder.castView(view, R.id.tv_zone_point, "field 'tvZonePoint'");
    view = finder.findRequiredView(source, R.id.ll_point_opt, "field 'llPointOpt'");
    target.llPointOpt = finder.castView(view, R.id.ll_point_opt, "field 'llPointOpt'");
    view = finder.findRequiredView(source, R.id.rv_points, "field 'rvPoints'");
    target.rvPoints = finder.castView(view, R.id.rv_points, "field 'rvPoints'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.ll_zone_confirm, "field 'llZoneConfirm'");
    target.llZoneConfirm = finder.castView(view, R.id.ll_zone_confirm, "field 'llZoneConfirm'");
    view = finder.findRequiredView(source, R.id.ll_points, "field 'llPoints'");
    target.llPoints = finder.castView(view, R.id.ll_points, "field 'llPoints'");
    view = finder.findRequiredView(source, R.id.div_points_detail, "field 'divPointsDetail'");
    // divPointsDetail is declared as a plain View, so the found view is stored without a cast.
    target.divPointsDetail = view;
    view = finder.findRequiredView(source, R.id.tv_selected_points_no, "field 'tvSelectedPointsNo'");
    target.tvSelectedPointsNo = finder.castView(view, R.id.tv_selected_points_no, "field 'tvSelectedPointsNo'");
    view = finder.findRequiredView(source, R.id.vw_div, "field 'vwDiv'");
    // vwDiv is also a plain View and is stored directly, like divPointsDetail.
    target.vwDiv = view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.tv_piont_desc, "field 'tvPiontDesc'");
    target.tvPiontDesc = finder.castView(view, R.id.tv_piont_desc, "field 'tvPiontDesc'");
    view = finder.findRequiredView(source, R.id.iv_arr, "field 'ivArr'");
    target.ivArr = finder.castView(view, R.id.iv_arr, "field 'ivArr'");
    view = finder.findRequiredView(source, R.id.rl_selected, "field 'rlSelected'");
    target.rlSelected = finder.castView(view, R.id.rl_selected, "field 'rlSelected'");
  }

  /**
   * Clears exactly the fields bind set. Any listener that touches them after this point would
   * dereference null.
   */
  @Override
  public void unbind(T target) {
    target.tvZonePoint = null;
    target.llPointOpt = null;
    target.rvPoints = null;
    target.tvConfirm = null;
    target.tvCancel = null;
    target.llZoneConfirm = null;
    target.llPoints = null;
    target.divPointsDetail = null;
    target.tvSelectedPointsNo = null;
    target.vwDiv = null;
    target.ivDelete = null;
    target.tvPiontDesc = null;
    target.ivArr = null;
    target.rlSelected = null;
  }
}
