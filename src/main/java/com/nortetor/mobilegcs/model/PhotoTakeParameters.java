/*
 * Describes how a photo is taken; each constructor sets one combination of fields and leaves the
 * rest at their defaults.
 */
package com.nortetor.mobilegcs.model;

import com.nortetor.mobilegcs.pojo.DelayTime;
import com.nortetor.mobilegcs.pojo.PhotoTakeMode;

/**
 * 图传 -> 拍照 参数：
 *      拍照模式 {@link #mode}
 *      延时时间 {@link #time}
 *      连拍张数 {@link #snapshotCount}
 *
 */

public class PhotoTakeParameters {

    private PhotoTakeMode mode = PhotoTakeMode.SINGLE;

    private DelayTime time = DelayTime.ZERO;

    /**
     * Stays 0 unless the count constructor or setSnapshotCount sets it; nothing rejects negative
     * values.
     */
    private int snapshotCount = 0;

    public PhotoTakeParameters() {
    }

    public PhotoTakeParameters(PhotoTakeMode mode) {
        this.mode = mode;
    }

    /**
     * Delay-style setup: snapshotCount keeps its default of 0.
     */
    public PhotoTakeParameters(PhotoTakeMode mode, DelayTime time) {
        this.mode = mode;
        this.time = time;
    }

    /**
     * Burst-style setup: time stays DelayTime.ZERO, so (mode, 5) gives a count of 5 with no delay.
     */
    public PhotoTakeParameters(PhotoTakeMode mode, int snapshotCount) {
        this.mode = mode;
        this.snapshotCount = snapshotCount;
    }

    public PhotoTakeMode getMode() {
        return mode;
    }

    public void setMode(PhotoTakeMode mode) {
        this.mode = mode;
    }

    public DelayTime getTime() {
        return time;
    }

    public void setTime(DelayTime time) {
        this.time = time;
    }

    public int getSnapshotCount() {
        return snapshotCount;
    }

    public void setSnapshotCount(int snapshotCount) {
        this.snapshotCount = snapshotCount;
    }
}
