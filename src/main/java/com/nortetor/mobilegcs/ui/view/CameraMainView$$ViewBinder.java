/*
 * Looks up the tip text view and the video canvas in the view's inflated layout and stores them in
 * the target's fields, then clears both fields on unbind; the layout must be inflated before bind,
 * since each lookup is required.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.x30.camera.utils.VideoCanvas;

public class CameraMainView$$ViewBinder<T extends CameraMainView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_camera_tip, "field 'tvCameraTip'");
    target.tvCameraTip = finder.castView(view, R.id.tv_camera_tip, "field 'tvCameraTip'");
    view = finder.findRequiredView(source, R.id.rl_camera, "field 'vcCamera'");
    target.vcCamera = finder.castView(view, R.id.rl_camera, "field 'vcCamera'");
  }

  @Override public void unbind(T target) {
    target.tvCameraTip = null;
    target.vcCamera = null;
  }
}
