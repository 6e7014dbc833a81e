/*
 * Base activity that holds one shared progress dialog and the USB broadcast receivers. The detach
 * receiver lives from onCreate to onDestroy. A new attach receiver is registered on each onStart
 * and removed on each onStop. When the app starts in the foreground without a connection, it turns
 * on SDK USB device refresh, and it turns it off on stop once the app is no longer in the
 * foreground.
 */
package com.nortetor.mobilegcs.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.open.receiver.UsbReceiver;
import com.nortetor.open.utils.CommonUtil;

public class TXGBaseActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    UsbReceiver usbAttachRecevier, usbDttachRecevier;

    protected void showProgressDialog() {
        showProgressDialog(getString(R.string.please_wait));
    }

    protected void showProgressDialog(String message) {
        showProgressDialog(true, message);
    }

    /**
     * A single dialog is created once and reused: later calls only change the message. Cancelable
     * is applied after show and is true when the shorter overloads are used.
     */
    protected void showProgressDialog(boolean cancleable, String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(this, "", message);
        }
        progressDialog.show();
        progressDialog.setCancelable(cancleable);
    }
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usbDttachRecevier = new UsbReceiver();
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        registerReceiver(usbDttachRecevier, usbFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (CommonUtil.isRunningForegroundViaRunningApp(this)) {
            if (!TXGSdkManager.getInstance().hasConnected()) {

                TXGSdkManager.getInstance().setUsbDeviceRefreshActive(true);
            }

        }

        // Each start replaces the field with a new receiver, so the unregister in onStop acts on
        // the one registered most recently.
        registerUsbAttachReceiver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!CommonUtil.isRunningForegroundViaRunningApp(this)) {
            TXGSdkManager.getInstance().setUsbDeviceRefreshActive(false);

        }
        unRegisterUsbAttachReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(usbDttachRecevier);
    }

    public void registerUsbAttachReceiver(Context context) {
        usbAttachRecevier = new UsbReceiver();
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        context.registerReceiver(usbAttachRecevier, usbFilter);
    }

    public void unRegisterUsbAttachReceiver(Context context) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // it is caught and logged.
            context.unregisterReceiver(usbAttachRecevier);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
