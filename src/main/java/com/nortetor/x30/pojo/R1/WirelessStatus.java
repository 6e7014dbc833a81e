package com.nortetor.x30.pojo.R1;

/**
 * The radio link's state, answered to AT+MWSTATUS as "key : value" lines:
 * "Connection Status : Connected" (or "Disconnected") and "RSSI (dBm) : -62".
 */
public class WirelessStatus {

    private static final String STATUS_KEY = "Connection Status";
    private static final String RSSI_KEY = "RSSI";
    private static final String CONNECTED = "Connected";

    private boolean connectStatus = false;
    private int rssi = -100;

    public boolean getConnectStatus() {
        return connectStatus;
    }

    /**
     * Signal level in dBm.
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * null when the text has no connection status, or a connected link has no RSSI.
     */
    public static WirelessStatus Parse(String text) {
        if (text == null) {
            return null;
        }
        WirelessStatus status = null;
        boolean hasRssi = false;
        int rssi = 0;
        for (String line : text.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (key.equals(STATUS_KEY)) {
                status = new WirelessStatus();
                status.connectStatus = value.equalsIgnoreCase(CONNECTED);
            } else if (key.startsWith(RSSI_KEY)) {
                try {
                    rssi = Integer.parseInt(value);
                    hasRssi = true;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        if (status == null || (status.connectStatus && !hasRssi)) {
            return null;
        }
        if (hasRssi) {
            status.rssi = rssi;
        }
        return status;
    }
}
