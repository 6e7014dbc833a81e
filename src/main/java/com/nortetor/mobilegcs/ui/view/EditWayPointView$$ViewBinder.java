/*
 * Copies the edit-waypoint dialog's views into the fields of an EditWayPointView and clears them
 * again. bind looks up each view by its layout id in the given source and casts it to the field's
 * type. unbind sets the same fields back to null, so the target's views are unusable after it.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

/**
 * The binder is generic over EditWayPointView and its subclasses. It writes the package-private
 * fields directly, which works only from this same package.
 */
public class EditWayPointView$$ViewBinder<T extends EditWayPointView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. findRequiredView fails at once, quoting the field name, if an id is
   * missing from the inflated layout, and castView fails the same way if the view is not of the
   * field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view = finder.findRequiredView(source, R.id.et_alt, "field 'etAlt'");
    target.etAlt = finder.castView(view, R.id.et_alt, "field 'etAlt'");
    view = finder.findRequiredView(source, R.id.et_speed, "field 'etSpeed'");
    target.etSpeed = finder.castView(view, R.id.et_speed, "field 'etSpeed'");
    view = finder.findRequiredView(source, R.id.et_delay, "field 'etDelay'");
    target.etDelay = finder.castView(view, R.id.et_delay, "field 'etDelay'");
    view = finder.findRequiredView(source, R.id.et_head, "field 'etHead'");
    target.etHead = finder.castView(view, R.id.et_head, "field 'etHead'");
    view = finder.findRequiredView(source, R.id.et_lon, "field 'etLon'");
    target.etLon = finder.castView(view, R.id.et_lon, "field 'etLon'");
    view = finder.findRequiredView(source, R.id.et_lat, "field 'etLat'");
    target.etLat = finder.castView(view, R.id.et_lat, "field 'etLat'");
    view = finder.findRequiredView(source, R.id.switch_shutter, "field 'switchShutter'");
    target.switchShutter = finder.castView(view, R.id.switch_shutter, "field 'switchShutter'");
    view = finder.findRequiredView(source, R.id.et_ptz_pitch, "field 'etPtzPitch'");
    target.etPtzPitch = finder.castView(view, R.id.et_ptz_pitch, "field 'etPtzPitch'");
    view = finder.findRequiredView(source, R.id.et_ptz_yaw, "field 'etPtzYaw'");
    target.etPtzYaw = finder.castView(view, R.id.et_ptz_yaw, "field 'etPtzYaw'");
    view = finder.findRequiredView(source, R.id.sp_snapshot_mode, "field 'spSnapshotMode'");
    target.spSnapshotMode = finder.castView(view, R.id.sp_snapshot_mode, "field 'spSnapshotMode'");
    view = finder.findRequiredView(source, R.id.tv_snapshot_params_title, "field 'tvSnapshotParamsTitle'");
    target.tvSnapshotParamsTitle = finder.castView(view, R.id.tv_snapshot_params_title, "field 'tvSnapshotParamsTitle'");
    view = finder.findRequiredView(source, R.id.et_snapshot_params, "field 'etSnapshotParams'");
    target.etSnapshotParams = finder.castView(view, R.id.et_snapshot_params, "field 'etSnapshotParams'");
    view = finder.findRequiredView(source, R.id.ll_snapshot_params, "field 'llSnapshotParams'");
    target.llSnapshotParams = finder.castView(view, R.id.ll_snapshot_params, "field 'llSnapshotParams'");
    view = finder.findRequiredView(source, R.id.ll_snapshot_mode, "field 'llSnapshotMode'");
    target.llSnapshotMode = finder.castView(view, R.id.ll_snapshot_mode, "field 'llSnapshotMode'");
  }

  /**
   * Clears exactly the fifteen fields that bind sets; a field added to bind should also be nulled
   * here.
   */
  @Override public void unbind(T target) {
    target.btnSave = null;
    target.etAlt = null;
    target.etSpeed = null;
    target.etDelay = null;
    target.etHead = null;
    target.etLon = null;
    target.etLat = null;
    target.switchShutter = null;
    target.etPtzPitch = null;
    target.etPtzYaw = null;
    target.spSnapshotMode = null;
    target.tvSnapshotParamsTitle = null;
    target.etSnapshotParams = null;
    target.llSnapshotParams = null;
    target.llSnapshotMode = null;
  }
}
