/*
 * Binds and releases the three custom views of FlyPointsFragment. bind looks up each view by its
 * layout id in the source and stores it in the matching target field. unbind sets those same
 * fields back to null.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.ui.view.MapControllerView;
import com.nortetor.mobilegcs.ui.view.MissonControlView;
import com.nortetor.mobilegcs.ui.view.MultiSelectPointView;

public class FlyPointsFragment$$ViewBinder<T extends FlyPointsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so ButterKnife fails with the quoted field description if the id is
   * missing or the view is of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multi_select_view, "field 'multiSelectView'");
    target.multiSelectView = finder.<MultiSelectPointView>castView(view, R.id.multi_select_view, "field 'multiSelectView'");
    view = finder.findRequiredView(source, R.id.misson_control_view, "field 'missonControlView'");
    target.missonControlView = finder.<MissonControlView>castView(view, R.id.misson_control_view, "field 'missonControlView'");
    view = finder.findRequiredView(source, R.id.map_controller, "field 'mapController'");
    target.mapController = finder.<MapControllerView>castView(view, R.id.map_controller, "field 'mapController'");
  }

  @Override public void unbind(T target) {
    target.multiSelectView = null;
    target.missonControlView = null;
    target.mapController = null;
  }
}
