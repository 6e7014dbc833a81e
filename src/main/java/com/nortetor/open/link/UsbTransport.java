/*
 * Finds a USB flight controller among the attached devices and talks to it over bulk transfers,
 * replacing the base class's streams with its own read and write. open() picks the first device
 * and interface that qualify, claims the interface and binds one UsbRequest to its bulk IN
 * endpoint. read() queues that request and blocks until it completes, and write() sends the whole
 * array in one bulk transfer. close() releases the device connection, which makes a pending read
 * fail and return -1.
 */
package com.nortetor.open.link;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A USB OTG link: the first attached device that this app may use and that has an interface with
 * a bulk IN and a bulk OUT endpoint. Reads take one packet at a time through a UsbRequest.
 */
public class UsbTransport extends Transport {
    private static final int WRITE_TIMEOUT = 1000;
    private final UsbManager manager;
    /**
     * Volatile because close() may run on another thread than open() and read().
     */
    private volatile UsbDeviceConnection connection;
    private UsbEndpoint bulkIn;
    private UsbEndpoint bulkOut;
    /**
     * Bound to bulkIn in open() and queued again for every read.
     */
    private UsbRequest request;

    public UsbTransport(UsbManager manager) {
        this.manager = manager;
    }

    @Override
    public void open() throws IOException {
        for (UsbDevice device : manager.getDeviceList().values()) {
            // Devices without permission never have their interfaces scanned, because the check is
            // part of the loop condition.
            for (int i = 0; i < device.getInterfaceCount() && manager.hasPermission(device); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                // Reset for each interface, so that endpoints found on an earlier interface are
                // never paired with this one.
                bulkIn = null;
                bulkOut = null;
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    // Interrupt and control endpoints are skipped; if an interface has several
                    // bulk endpoints of the same direction, the last one found is used.
                    if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            bulkIn = endpoint;
                        } else {
                            bulkOut = endpoint;
                        }
                    }
                }
                if (bulkIn != null && bulkOut != null) {
                    // A null connection or a failed claim moves on to the next interface.
                    connection = manager.openDevice(device);
                    if (connection != null && connection.claimInterface(usbInterface, true)) {
                        request = new UsbRequest();
                        request.initialize(connection, bulkIn);
                        return;
                    }
                }
            }
        }
        // Reached only when no permitted device has an interface with both bulk endpoints that
        // could be opened and claimed.
        throw new IOException("no USB flight controller");
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Limits a read to one packet; for example, a 1024-byte buffer with 64-byte packets reads
        // at most 64 bytes.
        int length = Math.min(buffer.length, bulkIn.getMaxPacketSize());
        ByteBuffer packet = ByteBuffer.wrap(buffer, 0, length);
        // requestWait blocks until the request completes; a failed queue or wait is reported as
        // -1, which the Transport contract treats as the end of the link.
        if (!request.queue(packet, length) || connection.requestWait() == null) {
            return -1;
        }
        return packet.position();
    }

    @Override
    public void write(byte[] data) throws IOException {
        // A negative result means the transfer failed or did not finish within 1 s.
        if (connection.bulkTransfer(bulkOut, data, data.length, WRITE_TIMEOUT) < 0) {
            throw new IOException("USB write failed");
        }
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.close();
        }
    }
}
