/*
 * Connects a waypoint row holder to the seven views of its row layout. bind finds each view by id
 * in source and casts it to the field's type, failing with the quoted field name when an id is
 * missing. unbind nulls the same seven fields. The text fields bound here are the ones the adapter
 * fills with altitude, speed, heading and delay when detail display is on.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class MultiSelectPointView$PointsAdapter$PointViewHolder$$ViewBinder<T extends MultiSelectPointView.PointsAdapter.PointViewHolder> implements ButterKnife.ViewBinder<T> {
    public MultiSelectPointView$PointsAdapter$PointViewHolder$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tv_point_no, "field \'tvPointNo\'");
        target.tvPointNo = finder.castView(view, R.id.tv_point_no, "field \'tvPointNo\'");
        view = finder.findRequiredView(source, R.id.fl_point_no, "field \'flPointNo\'");
        target.flPointNo = finder.castView(view, R.id.fl_point_no, "field \'flPointNo\'");
        view = finder.findRequiredView(source, R.id.tv_alt, "field \'tvAlt\'");
        target.tvAlt = finder.castView(view, R.id.tv_alt, "field \'tvAlt\'");
        view = finder.findRequiredView(source, R.id.tv_speed, "field \'tvSpeed\'");
        target.tvSpeed = finder.castView(view, R.id.tv_speed, "field \'tvSpeed\'");
        view = finder.findRequiredView(source, R.id.tv_head, "field \'tvHead\'");
        target.tvHead = finder.castView(view, R.id.tv_head, "field \'tvHead\'");
        view = finder.findRequiredView(source, R.id.tv_delay, "field \'tvDelay\'");
        target.tvDelay = finder.castView(view, R.id.tv_delay, "field \'tvDelay\'");
        // This llPointDetail is looked up inside the row's own item view. It is separate from the
        // outer panel's field of the same name, which is bound by a different binder.
        view = finder.findRequiredView(source, R.id.ll_point_detail, "field \'llPointDetail\'");
        target.llPointDetail = finder.castView(view, R.id.ll_point_detail, "field \'llPointDetail\'");
    }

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
