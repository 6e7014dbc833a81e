/*
 * Binds the required tv_selected_text view of a DropboxSelectedItem into tvSelectedText, casting
 * it to TextView, and sets that field back to null on unbind.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class DropboxSelectedItem$$ViewBinder<T extends DropboxSelectedItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_selected_text, "field 'tvSelectedText'");
    target.tvSelectedText = finder.castView(view, R.id.tv_selected_text, "field 'tvSelectedText'");
  }

  @Override
  public void unbind(T target) {
    target.tvSelectedText = null;
  }
}
