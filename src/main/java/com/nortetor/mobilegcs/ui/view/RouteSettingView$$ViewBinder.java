/*
 * Binds RouteSettingView's save button and route-name field to their layout ids and sets both
 * fields back to null on unbind.
 */
package com.nortetor.mobilegcs.ui.view;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class RouteSettingView$$ViewBinder<T extends RouteSettingView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Binding fails at once if either id is missing or of another type; the quoted field name
    // labels that error.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view = finder.findRequiredView(source, R.id.et_route_name, "field 'etRouteName'");
    target.etRouteName = finder.castView(view, R.id.et_route_name, "field 'etRouteName'");
  }

  @Override public void unbind(T target) {
    target.btnSave = null;
    target.etRouteName = null;
  }
}
