package com.nortetor.x30.pojo.R1;

/**
 * Transmit power, answered as "&lt;n&gt; dBm".
 */
public class TxPower {

    /**
     * The power in dBm, -1 when the text holds none.
     */
    public static int ParseValue(String value) {
        try {
            return Integer.parseInt(value.trim().split("\\s+")[0]);
        } catch (Exception e) {
            return -1;
        }
    }
}
