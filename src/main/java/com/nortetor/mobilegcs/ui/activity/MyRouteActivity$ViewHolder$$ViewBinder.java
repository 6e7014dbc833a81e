/*
 * Fills one route row's holder with its rename and delete actions, route name and route-type icon.
 * bind resolves each view by ID inside the row view passed as source and casts it to the field's
 * type, and unbind nulls the four fields. The holder's constructor runs this binding on its own
 * item view, so each row has its own set.
 */
package com.nortetor.mobilegcs.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class MyRouteActivity$ViewHolder$$ViewBinder<T extends com.nortetor.mobilegcs.ui.activity.MyRouteActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rename, "field 'tvRename'");
    target.tvRename = finder.castView(view, R.id.tv_rename, "field 'tvRename'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.tv_route_name, "field 'tvRouteName'");
    target.tvRouteName = finder.castView(view, R.id.tv_route_name, "field 'tvRouteName'");
    view = finder.findRequiredView(source, R.id.iv_route_type, "field 'ivRouteType'");
    target.ivRouteType = finder.castView(view, R.id.iv_route_type, "field 'ivRouteType'");
  }

  @Override public void unbind(T target) {
    target.tvRename = null;
    target.tvDelete = null;
    target.tvRouteName = null;
    target.ivRouteType = null;
  }
}
