package com.nortetor.mobilegcs;

import android.app.Application;
import android.content.Context;

import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.utils.CacheManager;

public class MobileGcsApplication extends Application {

    public static MobileGcsApplication application;

    /**
     * 用户已关闭故障提示窗
     */
    public boolean hasCloseWaringPopup;

    public static Context getContext() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        CacheManager.getInstace().init(this);
        GlobalSetting.GetInstance().init(this);
        TXGSdkManager.getInstance().init(this);
    }
}
