/*
 * Fills the four bound fields of an EditPointDialog: the save button, the latitude and longitude
 * edit texts, and the title. Each id is looked up as a required view and cast to its field's type.
 * unbind sets all four fields back to null.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class EditPointDialog$$ViewBinder<T extends EditPointDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view = finder.findRequiredView(source, R.id.et_lon, "field 'etLon'");
    target.etLon = finder.castView(view, R.id.et_lon, "field 'etLon'");
    view = finder.findRequiredView(source, R.id.et_lat, "field 'etLat'");
    target.etLat = finder.castView(view, R.id.et_lat, "field 'etLat'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.btnSave = null;
    target.etLon = null;
    target.etLat = null;
    target.tvTitle = null;
  }
}
