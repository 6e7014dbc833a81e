/*
 * Binds the fragment's five layout views to its fields, and clears them again. bind looks up each
 * view by resource id through the finder, which requires the view to exist, then casts it to the
 * field's type. The quoted field name labels the error if a lookup or cast fails. unbind sets
 * every field back to null. FlightRecordFragment.onDestroyView triggers it through
 * ButterKnife.unbind, so the fragment keeps no views after its layout is gone.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nortetor.mobilegcs.R;

public class FlightRecordFragment$$ViewBinder<T extends FlightRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = (TextView) finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.list_record, "field 'listRecord'");
    target.listRecord = (SuperRecyclerView) finder.castView(view, R.id.list_record, "field 'listRecord'");
    view = finder.findRequiredView(source, R.id.tv_all_check, "field 'tvAllCheck'");
    target.tvAllCheck = (TextView) finder.castView(view, R.id.tv_all_check, "field 'tvAllCheck'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.rl_edit, "field 'rlEdit'");
    target.rlEdit = (RelativeLayout) finder.castView(view, R.id.rl_edit, "field 'rlEdit'");
  }

  @Override public void unbind(T target) {
    target.tvEdit = null;
    target.listRecord = null;
    target.tvAllCheck = null;
    target.tvDelete = null;
    target.rlEdit = null;
  }
}
