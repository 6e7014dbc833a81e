/*
 * Connects MyRouteActivity's back button, route list and empty-list placeholder to its layout.
 * bind finds each by resource ID in source and casts it into the matching field. unbind sets those
 * three fields back to null.
 */
package com.nortetor.mobilegcs.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class MyRouteActivity$$ViewBinder<T extends com.nortetor.mobilegcs.ui.activity.MyRouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the layout must contain all three IDs.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.list_my_route, "field 'listMyRoute'");
    target.listMyRoute = finder.castView(view, R.id.list_my_route, "field 'listMyRoute'");
    view = finder.findRequiredView(source, R.id.ll_no_routes, "field 'llNoRoutes'");
    target.llNoRoutes = finder.castView(view, R.id.ll_no_routes, "field 'llNoRoutes'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.listMyRoute = null;
    target.llNoRoutes = null;
  }
}
