package com.nortetor.open.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.nortetor.open.event.UsbAttachEvent;

import de.greenrobot.event.EventBus;

/**
 * Reports a USB device being plugged in as a UsbAttachEvent; the SDK then opens the USB OTG link if
 * it is looking for one, as it does once the user allows a device that it asked for. A device being
 * pulled out ends its link's reads, which closes the link.
 */
public class UsbReceiver extends BroadcastReceiver {
    public static final String ACTION_USB_PERMISSION = "com.nortetor.open.USB_PERMISSION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction()) || (ACTION_USB_PERMISSION.equals(intent.getAction())
                && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))) {
            EventBus.getDefault().post(new UsbAttachEvent());
        }
    }
}
