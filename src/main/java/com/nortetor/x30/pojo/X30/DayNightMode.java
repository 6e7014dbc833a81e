package com.nortetor.x30.pojo.X30;

/**
 * Colour or black-and-white picture, by the name the camera uses.
 */
public enum DayNightMode {
    COLOR("Color"),
    BLACKWHITE("BlackWhite");

    private final String name;

    DayNightMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * null for a name the camera does not use.
     */
    public static DayNightMode GetByName(String name) {
        for (DayNightMode value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }
}
