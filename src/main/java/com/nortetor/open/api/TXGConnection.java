/*
 * Runs the link on its own daemon thread, which opens the transport, copies each raw chunk read
 * into the flight record and decodes frames; ack frames are matched to waiting commands by
 * sequence number on the main thread, and other frames become telemetry events. send numbers each
 * command, stores it in pending, arms a 2000 ms timeout on the main handler and queues the write
 * on a single writer thread. While the status check is on, a watchdog closes the link after
 * LINK_TIMEOUT of silence; close() does its work once however many paths reach it.
 */
package com.nortetor.open.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nortetor.open.R;
import com.nortetor.open.api.base.ApiCallback;
import com.nortetor.open.api.base.BaseResult;
import com.nortetor.open.api.model.TXGResultCode;
import com.nortetor.open.api.telemetry.TXGTelemetryBase;
import com.nortetor.open.event.ClientConnectionFail;
import com.nortetor.open.event.ClientConnectionSuccess;
import com.nortetor.open.flightdata.FlightFileManager;
import com.nortetor.open.link.TXGCodec;
import com.nortetor.open.link.Transport;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * One link to the flight controller over a transport. Its own thread opens the transport, posts
 * ClientConnectionSuccess, writes what arrives to a flight record file and posts each telemetry
 * message on the EventBus; a failed open, the end of the link or close() posts
 * ClientConnectionFail. Commands wait for their ack; callbacks run on the main thread.
 */
public class TXGConnection {
    // how long a command waits for its ack
    static final long COMMAND_TIMEOUT = 2000;
    // while the status check is active, the link counts as lost after this long without a frame
    static final long LINK_TIMEOUT = 5000;

    private final Context context;
    private final Transport transport;
    private final int connectType;
    /**
     * Timeouts, the watchdog and every callback run on this main-thread handler, so finish never
     * races itself.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final TXGCodec codec = new TXGCodec();
    // commands waiting for their ack, by sequence number
    private final Map<Integer, Pending> pending = new HashMap<>();
    private final ControlApi controlApi = new ControlApi(this);
    private final DataBindingApi dataBindingApi = new DataBindingApi(this);
    private volatile boolean connected;
    private volatile boolean statusCheckActive = true;
    /**
     * Set once under the object's lock; it makes close() do its work only once and stops runLink
     * from marking a link closed during open as connected.
     */
    private boolean closed;
    /**
     * Guarded by the pending lock; the first command gets 1, and after 255 comes (255+1)&0xFF = 0,
     * so numbers repeat every 256 sends.
     */
    private int sequence;
    private OutputStream record;

    private final Runnable watchdog = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public TXGConnection(Context context, Transport transport, int connectType) {
        this.context = context;
        this.transport = transport;
        this.connectType = connectType;
    }

    public ControlApi getControlApi() {
        return controlApi;
    }

    public DataBindingApi getDataBindingApi() {
        return dataBindingApi;
    }

    public boolean isConnected() {
        return connected;
    }

    // switches the watchdog that closes a link on which nothing arrives
    public void setStatusCheckActive(boolean active) {
        statusCheckActive = active;
        // Removing first leaves at most one watchdog queued; turning the check off just cancels
        // it.
        handler.removeCallbacks(watchdog);
        // Before the link is up there is nothing to watch; runLink calls this again once
        // connected.
        if (active && connected) {
            handler.postDelayed(watchdog, LINK_TIMEOUT);
        }
    }

    public void connect() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runLink();
            }
        }, "TXGConnection");
        thread.setDaemon(true);
        thread.start();
    }

    private void runLink() {
        try {
            transport.open();
            synchronized (this) {
                // Checked under the same lock as close(), so a close() during open leaves
                // connected false and the read loop never starts.
                connected = !closed;
            }
            if (connected) {
                record = FlightFileManager.getInstance().createRecord(context);
                EventBus.getDefault().post(new ClientConnectionSuccess(connectType));
                setStatusCheckActive(statusCheckActive);
            }
            byte[] buffer = new byte[1024];
            int count;
            // A negative read means end of stream; close() clearing connected also stops the loop
            // at its next check.
            while (connected && (count = transport.read(buffer)) >= 0) {
                record.write(buffer, 0, count);
                for (TXGCodec.Frame frame : codec.feed(buffer, count)) {
                    receive(frame);
                }
            }
        } catch (Exception e) {
            Log.i("TXGConnection", "link ended", e);
        }
        // Also reached when open or a read throws, so ClientConnectionFail is posted even for a
        // link that never came up.
        close();
        // a close() while the transport was opening had nothing to close yet
        transport.close();
    }

    private void receive(TXGCodec.Frame frame) {
        // While the check is on, each frame pushes the watchdog back a full LINK_TIMEOUT, so a
        // frame at least every 5000 ms keeps the link open.
        if (statusCheckActive) {
            handler.removeCallbacks(watchdog);
            handler.postDelayed(watchdog, LINK_TIMEOUT);
        }
        // An ack must carry at least five bytes, one unused byte and then the int result code; a
        // shorter ack frame goes to the telemetry branch.
        if (frame.id == TXGCodec.MSG_ACK && frame.payload.remaining() >= 5) {
            frame.payload.get();
            final int code = frame.payload.getInt();
            final int seq = frame.seq;
            // Ack and timeout both reach finish on the main thread; whichever removes the entry
            // first delivers the result, and the other finds nothing.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish(seq, code);
                }
            });
        } else {
            TXGTelemetryBase telemetry = TXGCodec.toTelemetry(frame);
            if (telemetry != null) {
                EventBus.getDefault().post(telemetry);
            }
        }
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        connected = false;
        transport.close();
        writer.shutdown();
        // Only the watchdog is cancelled here: commands still pending get TXG_CODE_TIMEOUT when
        // their 2000 ms run out.
        handler.removeCallbacks(watchdog);
        try {
            if (record != null) {
                record.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new ClientConnectionFail());
    }

    // sends one command; its ack, a timeout or the missing link reaches the callback
    void send(int msgId, byte[] payload, ApiCallback<BaseResult> callback) {
        // No sequence number is taken; the callback gets TXG_CODE_FCU_DISCONNECT on the main
        // thread.
        if (!connected) {
            post(callback, TXGResultCode.TXG_CODE_FCU_DISCONNECT);
            return;
        }
        Pending command;
        synchronized (pending) {
            sequence = (sequence + 1) & 0xFF;
            command = new Pending(sequence, callback);
            pending.put(sequence, command);
        }
        // Armed before the write is queued, so a write that fails or never happens still ends in a
        // timeout.
        handler.postDelayed(command, COMMAND_TIMEOUT);
        final byte[] frame = TXGCodec.encode(msgId, command.seq, payload);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    transport.write(frame);
                } catch (IOException e) {
                    close();
                }
            }
        });
    }

    /**
     * Even when send runs on the main thread, the callback runs later and never inside send.
     */
    private void post(final ApiCallback<BaseResult> callback, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                result(callback, code);
            }
        });
    }

    private void finish(int seq, int code) {
        Pending command;
        synchronized (pending) {
            command = pending.remove(seq);
        }
        if (command != null) {
            handler.removeCallbacks(command);
            result(command.callback, code);
        }
    }

    private void result(ApiCallback<BaseResult> callback, int code) {
        if (callback == null) {
            return;
        }
        if (code == TXGResultCode.TXG_CODE_SUCCESS) {
            callback.onSuccess(new BaseResult(message(code)));
        } else {
            callback.onFail(code, message(code));
        }
    }

    // the text of a result code: TXGResultCode's own, else the SDK's
    private String message(int code) {
        String text = TXGResultCode.getResultMessage(context, code);
        // Example: with code TXG_CODE_START_THROTTLE + 2 and at least three texts, the result is
        // texts[2]; outside that range the upload-fail or generic command-fail string is used.
        if (text.isEmpty()) {
            String[] texts = context.getResources().getStringArray(R.array.txg_result_texts);
            text = code >= TXGResultCode.TXG_CODE_START_THROTTLE
                    && code < TXGResultCode.TXG_CODE_START_THROTTLE + texts.length
                    ? texts[code - TXGResultCode.TXG_CODE_START_THROTTLE]
                    : context.getString(code == TXGResultCode.TXG_CODE_UPLOAD_WAYPOINT_FAIL
                    ? R.string.upload_waypoint_fail : R.string.cmd_fail);
        }
        return text;
    }

    // a command waiting for its ack; run when its time is up
    private class Pending implements Runnable {
        final int seq;
        final ApiCallback<BaseResult> callback;

        Pending(int seq, ApiCallback<BaseResult> callback) {
            this.seq = seq;
            this.callback = callback;
        }

        @Override
        public void run() {
            finish(seq, TXGResultCode.TXG_CODE_TIMEOUT);
        }
    }
}
