/*
 * Connects the fields of a MultiSelectPointView to the child views of its inflated layout, and
 * later releases them. bind looks up each of 22 views by resource id inside source and stores it
 * in the matching field of target. unbind sets those same 22 fields back to null. bind needs the
 * layout already inflated into source, because every lookup is required. Since unbind clears
 * exactly what bind set, the two lists have to change together whenever a bound field is added or
 * removed.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class MultiSelectPointView$$ViewBinder<T extends MultiSelectPointView> implements ButterKnife.ViewBinder<T> {
    public MultiSelectPointView$$ViewBinder() {
    }

    /**
     * Each pair of calls first finds the view by id, failing with the quoted field description
     * when source has no view with that id. It then casts the view to the field's declared type
     * before storing it. The single local view holds each result only until it is assigned.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The description string names the target field, so a missing or wrongly typed view is
        // reported against the field and not only by its numeric id.
        view = finder.findRequiredView(source, R.id.ll_points, "field \'llPoints\'");
        target.llPoints = finder.castView(view, R.id.ll_points, "field \'llPoints\'");
        view = finder.findRequiredView(source, R.id.tv_selected_points_no, "field \'tvSelectedPointsNo\'");
        target.tvSelectedPointsNo = finder.castView(view, R.id.tv_selected_points_no, "field \'tvSelectedPointsNo\'");
        // vwDiv and pointsDetailDiv are declared as plain View, so the found view is assigned
        // directly with no cast step.
        view = finder.findRequiredView(source, R.id.vw_div, "field \'vwDiv\'");
        target.vwDiv = view;
        view = finder.findRequiredView(source, R.id.div_points_detail, "field \'pointsDetailDiv\'");
        target.pointsDetailDiv = view;
        view = finder.findRequiredView(source, R.id.tv_piont_desc1, "field \'tvPiontDesc1\'");
        target.tvPiontDesc1 = finder.castView(view, R.id.tv_piont_desc1, "field \'tvPiontDesc1\'");
        view = finder.findRequiredView(source, R.id.tv_piont_desc2, "field \'tvPiontDesc2\'");
        target.tvPiontDesc2 = finder.castView(view, R.id.tv_piont_desc2, "field \'tvPiontDesc2\'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field \'ivDelete\'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field \'ivDelete\'");
        view = finder.findRequiredView(source, R.id.iv_arr, "field \'ivArr\'");
        target.ivArr = finder.castView(view, R.id.iv_arr, "field \'ivArr\'");
        view = finder.findRequiredView(source, R.id.rv_points, "field \'rvPoints\'");
        target.rvPoints = finder.castView(view, R.id.rv_points, "field \'rvPoints\'");
        view = finder.findRequiredView(source, R.id.rl_selected, "field \'rlSelected\'");
        target.rlSelected = finder.castView(view, R.id.rl_selected, "field \'rlSelected\'");
        view = finder.findRequiredView(source, R.id.cb_all_selected, "field \'cbAllSelected\'");
        target.cbAllSelected = finder.castView(view, R.id.cb_all_selected, "field \'cbAllSelected\'");
        view = finder.findRequiredView(source, R.id.tv_set_first, "field \'tvSetFirst\'");
        target.tvSetFirst = finder.castView(view, R.id.tv_set_first, "field \'tvSetFirst\'");
        view = finder.findRequiredView(source, R.id.btn_fav, "field \'btnFav\'");
        target.btnFav = finder.castView(view, R.id.btn_fav, "field \'btnFav\'");
        view = finder.findRequiredView(source, R.id.tv_confirm_route, "field \'tvConfirmRoute\'");
        target.tvConfirmRoute = finder.castView(view, R.id.tv_confirm_route, "field \'tvConfirmRoute\'");
        view = finder.findRequiredView(source, R.id.ll_point_detail, "field \'llPointDetail\'");
        target.llPointDetail = finder.castView(view, R.id.ll_point_detail, "field \'llPointDetail\'");
        view = finder.findRequiredView(source, R.id.iv_clear, "field \'ivClear\'");
        target.ivClear = finder.castView(view, R.id.iv_clear, "field \'ivClear\'");
        view = finder.findRequiredView(source, R.id.ll_point_opt, "field \'llPointOpt\'");
        target.llPointOpt = finder.castView(view, R.id.ll_point_opt, "field \'llPointOpt\'");
        view = finder.findRequiredView(source, R.id.iv_go, "field \'ivGo\'");
        target.ivGo = finder.castView(view, R.id.iv_go, "field \'ivGo\'");
        view = finder.findRequiredView(source, R.id.tv_replan_zone, "field \'tvReplanZone\'");
        target.tvReplanZone = finder.castView(view, R.id.tv_replan_zone, "field \'tvReplanZone\'");
        view = finder.findRequiredView(source, R.id.ll_fav_confirm, "field \'llFavConfirm\'");
        target.llFavConfirm = finder.castView(view, R.id.ll_fav_confirm, "field \'llFavConfirm\'");
        view = finder.findRequiredView(source, R.id.tv_edit_ok, "field \'tvEditOk\'");
        target.tvEditOk = finder.castView(view, R.id.tv_edit_ok, "field \'tvEditOk\'");
        view = finder.findRequiredView(source, R.id.tv_edit_cancel, "field \'tvEditCancel\'");
        target.tvEditCancel = finder.castView(view, R.id.tv_edit_cancel, "field \'tvEditCancel\'");
    }

    /**
     * Drops every reference that bind stored, in the same order they were bound, so the target no
     * longer holds its views. The views themselves are not touched here. After this call, any use
     * of these fields by the target meets null.
     */
    public void unbind(T target) {
        target.llPoints = null;
        target.tvSelectedPointsNo = null;
        target.vwDiv = null;
        target.pointsDetailDiv = null;
        target.tvPiontDesc1 = null;
        target.tvPiontDesc2 = null;
        target.ivDelete = null;
        target.ivArr = null;
        target.rvPoints = null;
        target.rlSelected = null;
        target.cbAllSelected = null;
        target.tvSetFirst = null;
        target.btnFav = null;
        target.tvConfirmRoute = null;
        target.llPointDetail = null;
        target.ivClear = null;
        target.llPointOpt = null;
        target.ivGo = null;
        target.tvReplanZone = null;
        target.llFavConfirm = null;
        target.tvEditOk = null;
        target.tvEditCancel = null;
    }
}
