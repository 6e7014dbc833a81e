/*
 * Connects the X30FileFragment layout to its five view fields and clears them again. bind finds
 * each id in the source, casts the view to the field type, including the DropboxSelectedItem view
 * used for the date, and assigns it. The quoted name labels the field in the error raised when a
 * view is missing or has another type. unbind nulls the same fields, so the fragment no longer
 * holds the released views.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.ui.view.DropboxSelectedItem;

public class X30FileFragment$$ViewBinder<T extends X30FileFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rg_file_type, "field 'rgFileType'");
        target.rgFileType = (RadioGroup) finder.castView(view, R.id.rg_file_type, "field 'rgFileType'");
        view = finder.findRequiredView(source, R.id.lv_files, "field 'lvFiles'");
        target.lvFiles = (ListView) finder.castView(view, R.id.lv_files, "field 'lvFiles'");
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
        target.tvTip = (TextView) finder.castView(view, R.id.tv_tip, "field 'tvTip'");
        view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
        target.ivClose = (ImageView) finder.castView(view, R.id.iv_close, "field 'ivClose'");
        view = finder.findRequiredView(source, R.id.sp_date, "field 'spDate'");
        target.spDate = (DropboxSelectedItem) finder.castView(view, R.id.sp_date, "field 'spDate'");
    }

    @Override public void unbind(T target) {
        target.rgFileType = null;
        target.lvFiles = null;
        target.tvTip = null;
        target.ivClose = null;
        target.spDate = null;
    }
}
