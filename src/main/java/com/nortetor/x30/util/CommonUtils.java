package com.nortetor.x30.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    /**
     * The camera's time format, set by the locale request before the time is sent.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The phone's local time in the camera's format.
     */
    public static String GetCurrentTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Milliseconds of a time in the camera's format, 0 when it cannot be read.
     */
    public static long DataToTimestamp(String date) {
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
