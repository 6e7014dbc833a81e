/*
 * View side of one map implementation. MapView puts getSelfView on screen and forwards the
 * lifecycle calls here, and getMapAsyc hands out the map once it is ready.
 */
package com.nortetor.imap.core.internal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nortetor.imap.core.listener.OnMapReadyCallback;

/**
 * 某一地图实现的视图; 生命周期由 com.nortetor.imap.core.MapView 转发
 */
public interface IMapViewDelegate {

    /**
     * 地图就绪后在主线程回调
     */
    void getMapAsyc(OnMapReadyCallback callback);

    Context getContext();

    View getSelfView();

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

}
