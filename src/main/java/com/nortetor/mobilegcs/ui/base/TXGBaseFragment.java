/*
 * Fragment version of the progress dialog helpers. Each call does nothing while the fragment is
 * not attached to an activity. The dialog is created against the current activity on first use and
 * reused after that.
 */
package com.nortetor.mobilegcs.ui.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.nortetor.mobilegcs.R;

public class TXGBaseFragment extends Fragment {

    ProgressDialog progressDialog;

    protected void showProgressDialog() {
        showProgressDialog(getResources().getString(R.string.please_wait));
    }

    protected void showProgressDialog(String message) {
        showProgressDialog(true, message);
    }

    protected void showProgressDialog(boolean cancleable, String message) {
        if (getActivity() != null) {
            if (progressDialog != null) {
                progressDialog.setMessage(message);
            } else {
                progressDialog = ProgressDialog.show(getActivity(), "", message);
            }
            progressDialog.show();
            progressDialog.setCancelable(cancleable);
        }

    }
    protected void dismissProgressDialog() {
        // Both the activity and the dialog are checked, so a call before any show, or while
        // detached, does nothing.
        if (getActivity() != null && progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
