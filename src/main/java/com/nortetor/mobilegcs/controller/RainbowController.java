/*
 * Connects to a device at a given IP address through RainbowSetting and then polls it for wireless
 * status every 10 seconds, passing the signal strength on to a RainbowControllerCallback. An
 * AtomicInteger holds the link state, so repeated starts open no second connection. It also stops
 * a stop made during connecting from being followed by polling. Polling runs on a single-thread
 * scheduled executor that setCheckActive creates and shuts down. stopGetWirelessStatus ends
 * polling and disconnects.
 */
package com.nortetor.mobilegcs.controller;

import android.util.Log;

import com.nortetor.x30.pojo.R1.WirelessStatus;
import com.nortetor.x30.setting.RainbowSetting;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description : 彩虹 状态链接 控制器
 */

public class RainbowController {
    /**
     * Values held in connectStatus: NOT_CONNECT becomes CONNECTING on start and CONNECTED after
     * onConnectRainbowSuccess. It returns to NOT_CONNECT on connect failure or stop.
     */
    private static final int NOT_CONNECT = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private RainbowControllerCallback callback = null;
    public interface RainbowControllerCallback {
        void onConnectRainbowFailure();
        void onGetWirelessStatus(int rssi);
        void onGetWirelessStatusFailure();
        void onWirelessNotConnected();
    }

    public RainbowController(RainbowControllerCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns false for a null or empty address. When the state is already CONNECTING or
     * CONNECTED, the compare-and-set fails and true is returned without a new connect. Otherwise
     * the result of connect is returned.
     */
    public boolean startGetWirelessStatus(String ipAddress) {
        if(ipAddress == null || ipAddress.isEmpty()) return false;
        // 已在连接或已连接时直接返回成功
        boolean connecting = true;
        if(connectStatus.compareAndSet(NOT_CONNECT, CONNECTING)) {
            connecting = RainbowSetting.GetInstance().connect(ipAddress, rainbowSettingCallback);
        }
        return connecting;
    }

    public void stopGetWirelessStatus() {
        // Polling stops first, so no further status request is scheduled during the disconnect.
        setCheckActive(false);

        // Nothing more happens when already NOT_CONNECT. Resetting the state before the disconnect
        // makes a late onConnectRainbowSuccess fail its compare-and-set.
        if(connectStatus.get() != NOT_CONNECT) {
            connectStatus.set(NOT_CONNECT);
            RainbowSetting.GetInstance().disconnect(rainbowSettingCallback);
        }
    }

    private RainbowSetting.RainbowSettingCallback rainbowSettingCallback = new RainbowSetting.RainbowSettingCallback() {
        @Override
        public void onReceiveResponse(boolean isConnected, int commandID, int responseID) {

        }

        @Override
        public void onRequestFailed() {
            callback.onGetWirelessStatusFailure();
        }

        @Override
        public void onCompleteAllTasks() {

        }

        @Override
        public void onWirelessNotConnect() {
            callback.onWirelessNotConnected();
        }

        @Override
        public void onGetWirelessStatus(WirelessStatus wirelessStatus) {
            // Only the RSSI value is passed on.
            callback.onGetWirelessStatus(wirelessStatus.getRssi());
        }

        @Override
        public void onConnectRainbowSuccess() {
            // Polling starts only once the link is up, and not after a stop made while connecting.
            if(connectStatus.compareAndSet(CONNECTING, CONNECTED)) {
                setCheckActive(true);
            }
        }

        @Override
        public void onConnectRainbowFailed() {
            connectStatus.set(NOT_CONNECT);
            // the failed session is let go, so it holds this controller no longer
            RainbowSetting.GetInstance().disconnect(this);
            callback.onConnectRainbowFailure();
        }
    };

    private ScheduledExecutorService checkExecutor = null;
    private AtomicInteger connectStatus = new AtomicInteger(NOT_CONNECT);
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            Log.w("RainbowTelnet", "##############    CHECK WIRELESS STATUS   ##############");
            RainbowSetting.GetInstance().getConnectionInfo(rainbowSettingCallback);
        }
    };

    /**
     * Synchronized, so that start and stop coming from different threads create or shut down one
     * executor at a time. Asking to start while an executor runs does nothing.
     */
    private synchronized void setCheckActive(boolean active) {
        if (active) {
            if (checkExecutor == null || checkExecutor.isShutdown()) {
                checkExecutor = Executors.newSingleThreadScheduledExecutor();
                // The first check runs at once; each later check starts 10 seconds after the
                // previous one ends.
                checkExecutor.scheduleWithFixedDelay(checkTask, 0, 10, TimeUnit.SECONDS);
            }
        } else {
            if (checkExecutor != null && !checkExecutor.isShutdown()) {
                // shutdownNow also interrupts a check in progress. Clearing the field lets the
                // next start build a fresh executor.
                checkExecutor.shutdownNow();
                checkExecutor = null;
            }
        }
    }
}
