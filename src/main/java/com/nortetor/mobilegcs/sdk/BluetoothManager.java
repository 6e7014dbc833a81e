/*
 * Wraps the device's default Bluetooth adapter behind a lazily created single instance, so every
 * query and action uses the one adapter reference taken at construction. On a device with no
 * adapter that field stays null and each method degrades: queries answer false, and enable and
 * cancelDiscovery do nothing. The two request codes are constants for callers.
 */
package com.nortetor.mobilegcs.sdk;

import android.bluetooth.BluetoothAdapter;

/**
 * manager bluetooth
 *
 */
public class BluetoothManager {
    //request code to connect a device
    public static final int REQUEST_CONNECT_DEVICE = 0x180;
    //request code when enable bluetooth
    public static final int REQUEST_ENABLE_BT = 0x181;
    private static BluetoothManager instance;
    private BluetoothAdapter mBluetoothAdapter;

    private BluetoothManager() {
        // getDefaultAdapter returns null when the hardware has no Bluetooth, which every method
        // checks for.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    }

    public static BluetoothManager getInstance() {
        if (instance == null) {
            instance = new BluetoothManager();
        }
        return instance;
    }

    public boolean isBluetoothEnabled() {
        return mBluetoothAdapter != null ? mBluetoothAdapter.isEnabled() : false;
    }

    /**
     * Only requests power-on; the adapter turns on asynchronously, so isBluetoothEnabled can still
     * be false right after.
     */
    public void enable() {
        if (null != mBluetoothAdapter)
            mBluetoothAdapter.enable();
    }

    /**
     * True means an adapter exists, not that it is switched on.
     */
    public boolean checkBluetoothAviability() {
        return mBluetoothAdapter != null;
    }

    public void cancelDiscovery() {
        // isDiscovering already handles a null adapter, so cancelDiscovery is never called on
        // null.
        if (isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    public boolean isDiscovering() {
        return mBluetoothAdapter != null ? mBluetoothAdapter.isDiscovering() : false;
    }
}
