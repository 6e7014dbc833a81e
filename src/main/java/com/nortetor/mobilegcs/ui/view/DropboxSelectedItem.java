/*
 * A RelativeLayout that inflates its own layout and shows one line of text. Every constructor
 * inflates and binds, so tvSelectedText is set before setText can be called, and setText just
 * passes the string to it.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class DropboxSelectedItem extends RelativeLayout {


    @Bind(R.id.tv_selected_text)
    TextView tvSelectedText;

    public DropboxSelectedItem(Context context) {
        super(context);
        init();
    }

    public DropboxSelectedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DropboxSelectedItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.dropbox_selected_item, this);
        ButterKnife.bind(this);
    }


    public void setText(String text) {
        tvSelectedText.setText(text);
    }
}
