/*
 * Does the same for each list row: bind fills a row holder's checkbox, name, size, delete and
 * share views from the row layout, and names the failing field if an id is missing or has another
 * view type. unbind nulls them again. The holder's constructor runs bind through
 * ButterKnife.bind(this, itemView), so a row created by the adapter has all its views set before
 * onBindViewHolder uses them.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class FlightRecordFragment$RecordAdapter$ViewHolder$$ViewBinder<T extends FlightRecordFragment.RecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
    target.cbSelect = (CheckBox) finder.castView(view, R.id.cb_select, "field 'cbSelect'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
    target.tvSize = (TextView) finder.castView(view, R.id.tv_size, "field 'tvSize'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = (ImageView) finder.castView(view, R.id.iv_share, "field 'ivShare'");
  }

  @Override public void unbind(T target) {
    target.cbSelect = null;
    target.tvName = null;
    target.tvSize = null;
    target.ivDelete = null;
    target.ivShare = null;
  }
}
