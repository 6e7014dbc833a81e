/*
 * Fills the fourteen view fields of CameraParameterSettingView from its inflated layout and clears
 * them again. bind finds each view by id as a required view and casts it to the field's type, so
 * the layout must already be inflated when it runs. unbind sets the same fourteen fields back to
 * null, so the target no longer holds its views.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

/**
 * The target is typed as CameraParameterSettingView or a subclass, and the binder sits in the same
 * package, so it can write the view's package-private fields directly.
 */
public class CameraParameterSettingView$$ViewBinder<T extends CameraParameterSettingView> implements ButterKnife.ViewBinder<T> {
  /**
   * One view variable is reused for every lookup. The description string only labels the field in
   * the error raised when an id is missing or its view has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups follow the order in which the fields are declared; each lookup stands alone, so this
    // order has no effect on the result.
    view = finder.findRequiredView(source, R.id.rg_parameter, "field 'rgParameters'");
    target.rgParameters = finder.<RadioGroup>castView(view, R.id.rg_parameter, "field 'rgParameters'");
    view = finder.findRequiredView(source, R.id.ll_delay_time, "field 'llDelayTime'");
    target.llDelayTime = finder.<LinearLayout>castView(view, R.id.ll_delay_time, "field 'llDelayTime'");
    view = finder.findRequiredView(source, R.id.rg_delay_time, "field 'rgDelayTime'");
    target.rgDelayTime = finder.<RadioGroup>castView(view, R.id.rg_delay_time, "field 'rgDelayTime'");
    view = finder.findRequiredView(source, R.id.rd_single, "field 'rdSingle'");
    target.rdSingle = finder.<RadioButton>castView(view, R.id.rd_single, "field 'rdSingle'");
    view = finder.findRequiredView(source, R.id.rd_more, "field 'rdMore'");
    target.rdMore = finder.<RadioButton>castView(view, R.id.rd_more, "field 'rdMore'");
    view = finder.findRequiredView(source, R.id.rd_snapshot_3, "field 'rdSnapshot3'");
    target.rdSnapshot3 = finder.<RadioButton>castView(view, R.id.rd_snapshot_3, "field 'rdSnapshot3'");
    view = finder.findRequiredView(source, R.id.rd_snapshot_5, "field 'rdSnapshot5'");
    target.rdSnapshot5 = finder.<RadioButton>castView(view, R.id.rd_snapshot_5, "field 'rdSnapshot5'");
    view = finder.findRequiredView(source, R.id.rd_snapshot_7, "field 'rdSnapshot7'");
    target.rdSnapshot7 = finder.<RadioButton>castView(view, R.id.rd_snapshot_7, "field 'rdSnapshot7'");
    view = finder.findRequiredView(source, R.id.rg_snapshot_count, "field 'rgSnapshotCount'");
    target.rgSnapshotCount = finder.<RadioGroup>castView(view, R.id.rg_snapshot_count, "field 'rgSnapshotCount'");
    view = finder.findRequiredView(source, R.id.ll_snapshot_count, "field 'llSnapshotCount'");
    target.llSnapshotCount = finder.<LinearLayout>castView(view, R.id.ll_snapshot_count, "field 'llSnapshotCount'");
    view = finder.findRequiredView(source, R.id.rd_delay, "field 'rdDelay'");
    target.rdDelay = finder.<RadioButton>castView(view, R.id.rd_delay, "field 'rdDelay'");
    view = finder.findRequiredView(source, R.id.rd_delay_time_3, "field 'rdDelayTime3'");
    target.rdDelayTime3 = finder.<RadioButton>castView(view, R.id.rd_delay_time_3, "field 'rdDelayTime3'");
    view = finder.findRequiredView(source, R.id.rd_delay_time_5, "field 'rdDelayTime5'");
    target.rdDelayTime5 = finder.<RadioButton>castView(view, R.id.rd_delay_time_5, "field 'rdDelayTime5'");
    view = finder.findRequiredView(source, R.id.rd_delay_time_7, "field 'rdDelayTime7'");
    target.rdDelayTime7 = finder.<RadioButton>castView(view, R.id.rd_delay_time_7, "field 'rdDelayTime7'");
  }

  /**
   * Clears every field that bind set, one for one; the views themselves and any listeners on them
   * are not touched.
   */
  @Override public void unbind(T target) {
    target.rgParameters = null;
    target.llDelayTime = null;
    target.rgDelayTime = null;
    target.rdSingle = null;
    target.rdMore = null;
    target.rdSnapshot3 = null;
    target.rdSnapshot5 = null;
    target.rdSnapshot7 = null;
    target.rgSnapshotCount = null;
    target.llSnapshotCount = null;
    target.rdDelay = null;
    target.rdDelayTime3 = null;
    target.rdDelayTime5 = null;
    target.rdDelayTime7 = null;
  }
}
