/*
 * Binds the add-point footer holder's single image field to the view with id iv_add inside source,
 * failing if that id is absent; unbind clears the field again.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class MultiSelectPointView$PointsAdapter$FooterViewHolder$$ViewBinder<T extends MultiSelectPointView.PointsAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
    public MultiSelectPointView$PointsAdapter$FooterViewHolder$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.iv_add, "field \'ivAdd\'");
        target.ivAdd = finder.castView(view, R.id.iv_add, "field \'ivAdd\'");
    }

    public void unbind(T target) {
        target.ivAdd = null;
    }
}
