package com.nortetor.mobilegcs.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.nortetor.mobilegcs.R;

/**
 * Help of the camera screen, opened from the help tab of the X30 settings.
 */
public class X30HelpFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.x30_help_title)
                .setMessage(R.string.x30_help)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
