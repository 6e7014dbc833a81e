/*
 * Singleton that manages the X30's RTSP session: connect() builds a session handle on its own
 * thread, startLive() polls frames on another thread, and stopLive(), disconnect() and destroy()
 * take the session down step by step. The methods that change handle or the live thread are
 * synchronized on the instance, while the volatile live flag lets the polling thread and the
 * library callback see a stop without taking the lock. Every outcome reaches the registered
 * X30Callbacks on the thread that produced it.
 */
package com.nortetor.x30.camera;

import com.nortetor.x30.pojo.X30.Resolution;
import com.nortetor.x30.pojo.X30.X30ConnectMode;
import com.nortetor.x30.rtsp.RtspCallback;
import com.nortetor.x30.rtsp.RtspClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The X30's live video over RtspClient. The camera is at gcs.camera.host, its RTSP port is
 * gcs.camera.rtsp.port; SD plays the sub stream, HD and FHD the main stream.
 */
public class X30 {

    /**
     * User name passed to the library's init together with the connect mode.
     */
    private static final String USER = "admin";
    /**
     * Milliseconds to wait between connect attempts.
     */
    private static final int CONNECT_INTERVAL = 1000;

    private static X30 sInstance = new X30();

    /**
     * Copy-on-write, so callbacks can be added or removed while the connect and live threads
     * iterate over the list.
     */
    private final List<X30Callback> callbacks = new CopyOnWriteArrayList<>();
    private final RtspClient rtspClient = new RtspClient();
    /**
     * 0 means there is no session; it is only changed while the instance is locked.
     */
    private long handle = 0;
    private volatile boolean live = false;
    private Thread liveThread = null;

    public static X30 GetInstance() {
        return sInstance;
    }

    public boolean hasCallback(X30Callback callback) {
        return callbacks.contains(callback);
    }

    public void addCallback(X30Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(X30Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Connects on its own thread, trying up to retryTimes times a second apart, then reports
     * onConnectSuccess or onConnectFailure. A session still open is closed once the new one is up.
     */
    public void connect(Resolution resolution, final X30ConnectMode mode, final int retryTimes) {
        final String url = "rtsp://" + System.getProperty("gcs.camera.host", "192.168.42.108")
                + ":" + System.getProperty("gcs.camera.rtsp.port", "554")
                + "/cam/realmonitor?channel=1&subtype=" + (Resolution.SD == resolution ? 1 : 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected = false;
                try {
                    rtspClient.attachCallback(rtspCallback);
                    // A new handle for every connect(), so the current session stays usable until
                    // this one succeeds.
                    long newHandle = rtspClient.init(USER, mode.ordinal());
                    // A retryTimes of 0 or less makes no attempt and reports failure; 3 makes at
                    // most three attempts with two one-second pauses between them.
                    for (int i = 0; i < retryTimes && !connected; i++) {
                        if (i > 0) {
                            Thread.sleep(CONNECT_INTERVAL);
                        }
                        // The library signals success with a result of 0.
                        connected = rtspClient.connect(newHandle, url) == 0;
                    }
                    if (connected) {
                        // The old session is torn down only after the new one is up, so a failed
                        // reconnect leaves the old one in place.
                        destroy();
                        synchronized (X30.this) {
                            handle = newHandle;
                        }
                    } else {
                        // Releases the handle that never connected.
                        rtspClient.destroy(newHandle);
                    }
                } catch (InterruptedException e) {
                    connected = false;
                }
                // Callbacks run on the connect thread, not on the main thread.
                for (X30Callback callback : callbacks) {
                    if (connected) {
                        callback.onConnectSuccess();
                    } else {
                        callback.onConnectFailure();
                    }
                }
            }
        }, "X30-connect").start();
    }

    /**
     * Plays the stream; every frame goes to onReceiveVideoData.
     */
    public synchronized void startLive() {
        // Does nothing without a connected session or when the stream is already playing.
        if (handle == 0 || live) {
            return;
        }
        // A local copy, so the live thread keeps the handle it started with even after the field
        // changes.
        final long liveHandle = handle;
        rtspClient.startLive(liveHandle);
        live = true;
        liveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (live) {
                    byte[] data = rtspClient.getRealVideoData(liveHandle);
                    // Checking live again keeps a frame that arrives after stopLive() from being
                    // delivered.
                    if (data != null && live) {
                        for (X30Callback callback : callbacks) {
                            callback.onReceiveVideoData(data);
                        }
                    }
                }
            }
        }, "X30-live");
        liveThread.start();
    }

    public synchronized void stopLive() {
        if (!live) {
            return;
        }
        // Cleared before the library is told to stop, so the polling loop exits after its current
        // call.
        live = false;
        rtspClient.stopLive(handle);
        // The live thread itself may call this, for example from a frame callback; it must not
        // wait for itself.
        if (Thread.currentThread() != liveThread) {
            try {
                // Waits at most 2 s for the polling loop to end.
                liveThread.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        liveThread = null;
    }

    public synchronized void disconnect() {
        if (handle != 0) {
            // Playback has to stop before the session is disconnected.
            stopLive();
            rtspClient.disconnect(handle);
        }
    }

    public synchronized void destroy() {
        if (handle != 0) {
            // Zeroing handle afterwards makes startLive() refuse to play until the next successful
            // connect().
            disconnect();
            rtspClient.destroy(handle);
            handle = 0;
        }
    }

    /**
     * The library reports a stream that broke off while playing.
     */
    private final RtspCallback rtspCallback = new RtspCallback() {
        @Override
        public void ConnectCallback(int state) {
            // A negative state while the stream is playing ends the polling loop and is reported
            // as a connect failure; handle is left as it is.
            if (state < 0 && live) {
                live = false;
                for (X30Callback callback : callbacks) {
                    callback.onConnectFailure();
                }
            }
        }
    };
}
