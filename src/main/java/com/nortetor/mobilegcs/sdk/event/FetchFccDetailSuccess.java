/*
 * Holds a copy of an ID byte array; the setter ignores null or empty input and keeps any earlier
 * value.
 */
package com.nortetor.mobilegcs.sdk.event;

import java.util.Arrays;

public class FetchFccDetailSuccess {

    //飞控id
    private byte[] fccId;

    public byte[] getFccId() {
        return fccId;
    }

    public void setFccId(byte[] fccId) {
        if (fccId != null && fccId.length != 0) {
            this.fccId = Arrays.copyOfRange(fccId, 0, fccId.length);
        }
    }
}
