/*
 * Binds the child views of ZoneStartLineSelectView's inflated layout to its fields by resource id,
 * and clears those fields again. bind looks up each id through the Finder, casts the view to the
 * field's declared type and assigns it. unbind nulls the same fields. bind must run after the
 * layout is inflated and before the view's code reads any of these fields;
 * ZoneStartLineSelectView.init does this by calling ButterKnife.bind right after inflate.
 */
package com.nortetor.mobilegcs.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class ZoneStartLineSelectView$$ViewBinder<T extends ZoneStartLineSelectView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds each looked-up view just long enough to cast and assign it, so one local serves every
    // field in turn.
    View view;
    // findRequiredView fails with an error that includes the description string when the id is
    // missing under source, so a layout without any of these ids breaks binding at init rather
    // than later.
    view = finder.findRequiredView(source, R.id.tv_zone_point, "field 'tvZonePoint'");
    target.tvZonePoint = finder.castView(view, R.id.tv_zone_point, "field 'tvZonePoint'");
    view = finder.findRequiredView(source, R.id.rv_lines, "field 'rvLines'");
    target.rvLines = finder.castView(view, R.id.rv_lines, "field 'rvLines'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.ll_zone_confirm, "field 'llZoneConfirm'");
    target.llZoneConfirm = finder.castView(view, R.id.ll_zone_confirm, "field 'llZoneConfirm'");
    view = finder.findRequiredView(source, R.id.ll_lines, "field 'llLines'");
    target.llLines = finder.castView(view, R.id.ll_lines, "field 'llLines'");
    // divPointsDetail and vwDiv are declared as plain View, so the found view is assigned directly
    // with no cast.
    view = finder.findRequiredView(source, R.id.div_points_detail, "field 'divPointsDetail'");
    target.divPointsDetail = view;
    view = finder.findRequiredView(source, R.id.tv_select_start_point, "field 'tvSelectStartPoint'");
    target.tvSelectStartPoint = finder.castView(view, R.id.tv_select_start_point, "field 'tvSelectStartPoint'");
    view = finder.findRequiredView(source, R.id.vw_div, "field 'vwDiv'");
    target.vwDiv = view;
    view = finder.findRequiredView(source, R.id.iv_question, "field 'ivQuestion'");
    target.ivQuestion = finder.castView(view, R.id.iv_question, "field 'ivQuestion'");
    view = finder.findRequiredView(source, R.id.rg_start_point, "field 'rgStartPoint'");
    target.rgStartPoint = finder.castView(view, R.id.rg_start_point, "field 'rgStartPoint'");
    view = finder.findRequiredView(source, R.id.rb_point1, "field 'rbPoint1'");
    target.rbPoint1 = finder.castView(view, R.id.rb_point1, "field 'rbPoint1'");
    view = finder.findRequiredView(source, R.id.rb_point2, "field 'rbPoint2'");
    target.rbPoint2 = finder.castView(view, R.id.rb_point2, "field 'rbPoint2'");
    view = finder.findRequiredView(source, R.id.rl_selected, "field 'rlSelected'");
    target.rlSelected = finder.castView(view, R.id.rl_selected, "field 'rlSelected'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
  }

  /**
   * After unbind the target no longer references its view hierarchy; any later use of these fields
   * without a new bind throws a NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.tvZonePoint = null;
    target.rvLines = null;
    target.tvConfirm = null;
    target.tvCancel = null;
    target.llZoneConfirm = null;
    target.llLines = null;
    target.divPointsDetail = null;
    target.tvSelectStartPoint = null;
    target.vwDiv = null;
    target.ivQuestion = null;
    target.rgStartPoint = null;
    target.rbPoint1 = null;
    target.rbPoint2 = null;
    target.rlSelected = null;
    target.rlRoot = null;
  }
}
