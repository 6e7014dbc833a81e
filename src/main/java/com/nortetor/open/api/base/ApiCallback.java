package com.nortetor.open.api.base;

/**
 * Result of one command sent to the flight controller, delivered on the main thread.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFail(int errorCode, String msg);
}
