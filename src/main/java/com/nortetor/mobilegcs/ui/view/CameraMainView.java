package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.controller.X30Controller;
import com.nortetor.x30.camera.X30;
import com.nortetor.x30.camera.utils.VideoCanvas;
import com.nortetor.x30.camera.utils.VideoUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * View that shows the X30 live video. It watches for gaps between incoming frames. After a gap it
 * tears down the camera session and retries parameter sync on a fixed schedule until it succeeds.
 */
public class CameraMainView extends RelativeLayout {

    /**
     * Milliseconds with no non-empty frame before the session counts as lost: 5000 ms is 5 s.
     */
    private static final int RECEIVE_TIMEOUT = 5000;

    @Bind(R.id.tv_camera_tip)
    TextView tvCameraTip;
    @Bind(R.id.rl_camera)
    VideoCanvas vcCamera;

    private X30Controller controller = null;
    private ScheduledExecutorService reconnectExecutor = null;

    /**
     * Wall-clock ms of the last non-empty frame. The data callback writes it and the monitor
     * thread reads it. It starts at 0, so the monitor must start only after a frame sets it, or
     * its first check would already exceed the timeout.
     */
    private AtomicLong recvTimestamp = new AtomicLong(0L);

    private boolean isMonitoring = false;
    private MonitorThread monitorThread = null;

    /**
     * Frames, the frame watch and the reconnect loop are taken up only while the view is attached.
     * A detach stops them and notes whether the watch ran; reconnectWanted keeps whether the loop
     * should run, so the next attach starts both again.
     */
    private boolean attached = false;
    private boolean monitorOnAttach = false;
    private boolean reconnectWanted = false;

    public CameraMainView(Context context) {
        super(context);
        init();
    }

    public CameraMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init() runs in every constructor, so the controller is set by the time the view is
        // attached.
        controller.init();
        attached = true;
        if (monitorOnAttach) {
            // No frame reached this view while it was detached, so the watch starts afresh.
            recvTimestamp.set(System.currentTimeMillis());
            startMonitor();
        }
        setReconnectActive(reconnectWanted);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.release();
        attached = false;
        boolean watching = isMonitoring;
        stopMonitor();
        monitorOnAttach = watching;
        setReconnectActive(reconnectWanted);
    }

    private void init() {
        inflate(getContext(), R.layout.view_camera_main, this);
        ButterKnife.bind(this);
        tvCameraTip.setVisibility(GONE);
        vcCamera.setVisibility(VISIBLE);
        // Parameter success stops the reconnect loop and failure starts it. Both go through
        // setReconnectActive, so repeated callbacks keep at most one loop.
        controller = new X30Controller(new X30Controller.CameraControllerCallback() {
            @Override
            public void onInitCameraParameterSuccess(int width, int height) {
                setReconnectActive(false);
                Log.w("TXG_X30", "InitCameraParameterSuccess");
            }

            @Override
            public void onInitCameraParameterFailure() {
                setReconnectActive(true);
            }

            @Override
            public void onReceiveVideoData(byte[] data) {
                if (data != null && data.length > 0) {
                    // The timestamp is set before startMonitor, so a newly started monitor never
                    // compares against 0.
                    recvTimestamp.set(System.currentTimeMillis());

                    // Called for every frame, but a thread starts only when none is monitoring.
                    startMonitor();
                    VideoUtils.decodeFrame(vcCamera.getLocalShow(), data);
                }
            }
        });
        // The controller takes up frames as it is made; this view takes them only while attached.
        controller.release();
    }

    // Tears down the live connection after a receive timeout and starts reconnecting.
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This resets isMonitoring, so the first frame after reconnecting starts a fresh
            // monitor.
            stopMonitor();
            // Stream, connection and instance are stopped in that order, then the connect status
            // is cleared, so the reconnect task starts from scratch.
            X30.GetInstance().stopLive();
            X30.GetInstance().disconnect();
            X30.GetInstance().destroy();
            X30Controller.resetConnectStatus();
            setReconnectActive(true);
        }
    };

    public void syncCameraParameters() {
        controller.syncCameraParameters();
    }

    /**
     * While no frames are pushed the frame watch is off; the first frame pushed again starts it.
     */
    public void receiveVideoData(boolean flag) {
        if (flag) {
            controller.startPushVideoData();
        } else {
            controller.stopPushVideoData();
            stopMonitor();
        }
    }

    /**
     * A deliberate disconnect: the frame watch and the reconnect loop end with it.
     */
    public void disconnect() {
        controller.disconnect();
        stopMonitor();
        setReconnectActive(false);
        vcCamera.destroy();
    }

    /**
     * Synchronized because controller callbacks and the handler both call it. Activating while
     * running and deactivating while stopped do nothing. While the view is detached the loop does
     * not run; the wish is kept for the next attach.
     */
    public synchronized void setReconnectActive(boolean active) {
        reconnectWanted = active;
        if (active && attached) {
            if (reconnectExecutor == null || reconnectExecutor.isShutdown()) {
                reconnectExecutor = Executors.newSingleThreadScheduledExecutor();
                // The first attempt runs at once, then 10 s after each attempt finishes, so a slow
                // sync delays the next attempt instead of overlapping it.
                reconnectExecutor.scheduleWithFixedDelay(reconnectTask, 0, 10, TimeUnit.SECONDS);
            }
        } else {
            if (reconnectExecutor != null && !reconnectExecutor.isShutdown()) {
                // Cancels the periodic task and interrupts a running attempt. The field is nulled
                // so the next activation builds a new executor.
                reconnectExecutor.shutdownNow();
                reconnectExecutor = null;
            }
        }
    }

    private void startMonitor() {
        if (!isMonitoring) {
            isMonitoring = true;
            monitorThread = new MonitorThread();
            monitorThread.start();
        }
    }

    /**
     * Also drops a restart that a detach left for the next attach.
     */
    private void stopMonitor() {
        monitorOnAttach = false;
        if (isMonitoring) {
            isMonitoring = false;
            monitorThread.interrupt();
        }
    }

    private class MonitorThread extends Thread {
        @Override
        public void run() {
            // Polls every 10 ms. Each thread sends at most one timeout message, because the loop
            // exits right after sending. It also exits when stopMonitor interrupts it, so a watch
            // started again at once never runs beside the old one.
            while (isMonitoring) {
                if (System.currentTimeMillis() - recvTimestamp.get() > RECEIVE_TIMEOUT) {
                    Log.w("TXG_X30", "****************     RECEIVE TIMEOUT     ****************");
                    eventHandler.sendEmptyMessage(0);
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }

            }
        }
    }

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            Log.w("TXG_X30", "##############    RECONNECT X30   ##############");
            syncCameraParameters();
        }
    };
}
