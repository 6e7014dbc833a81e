/*
 * Hands the symbol settings kept by GlobalSetting to the callback on request, and saves new ones
 * back to GlobalSetting.
 */
package com.nortetor.mobilegcs.controller;

import android.support.annotation.NonNull;

import com.nortetor.mobilegcs.model.SymbolSettingParameters;
import com.nortetor.mobilegcs.pojo.GlobalSetting;

/**
 * Description : 飞行界面符号设置
 */

public class SymbolSettingController {
    private SymbolSettingCallback callback = null;
    public interface SymbolSettingCallback {
        void onGetSymbolSettingParameters(SymbolSettingParameters parameters);
    }

    public SymbolSettingController(@NonNull SymbolSettingCallback callback) {
        this.callback = callback;
    }

    public void getSymbolSettingParameters() {
        // The settings come back through the callback within the same call, not as a return value.
        if(callback != null) callback.onGetSymbolSettingParameters(GlobalSetting.GetInstance().getSymbolSettingParameters());
    }

    public void saveSymbolSettingParameters(@NonNull SymbolSettingParameters parameters) {
        GlobalSetting.GetInstance().saveSymbolSettingParameters(parameters);
    }
}
