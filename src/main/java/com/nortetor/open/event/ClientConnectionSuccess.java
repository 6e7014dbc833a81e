package com.nortetor.open.event;

/**
 * The link to the flight controller is up. Connection type: 1 Bluetooth, 2 Rainbow, 3 USB OTG.
 */
public class ClientConnectionSuccess {
    private int connectType;

    public ClientConnectionSuccess(int connectType) {
        this.connectType = connectType;
    }

    public int getConnectType() {
        return connectType;
    }
}
