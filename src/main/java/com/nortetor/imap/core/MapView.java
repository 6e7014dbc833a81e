/*
 * Layout container that shows one map implementation's view. initialize attaches the delegate's
 * own view to fill the container, and the lifecycle methods then pass straight to that delegate.
 * initialize must therefore run before onCreate and the other lifecycle calls.
 */
package com.nortetor.imap.core;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nortetor.imap.core.internal.IMapViewDelegate;

/**
 * 布局中放置的地图容器: 显示所选地图实现的视图, 并把生命周期转给它
 */
public class MapView extends FrameLayout {

    private IMapViewDelegate mapViewDelegate;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(IMapViewDelegate delegate) {
        mapViewDelegate = delegate;
        // Removes the view from any earlier initialize so that only the new delegate's view stays
        // in the container.
        removeAllViews();
        addView(delegate.getSelfView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public IMapViewDelegate getIMapView() {
        return mapViewDelegate;
    }

    public void onCreate(Bundle savedInstanceState) {
        mapViewDelegate.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapViewDelegate.onResume();
    }

    public void onPause() {
        mapViewDelegate.onPause();
    }

    public void onDestroy() {
        mapViewDelegate.onDestroy();
    }
}
