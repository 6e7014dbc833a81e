/*
 * Binds one row of the zone point strip: bind finds the point number text, the add icon and their
 * frame in the item view, throwing if any id is missing, and casts each to its field; unbind sets
 * all three fields to null.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class ZonePointEditView$ZonePointAdapter$ViewHolder$$ViewBinder<T extends ZonePointEditView.ZonePointAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_point_no, "field 'tvPointNo'");
    target.tvPointNo = finder.castView(view, R.id.tv_point_no, "field 'tvPointNo'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
    view = finder.findRequiredView(source, R.id.fl_point_no, "field 'flPointNo'");
    target.flPointNo = finder.castView(view, R.id.fl_point_no, "field 'flPointNo'");
  }

  @Override
  public void unbind(T target) {
    target.tvPointNo = null;
    target.ivAdd = null;
    target.flPointNo = null;
  }
}
