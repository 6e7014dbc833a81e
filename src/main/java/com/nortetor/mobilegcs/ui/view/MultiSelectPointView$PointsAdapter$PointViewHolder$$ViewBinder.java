package com.nortetor.mobilegcs.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class MultiSelectPointView$PointsAdapter$PointViewHolder$$ViewBinder<T extends MultiSelectPointView.PointsAdapter.PointViewHolder> implements ButterKnife.ViewBinder<T> {
    public MultiSelectPointView$PointsAdapter$PointViewHolder$$ViewBinder() {
    }

    /**
     * Each id must exist in the point item layout with a view of the field's type; a missing or
     * mismatched view makes binding fail.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.tv_point_no, "field \'tvPointNo\'");
        target.tvPointNo = (TextView)finder.castView(view, R.id.tv_point_no, "field \'tvPointNo\'");
        view = (View)finder.findRequiredView(source, R.id.fl_point_no, "field \'flPointNo\'");
        target.flPointNo = (FrameLayout)finder.castView(view, R.id.fl_point_no, "field \'flPointNo\'");
        view = (View)finder.findRequiredView(source, R.id.tv_alt, "field \'tvAlt\'");
        target.tvAlt = (TextView)finder.castView(view, R.id.tv_alt, "field \'tvAlt\'");
        view = (View)finder.findRequiredView(source, R.id.tv_speed, "field \'tvSpeed\'");
        target.tvSpeed = (TextView)finder.castView(view, R.id.tv_speed, "field \'tvSpeed\'");
        view = (View)finder.findRequiredView(source, R.id.tv_head, "field \'tvHead\'");
        target.tvHead = (TextView)finder.castView(view, R.id.tv_head, "field \'tvHead\'");
        view = (View)finder.findRequiredView(source, R.id.tv_delay, "field \'tvDelay\'");
        target.tvDelay = (TextView)finder.castView(view, R.id.tv_delay, "field \'tvDelay\'");
        view = (View)finder.findRequiredView(source, R.id.ll_point_detail, "field \'llPointDetail\'");
        target.llPointDetail = (LinearLayout)finder.castView(view, R.id.ll_point_detail, "field \'llPointDetail\'");
    }

    /**
     * Clears the holder's view references after unbinding.
     */
    public void unbind(T target) {
        target.tvPointNo = null;
        target.flPointNo = null;
        target.tvAlt = null;
        target.tvSpeed = null;
        target.tvHead = null;
        target.tvDelay = null;
        target.llPointDetail = null;
    }
}
