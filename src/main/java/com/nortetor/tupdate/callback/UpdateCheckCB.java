package com.nortetor.tupdate.callback;

import com.nortetor.tupdate.model.Update;

/**
 * Steps of an update check started by TUpdate.check, each delivered on the main thread.
 */
public interface UpdateCheckCB {

    void onCheckStart();

    /** A newer version exists; TUpdate offers it itself right after this call. */
    void hasUpdate(Update update);

    void noUpdate();

    /** The user declined the offered version. */
    void onUserCancel();

    /** The update server could not be asked or gave no usable answer. */
    void onCheckError(Throwable throwable);

    /** A newer version exists, but the user chose to ignore it; nothing is offered. */
    void onCheckIgnore(Update update);
}
