/*
 * Connects the fragment's annotated view fields to the views of an inflated layout. bind looks up
 * each id in the source, casts the view to the field's type and assigns it. unbind sets the same
 * seven fields back to null, so the fragment keeps no views once its view is gone. The quoted
 * field names are used only in the messages ButterKnife reports when a lookup or cast fails.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.ui.view.JoystickView;
import com.nortetor.mobilegcs.ui.view.MapControllerView;
import com.nortetor.mobilegcs.widget.SlideToUnlock;

public class FlyStandFragment$$ViewBinder<T extends FlyStandFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so if the layout lacks one of these ids, binding fails instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.vw_slide_unlock, "field 'vwSlideUnlock'");
    target.vwSlideUnlock = finder.castView(view, R.id.vw_slide_unlock, "field 'vwSlideUnlock'");
    view = finder.findRequiredView(source, R.id.rl_mask, "field 'rlMask'");
    target.rlMask = finder.castView(view, R.id.rl_mask, "field 'rlMask'");
    view = finder.findRequiredView(source, R.id.view_control, "field 'viewControl'");
    target.viewControl = finder.castView(view, R.id.view_control, "field 'viewControl'");
    view = finder.findRequiredView(source, R.id.rb_click_fly, "field 'rbClickFly'");
    target.rbClickFly = finder.castView(view, R.id.rb_click_fly, "field 'rbClickFly'");
    view = finder.findRequiredView(source, R.id.rb_controller, "field 'rbController'");
    target.rbController = finder.castView(view, R.id.rb_controller, "field 'rbController'");
    view = finder.findRequiredView(source, R.id.view_rg, "field 'viewRG'");
    target.viewRG = finder.castView(view, R.id.view_rg, "field 'viewRG'");
    view = finder.findRequiredView(source, R.id.map_controller, "field 'mapController'");
    target.mapController = finder.castView(view, R.id.map_controller, "field 'mapController'");
  }

  @Override
  public void unbind(T target) {
    // ButterKnife.unbind reaches this method from onDestroyView; it clears exactly the fields that
    // bind assigned.
    target.vwSlideUnlock = null;
    target.rlMask = null;
    target.viewControl = null;
    target.rbClickFly = null;
    target.rbController = null;
    target.viewRG = null;
    target.mapController = null;
  }
}
