/*
 * Passes resume, pause and destroy from the fragment lifecycle on to the map view that a subclass
 * installs. Each call is skipped while no map view is set.
 */
package com.nortetor.mobilegcs.map;

import com.nortetor.imap.core.MapView;
import com.nortetor.mobilegcs.ui.base.TXGBaseFragment;

/**
 * 含地图的 Fragment: 子类在 onViewCreated 中设置 mMapView 并调用其 onCreate, 其余生命周期在这里转给地图
 */
public class BaseAMapFragment extends TXGBaseFragment {

    protected MapView mMapView;

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The map pauses before the fragment's own pause, the reverse of resume, where the
        // fragment goes first.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    /**
     * 视图销毁后 mMapView 置空, 延时任务据此跳过地图
     */
    @Override
    public void onDestroyView() {
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroyView();
    }
}
