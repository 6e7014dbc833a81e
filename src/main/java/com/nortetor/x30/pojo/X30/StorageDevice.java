/*
 * Mutable holder for the storage card's state, filled through setters: an error flag, a read/write
 * type string, and total and used bytes.
 */
package com.nortetor.x30.pojo.X30;

/**
 * The camera's storage card: used and total bytes.
 */
public class StorageDevice {

    private boolean error = false;
    /**
     * Byte counts are longs, starting at 0, so sizes beyond the int range fit.
     */
    private long totalBytes = 0;
    private long usedBytes = 0;
    private String rwType = null;

    public void setError(boolean error) {
        this.error = error;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getUsedBytes() {
        return usedBytes;
    }

    public void setUsedBytes(long usedBytes) {
        this.usedBytes = usedBytes;
    }

    public void setRwType(String rwType) {
        this.rwType = rwType;
    }
}
