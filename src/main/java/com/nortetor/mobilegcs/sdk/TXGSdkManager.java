package com.nortetor.mobilegcs.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.nortetor.mobilegcs.sdk.event.StartFlyEvent;
import com.nortetor.open.api.TXGConnection;
import com.nortetor.open.api.model.TXGGeoPoint;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;
import com.nortetor.open.event.UsbAttachEvent;
import com.nortetor.open.link.BluetoothTransport;
import com.nortetor.open.link.TcpTransport;
import com.nortetor.open.link.Transport;
import com.nortetor.open.link.UsbTransport;
import com.nortetor.open.receiver.UsbReceiver;

import de.greenrobot.event.EventBus;

/**
 * The app's one link to the flight controller: connects over Rainbow, Bluetooth or USB OTG, and
 * keeps the last posture, the last state and the home point. The home point is where the aircraft
 * was when its state changed from landed to flying; a StartFlyEvent carries it.
 */
public class TXGSdkManager {
    public static final int CONNECT_TYPE_BLUETOOTH = 1;
    public static final int CONNECT_TYPE_RAINBOW = 2;
    public static final int CONNECT_TYPE_USB = 3;

    private static TXGSdkManager instance;
    private Context context;
    private volatile TXGConnection connection;
    private int connectionType;
    private volatile TXGPostureData postureData;
    private volatile TXGStateDetectionData stateDetectionData;
    private volatile TXGGeoPoint homePoint;
    private boolean usbDeviceRefreshActive;

    public static synchronized TXGSdkManager getInstance() {
        if (instance == null) {
            instance = new TXGSdkManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.context.registerReceiver(new UsbReceiver(), new IntentFilter(UsbReceiver.ACTION_USB_PERMISSION));
    }

    public boolean hasConnected() {
        return connection != null && connection.isConnected();
    }

    // null while not connected
    public TXGConnection getConnection() {
        return hasConnected() ? connection : null;
    }

    public TXGPostureData getPostureData() {
        return postureData;
    }

    public TXGStateDetectionData getLastStateDetectionData() {
        return stateDetectionData;
    }

    public TXGGeoPoint getHomePoint() {
        return homePoint;
    }

    public int getConnectionType() {
        return connectionType;
    }

    // the flight controller behind the Rainbow radio, at the address of gcs.fcc.host and gcs.fcc.port
    public void connectWithFccViaRainBow() {
        connect(new TcpTransport(System.getProperty("gcs.fcc.host", "192.168.42.2"),
                Integer.getInteger("gcs.fcc.port", 5760)), CONNECT_TYPE_RAINBOW);
    }

    public void connectWithFccViaBlueTooth(String macAddress) {
        connect(new BluetoothTransport(macAddress), CONNECT_TYPE_BLUETOOTH);
    }

    // while active, a USB device being plugged in is opened as the link; a device that the user has
    // not allowed yet is asked for, and UsbReceiver reports it attached again once allowed
    public void setUsbDeviceRefreshActive(boolean active) {
        usbDeviceRefreshActive = active;
    }

    public void onEvent(UsbAttachEvent event) {
        if (usbDeviceRefreshActive && !hasConnected()) {
            UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            for (UsbDevice device : manager.getDeviceList().values()) {
                if (!manager.hasPermission(device)) {
                    manager.requestPermission(device, PendingIntent.getBroadcast(context, 0,
                            new Intent(UsbReceiver.ACTION_USB_PERMISSION).setPackage(context.getPackageName()), 0));
                }
            }
            connect(new UsbTransport(manager), CONNECT_TYPE_USB);
        }
    }

    private void connect(Transport transport, int type) {
        destroy();
        connectionType = type;
        // not landed until the first state message says so, and never null while connected
        stateDetectionData = new TXGStateDetectionData(0, 0, false, false, 0, 0, 0, 0, 0);
        connection = new TXGConnection(context, transport, type);
        connection.connect();
    }

    public void destroy() {
        if (connection != null) {
            connection.close();
        }
    }

    public void onEvent(TXGPostureData data) {
        postureData = data;
    }

    public void onEvent(TXGStateDetectionData data) {
        TXGPostureData posture = postureData;
        TXGStateDetectionData last = stateDetectionData;
        if (last != null && last.hasFallGround() && !data.hasFallGround() && posture != null) {
            homePoint = new TXGGeoPoint(posture.getLat(), posture.getLon());
            EventBus.getDefault().post(new StartFlyEvent(homePoint));
        }
        stateDetectionData = data;
    }
}
