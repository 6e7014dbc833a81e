/*
 * A centred dialog in WaitDialogStyle showing one line of waiting text. A touch outside does not
 * close it, and the two setText overloads replace that text from a string or a resource id.
 */
package com.nortetor.mobilegcs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;

public class X30WaitingDialog extends Dialog {

    private TextView waitText = null;

    public X30WaitingDialog(Context context) {
        super(context, R.style.WaitDialogStyle);

        setCanceledOnTouchOutside(false);

        getWindow().setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_x30_waiting);

        waitText = (TextView) findViewById(R.id.tv_wait_dialog_text);
    }

    public void setText(CharSequence waitMsg) {
        waitText.setText(waitMsg);
    }

    public void setText(int resId) {
        waitText.setText(resId);
    }
}
