package com.nortetor.x30.pojo.X30;

/**
 * Exposure modes, by the number the camera uses.
 */
public enum Exposure {
    AUTO(0),
    APERTURE(5),
    SHUTTER(6),
    GAIN(7);

    private final int value;

    Exposure(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * AUTO for a number the app has no mode for.
     */
    public static Exposure GetByValue(int value) {
        for (Exposure exposure : values()) {
            if (exposure.value == value) {
                return exposure;
            }
        }
        return AUTO;
    }
}
