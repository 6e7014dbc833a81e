package com.nortetor.x30.camera;

/**
 * Reports of the X30's live video connection.
 */
public interface X30Callback {

    void onConnectSuccess();

    void onConnectFailure();

    /**
     * One H.264 frame (Annex B), on the thread that reads the stream.
     */
    void onReceiveVideoData(byte[] videoData);
}
