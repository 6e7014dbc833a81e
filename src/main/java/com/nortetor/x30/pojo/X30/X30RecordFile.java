/*
 * Holds a recorded file's duration on top of the X30File fields, and turns a count of seconds into
 * zero-padded hours, minutes and seconds text.
 */
package com.nortetor.x30.pojo.X30;

public class X30RecordFile extends X30File {

    // 时长
    private long duration = 0;

    public X30RecordFile() {
        super();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Works on the count it is given, not on the stored duration; for example 3725 gives s = 5, m
     * = 62 then 2, h = 1, so "01:02:05".
     */
    public String formatSeconds(long seconds) {
        String displayedTime = "%02d:%02d:%02d";

        long h = 0, m = 0, s = 0;
        if (seconds >= 60) {
            s = seconds % 60;

            m = seconds / 60;
            if (m >= 60) {
                m = m % 60;

                h = seconds / 60 / 60;
                displayedTime = String.format(displayedTime, h, m, s);
            } else {
                h = 0;
                displayedTime = String.format(displayedTime, h, m, s);
            }
        } else {
            displayedTime = String.format(displayedTime, h, m, seconds);
        }

        return displayedTime;
    }
}
