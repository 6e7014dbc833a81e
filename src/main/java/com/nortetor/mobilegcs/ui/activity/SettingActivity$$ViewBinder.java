/*
 * Binds the settings screen's six views into the target activity's fields by resource id, casting
 * each to its field type, and clears those same fields again in unbind.
 */
package com.nortetor.mobilegcs.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, and the quoted field name in its
   * message says which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.cb_voice_warning, "field 'cbVoiceWarning'");
    target.cbVoiceWarning = finder.castView(view, R.id.cb_voice_warning, "field 'cbVoiceWarning'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.cb_map_rectify, "field 'mCbMapRectify'");
    target.mCbMapRectify = finder.castView(view, R.id.cb_map_rectify, "field 'mCbMapRectify'");
    view = finder.findRequiredView(source, R.id.ll_map_rectify, "field 'mLlMapRectify'");
    target.mLlMapRectify = finder.castView(view, R.id.ll_map_rectify, "field 'mLlMapRectify'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
  }

  /**
   * Each field set in bind is reset to null here so the activity stops holding the views; a field
   * added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.cbVoiceWarning = null;
    target.flContent = null;
    target.mCbMapRectify = null;
    target.mLlMapRectify = null;
    target.tvVersion = null;
  }
}
