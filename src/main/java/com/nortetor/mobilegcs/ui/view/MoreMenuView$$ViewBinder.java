/*
 * Fills the nine view fields of a MoreMenuView from its inflated menu layout and clears them
 * again. bind looks each id up in the source, casts the result to the field's type and assigns it.
 * unbind sets the same fields to null, so the references live only between the two calls.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class MoreMenuView$$ViewBinder<T extends MoreMenuView> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder reports the quoted field description when an id is missing or its view has the
   * wrong type. A menu layout without any of these nine ids therefore fails at bind time, instead
   * of leaving a null field for setOnMenuClickListener or setCurPageMode to hit.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blur_mask_container, "field 'blurMaskContainer'");
    target.blurMaskContainer = finder.castView(view, R.id.blur_mask_container, "field 'blurMaskContainer'");
    view = finder.findRequiredView(source, R.id.ll_fly_stand, "field 'llFlyStand'");
    target.llFlyStand = finder.castView(view, R.id.ll_fly_stand, "field 'llFlyStand'");
    view = finder.findRequiredView(source, R.id.ll_fly_points, "field 'llFlyPoints'");
    target.llFlyPoints = finder.castView(view, R.id.ll_fly_points, "field 'llFlyPoints'");
    view = finder.findRequiredView(source, R.id.ll_fly_zone, "field 'llFlyZone'");
    target.llFlyZone = finder.castView(view, R.id.ll_fly_zone, "field 'llFlyZone'");
    view = finder.findRequiredView(source, R.id.ll_my_route, "field 'llMyRoute'");
    target.llMyRoute = finder.castView(view, R.id.ll_my_route, "field 'llMyRoute'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.iv_fly_stand, "field 'ivFlyStand'");
    target.ivFlyStand = finder.castView(view, R.id.iv_fly_stand, "field 'ivFlyStand'");
    view = finder.findRequiredView(source, R.id.iv_fly_points, "field 'ivFlyPoints'");
    target.ivFlyPoints = finder.castView(view, R.id.iv_fly_points, "field 'ivFlyPoints'");
    view = finder.findRequiredView(source, R.id.iv_fly_zone, "field 'ivFlyZone'");
    target.ivFlyZone = finder.castView(view, R.id.iv_fly_zone, "field 'ivFlyZone'");
  }

  /**
   * Clears exactly the fields bind set. Calling setOnMenuClickListener or setCurPageMode after
   * this would throw on the null fields.
   */
  @Override public void unbind(T target) {
    target.blurMaskContainer = null;
    target.llFlyStand = null;
    target.llFlyPoints = null;
    target.llFlyZone = null;
    target.llMyRoute = null;
    target.ivClose = null;
    target.ivFlyStand = null;
    target.ivFlyPoints = null;
    target.ivFlyZone = null;
  }
}
