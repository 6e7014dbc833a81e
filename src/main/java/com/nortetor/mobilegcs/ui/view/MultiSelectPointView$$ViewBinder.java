package com.nortetor.mobilegcs.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

/**
 * Looks up each bound field of MultiSelectPointView in the inflated layout and assigns it. Each
 * field needs a view with its id in the layout, or binding fails.
 */
public class MultiSelectPointView$$ViewBinder<T extends MultiSelectPointView> implements ButterKnife.ViewBinder<T> {
    public MultiSelectPointView$$ViewBinder() {
    }

    /**
     * findRequiredView throws if the id is missing from the source. castView throws if the view is
     * not of the field's type.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.ll_points, "field \'llPoints\'");
        target.llPoints = (LinearLayout)finder.castView(view, R.id.ll_points, "field \'llPoints\'");
        view = (View)finder.findRequiredView(source, R.id.tv_selected_points_no, "field \'tvSelectedPointsNo\'");
        target.tvSelectedPointsNo = (TextView)finder.castView(view, R.id.tv_selected_points_no, "field \'tvSelectedPointsNo\'");
        view = (View)finder.findRequiredView(source, R.id.vw_div, "field \'vwDiv\'");
        // vwDiv and pointsDetailDiv are plain View fields, so no cast is needed.
        target.vwDiv = view;
        view = (View)finder.findRequiredView(source, R.id.div_points_detail, "field \'pointsDetailDiv\'");
        target.pointsDetailDiv = view;
        view = (View)finder.findRequiredView(source, R.id.tv_piont_desc1, "field \'tvPiontDesc1\'");
        target.tvPiontDesc1 = (TextView)finder.castView(view, R.id.tv_piont_desc1, "field \'tvPiontDesc1\'");
        view = (View)finder.findRequiredView(source, R.id.tv_piont_desc2, "field \'tvPiontDesc2\'");
        target.tvPiontDesc2 = (TextView)finder.castView(view, R.id.tv_piont_desc2, "field \'tvPiontDesc2\'");
        view = (View)finder.findRequiredView(source, R.id.iv_delete, "field \'ivDelete\'");
        target.ivDelete = (ImageView)finder.castView(view, R.id.iv_delete, "field \'ivDelete\'");
        view = (View)finder.findRequiredView(source, R.id.iv_arr, "field \'ivArr\'");
        target.ivArr = (ImageView)finder.castView(view, R.id.iv_arr, "field \'ivArr\'");
        view = (View)finder.findRequiredView(source, R.id.rv_points, "field \'rvPoints\'");
        target.rvPoints = (RecyclerView)finder.castView(view, R.id.rv_points, "field \'rvPoints\'");
        view = (View)finder.findRequiredView(source, R.id.rl_selected, "field \'rlSelected\'");
        target.rlSelected = (RelativeLayout)finder.castView(view, R.id.rl_selected, "field \'rlSelected\'");
        view = (View)finder.findRequiredView(source, R.id.cb_all_selected, "field \'cbAllSelected\'");
        target.cbAllSelected = (CheckBox)finder.castView(view, R.id.cb_all_selected, "field \'cbAllSelected\'");
        view = (View)finder.findRequiredView(source, R.id.tv_set_first, "field \'tvSetFirst\'");
        target.tvSetFirst = (TextView)finder.castView(view, R.id.tv_set_first, "field \'tvSetFirst\'");
        view = (View)finder.findRequiredView(source, R.id.btn_fav, "field \'btnFav\'");
        target.btnFav = (ImageView)finder.castView(view, R.id.btn_fav, "field \'btnFav\'");
        view = (View)finder.findRequiredView(source, R.id.tv_confirm_route, "field \'tvConfirmRoute\'");
        target.tvConfirmRoute = (TextView)finder.castView(view, R.id.tv_confirm_route, "field \'tvConfirmRoute\'");
        view = (View)finder.findRequiredView(source, R.id.ll_point_detail, "field \'llPointDetail\'");
        target.llPointDetail = (LinearLayout)finder.castView(view, R.id.ll_point_detail, "field \'llPointDetail\'");
        view = (View)finder.findRequiredView(source, R.id.iv_clear, "field \'ivClear\'");
        target.ivClear = (ImageView)finder.castView(view, R.id.iv_clear, "field \'ivClear\'");
        view = (View)finder.findRequiredView(source, R.id.ll_point_opt, "field \'llPointOpt\'");
        target.llPointOpt = (LinearLayout)finder.castView(view, R.id.ll_point_opt, "field \'llPointOpt\'");
        view = (View)finder.findRequiredView(source, R.id.iv_go, "field \'ivGo\'");
        target.ivGo = (ImageView)finder.castView(view, R.id.iv_go, "field \'ivGo\'");
        view = (View)finder.findRequiredView(source, R.id.tv_replan_zone, "field \'tvReplanZone\'");
        target.tvReplanZone = (TextView)finder.castView(view, R.id.tv_replan_zone, "field \'tvReplanZone\'");
        view = (View)finder.findRequiredView(source, R.id.ll_fav_confirm, "field \'llFavConfirm\'");
        target.llFavConfirm = (LinearLayout)finder.castView(view, R.id.ll_fav_confirm, "field \'llFavConfirm\'");
        view = (View)finder.findRequiredView(source, R.id.tv_edit_ok, "field \'tvEditOk\'");
        target.tvEditOk = (TextView)finder.castView(view, R.id.tv_edit_ok, "field \'tvEditOk\'");
        view = (View)finder.findRequiredView(source, R.id.tv_edit_cancel, "field \'tvEditCancel\'");
        target.tvEditCancel = (TextView)finder.castView(view, R.id.tv_edit_cancel, "field \'tvEditCancel\'");
    }

    /**
     * Clears every bound reference; fields must not be used after this call.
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
