/*
 * Connects to one remote Bluetooth device by its address over the standard Serial Port Profile
 * UUID. It hands the socket's streams to the base class, which then does all the reading and
 * writing.
 */
package com.nortetor.open.link;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * A classic Bluetooth serial (RFCOMM, SPP) link to the device of the given address.
 */
public class BluetoothTransport extends Transport {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final String address;
    /**
     * Volatile because open() sets it on the link thread, while close() may run on another thread.
     */
    private volatile BluetoothSocket socket;

    public BluetoothTransport(String address) {
        this.address = address;
    }

    @Override
    public void open() throws IOException {
        socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(SPP_UUID);
        // Blocks until the device answers or throws IOException; the streams are set only after it
        // succeeds.
        socket.connect();
        in = socket.getInputStream();
        out = socket.getOutputStream();
    }

    @Override
    public void close() {
        try {
            // Null when close() comes before open().
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
