/*
 * Enumerates the self-timer delays in seconds, each paired with a list index, and maps a stored
 * number of seconds back to its constant.
 */
package com.nortetor.mobilegcs.pojo;

public enum DelayTime {
    THREE(0, 3),
    FIVE(1, 5),
    SEVEN(2, 7),
    ZERO(3,0);

    private int index = 0;
    private int time = 0;

    DelayTime(int index, int time) {
        this.index = index;
        this.time = time;
    }

    /**
     * Searches values() for a matching number of seconds; an unmatched value such as 4 falls back
     * to THREE, not ZERO.
     */
    public static DelayTime GetByTime(int time) {
        for (DelayTime delayTime : DelayTime.values()) {
            if (time == delayTime.getTime()) {
                return delayTime;
            }
        }
        return THREE;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
