/*
 * Lets the user name a route. The constructor stores a default name, and init shows it in the text
 * field with the cursor at its end. When save is tapped, the listener from setOnSaveClickListener
 * receives the trimmed name, and an empty name shows a toast instead.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.utils.ToastCommon;

public class RouteSettingView extends LinearLayout {
    @Bind(R.id.et_route_name)
    EditText etRouteName;
    @Bind(R.id.btn_save)
    AppCompatButton btnSave;

    String defaultName;
    Button saveBtn;

    public RouteSettingView(Context context, String defaultName) {
        super(context);

        this.defaultName = defaultName;

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.dialog_route_setting, this);

        // saveBtn and the bound btnSave come from the same id; the save listener is attached
        // through saveBtn.
        saveBtn = (Button)findViewById(R.id.btn_save);

        ButterKnife.bind(this);

        etRouteName.setText(defaultName);
        // defaultName must not be null because its length sets the cursor position; for "Route 1"
        // the cursor lands at 7.
        etRouteName.setSelection(defaultName.length());
    }

    /**
     * Each call replaces the button's previous listener, so only the latest OnSaveListener
     * receives names.
     */
    public void setOnSaveClickListener(final OnSaveListener onSaveClickListener) {
        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means a name made only of spaces counts as empty and never
                // reaches the listener.
                String routeName = etRouteName.getText().toString().trim();
                if(TextUtils.isEmpty(routeName)) {
                    ToastCommon.getInstance().show(getContext(), R.string.fill_route_name);
                } else if(onSaveClickListener != null) {
                    onSaveClickListener.onSave(routeName);
                }
            }
        });
    }

    public interface OnSaveListener {
        void onSave(String name);
    }
}
