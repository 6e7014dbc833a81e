/*
 * Shows two checkboxes for the aim and range symbols, loads their stored state when built and
 * saves the pair on every click. Each constructor runs init, which inflates the layout, binds the
 * boxes, attaches click listeners and asks a SymbolSettingController for the stored parameters.
 * The controller's callback pushes them into the boxes through updateUI. A click reads both boxes,
 * saves them through the GlobalSetting singleton and posts a SymbolSettingEvent on the default
 * EventBus for its subscribers.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.controller.SymbolSettingController;
import com.nortetor.mobilegcs.event.SymbolSettingEvent;
import com.nortetor.mobilegcs.model.SymbolSettingParameters;
import com.nortetor.mobilegcs.pojo.GlobalSetting;

import de.greenrobot.event.EventBus;

public class SymbolSettingView extends LinearLayout {

    @Bind(R.id.cb_aim)
    CheckBox cbAim;

    @Bind(R.id.cb_range)
    CheckBox cbRange;

    private SymbolSettingController controller = null;

    public SymbolSettingView(Context context) {
        super(context);
        init();
    }

    public SymbolSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SymbolSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.view_symbol_setting, this);
        // Binding must follow the inflate, because ButterKnife looks the checkboxes up among the
        // children just added; before it the listener lines would find null fields.
        ButterKnife.bind(this);

        cbAim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveParameters();
            }
        });
        cbRange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveParameters();
            }
        });

        controller = new SymbolSettingController(new SymbolSettingController.SymbolSettingCallback() {
            @Override
            public void onGetSymbolSettingParameters(SymbolSettingParameters parameters) {
                updateUI(parameters);
            }
        });
        // The request comes after the listeners are set. setChecked does not fire an
        // OnClickListener, so loading the stored values does not save them again.
        controller.getSymbolSettingParameters();
    }

    private void updateUI(@NonNull SymbolSettingParameters parameters) {
        cbAim.setChecked(parameters.isHasAimOpen());
        cbRange.setChecked(parameters.isHasRangeOpen());
    }

    private void saveParameters() {

        // Both boxes are read, not only the clicked one, so each save writes the full current pair
        // together with the event.
        final boolean aimStatus = cbAim.isChecked();
        final boolean rangeStatus = cbRange.isChecked();

        SymbolSettingParameters parameters = new SymbolSettingParameters();
        parameters.setHasAimOpen(aimStatus);
        parameters.setHasRangeOpen(rangeStatus);

        GlobalSetting.GetInstance().saveSymbolSettingParameters(parameters);
        EventBus.getDefault().post(new SymbolSettingEvent(aimStatus, rangeStatus));
    }
}
