/*
 * Binds FlyZoneFragment's five bar views: each is looked up by its resource id, cast to its
 * field's type and stored on the fragment, and unbind later sets the same five fields back to
 * null.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.ui.view.MapControllerView;
import com.nortetor.mobilegcs.ui.view.MissonControlView;
import com.nortetor.mobilegcs.ui.view.MultiSelectPointView;
import com.nortetor.mobilegcs.ui.view.ZonePointEditView;
import com.nortetor.mobilegcs.ui.view.ZoneStartLineSelectView;

public class FlyZoneFragment$$ViewBinder<T extends FlyZoneFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each quoted string names the field in the error ButterKnife reports when the id is missing
   * from the layout or the view has the wrong type, so binding fails right away instead of leaving
   * a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.misson_control_view, "field 'missonControlView'");
    target.missonControlView = finder.castView(view, R.id.misson_control_view, "field 'missonControlView'");
    view = finder.findRequiredView(source, R.id.multi_select_view, "field 'multiSelectView'");
    target.multiSelectView = finder.castView(view, R.id.multi_select_view, "field 'multiSelectView'");
    view = finder.findRequiredView(source, R.id.zone_point_edit_view, "field 'zonePointEditView'");
    target.zonePointEditView = finder.castView(view, R.id.zone_point_edit_view, "field 'zonePointEditView'");
    view = finder.findRequiredView(source, R.id.zone_line_select_view, "field 'zoneLineSelectView'");
    target.zoneLineSelectView = finder.castView(view, R.id.zone_line_select_view, "field 'zoneLineSelectView'");
    view = finder.findRequiredView(source, R.id.map_controller, "field 'mapController'");
    target.mapController = finder.castView(view, R.id.map_controller, "field 'mapController'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fragment stops
   * holding views once its view hierarchy is torn down.
   */
  @Override public void unbind(T target) {
    target.missonControlView = null;
    target.multiSelectView = null;
    target.zonePointEditView = null;
    target.zoneLineSelectView = null;
    target.mapController = null;
  }
}
