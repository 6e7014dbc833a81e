package com.nortetor.mobilegcs.ui.base;

import android.content.Context;

import com.nortetor.mobilegcs.MobileGcsApplication;

/**
 * MVP presenter base: holds the attached view and the application context.
 */
public class BasePresenter<V> {

    protected Context mContext = MobileGcsApplication.getContext();

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
