/*
 * Fills the seven map-control fields of a MapControllerView by looking up each child view by id
 * and casting it to the field's type; unbind sets all seven back to null. findRequiredView fails
 * with the quoted field description when an id is not found, so the layout inflated in
 * MapControllerView.init must contain every one of these ids.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class MapControllerView$$ViewBinder<T extends MapControllerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup-and-cast pair uses the same id and description, so a failure in either step
    // names the same field.
    view = finder.findRequiredView(source, R.id.iv_move_to_plane, "field 'ivMoveToPlane'");
    target.ivMoveToPlane = finder.castView(view, R.id.iv_move_to_plane, "field 'ivMoveToPlane'");
    view = finder.findRequiredView(source, R.id.iv_move_to_person, "field 'ivMoveToPerson'");
    target.ivMoveToPerson = finder.castView(view, R.id.iv_move_to_person, "field 'ivMoveToPerson'");
    view = finder.findRequiredView(source, R.id.cb_map_type, "field 'cbMapType'");
    target.cbMapType = finder.castView(view, R.id.cb_map_type, "field 'cbMapType'");
    view = finder.findRequiredView(source, R.id.iv_zoom_out, "field 'ivZoomOut'");
    target.ivZoomOut = finder.castView(view, R.id.iv_zoom_out, "field 'ivZoomOut'");
    view = finder.findRequiredView(source, R.id.iv_zoom_in, "field 'ivZoomIn'");
    target.ivZoomIn = finder.castView(view, R.id.iv_zoom_in, "field 'ivZoomIn'");
    view = finder.findRequiredView(source, R.id.iv_wraning, "field 'ivWraning'");
    target.ivWraning = finder.castView(view, R.id.iv_wraning, "field 'ivWraning'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear'");
    target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
  }

  @Override public void unbind(T target) {
    target.ivMoveToPlane = null;
    target.ivMoveToPerson = null;
    target.cbMapType = null;
    target.ivZoomOut = null;
    target.ivZoomIn = null;
    target.ivWraning = null;
    target.ivClear = null;
  }
}
