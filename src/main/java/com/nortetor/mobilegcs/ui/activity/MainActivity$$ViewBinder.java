/*
 * Connects MainActivity's view fields to its layout. bind looks up each view by resource ID in
 * source, and findRequiredView fails if one is absent; castView then stores the view in the
 * matching field. unbind clears those same fields so the activity no longer holds its views.
 */
package com.nortetor.mobilegcs.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class MainActivity$$ViewBinder<T extends com.nortetor.mobilegcs.ui.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a missing or wrongly typed view is reported
    // against it. castView returns the field's declared type, for example BlurView for blurView.
    view = finder.findRequiredView(source, R.id.tv_connection_title, "field 'tvConnectionTitle'");
    target.tvConnectionTitle = finder.castView(view, R.id.tv_connection_title, "field 'tvConnectionTitle'");
    view = finder.findRequiredView(source, R.id.tv_connection_status, "field 'tvConnectionStatus'");
    target.tvConnectionStatus = finder.castView(view, R.id.tv_connection_status, "field 'tvConnectionStatus'");
    view = finder.findRequiredView(source, R.id.rl_connection, "field 'rlConnection'");
    target.rlConnection = finder.castView(view, R.id.rl_connection, "field 'rlConnection'");
    view = finder.findRequiredView(source, R.id.ll_start, "field 'llStart'");
    target.llStart = finder.castView(view, R.id.ll_start, "field 'llStart'");
    view = finder.findRequiredView(source, R.id.iv_connection_status, "field 'ivConnectionStatus'");
    target.ivConnectionStatus = finder.castView(view, R.id.iv_connection_status, "field 'ivConnectionStatus'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.blurView, "field 'blurView'");
    target.blurView = finder.castView(view, R.id.blurView, "field 'blurView'");
    view = finder.findRequiredView(source, R.id.ll_setting, "field 'llSetting'");
    target.llSetting = finder.castView(view, R.id.ll_setting, "field 'llSetting'");
  }

  /**
   * This must clear exactly the fields that bind sets, or a field bound there would stay
   * referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvConnectionTitle = null;
    target.tvConnectionStatus = null;
    target.rlConnection = null;
    target.llStart = null;
    target.ivConnectionStatus = null;
    target.ivBg = null;
    target.blurView = null;
    target.llSetting = null;
  }
}
