/*
 * Fills the row holder's single tvLineNo field from R.id.tv_line_no in the item view passed by the
 * ViewHolder constructor, and nulls it on unbind.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class ZoneStartLineSelectView$ZoneLineAdapter$ViewHolder$$ViewBinder<T extends ZoneStartLineSelectView.ZoneLineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_line_no, "field 'tvLineNo'");
    target.tvLineNo = finder.castView(view, R.id.tv_line_no, "field 'tvLineNo'");
  }

  @Override
  public void unbind(T target) {
    target.tvLineNo = null;
  }
}
