/*
 * Looks up each of the seven views that GroundActivity uses by resource ID and stores them in the
 * activity's fields, then clears those fields on unbind. bind gets a Finder and a source object,
 * so the same lookups run against whatever the finder searches. findRequiredView fails when an ID
 * is missing and puts the field description in its message. castView checks that the view has the
 * field's declared type. unbind only nulls the references and leaves the views themselves alone.
 */
package com.nortetor.mobilegcs.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.ui.view.FccModeView;
import com.nortetor.mobilegcs.ui.view.FccStatusView;

public class GroundActivity$$ViewBinder<T extends GroundActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // rootView is declared as a plain View, so it skips the castView step; every other field
        // is cast to its widget type.
        view = (View) finder.findRequiredView(source, R.id.root_view, "field \'rootView\'");
        target.rootView = view;
        view = (View) finder.findRequiredView(source, R.id.fl_content, "field \'flContent\'");
        target.flContent = (FrameLayout) finder.castView(view, R.id.fl_content, "field \'flContent\'");
        view = (View) finder.findRequiredView(source, R.id.view_fcc_status, "field \'viewFccStatus\'");
        target.viewFccStatus = (FccStatusView) finder.castView(view, R.id.view_fcc_status, "field \'viewFccStatus\'");
        view = (View) finder.findRequiredView(source, R.id.tv_status_test, "field \'tvStatusTest\'");
        target.tvStatusTest = (TextView) finder.castView(view, R.id.tv_status_test, "field \'tvStatusTest\'");
        view = (View) finder.findRequiredView(source, R.id.view_fcc_mode, "field \'viewFccMode\'");
        target.viewFccMode = (FccModeView) finder.castView(view, R.id.view_fcc_mode, "field \'viewFccMode\'");
        view = (View) finder.findRequiredView(source, R.id.ag_fl_littlewin, "field \'littleWinFL\'");
        target.littleWinFL = (FrameLayout) finder.castView(view, R.id.ag_fl_littlewin, "field \'littleWinFL\'");
        view = (View) finder.findRequiredView(source, R.id.ag_fl_littlewinCover, "field \'littleWinCoverFL\'");
        target.littleWinCoverFL = (FrameLayout) finder.castView(view, R.id.ag_fl_littlewinCover, "field \'littleWinCoverFL\'");
    }

    @Override
    public void unbind(T target) {
        // After this the activity's bound fields are null, so code that uses them must check for
        // null or run only while bound.
        target.rootView = null;
        target.flContent = null;
        target.viewFccStatus = null;
        target.tvStatusTest = null;
        target.viewFccMode = null;
        target.littleWinFL = null;
        target.littleWinCoverFL = null;
    }
}
