package com.nortetor.x30.pojo.X30;

/**
 * White balance modes, by the name the camera uses.
 */
public enum WhiteBalance {
    AUTO("Auto"),
    INDOOR("Indoor"),
    OUTDOOR("Outdoor");

    private final String name;

    WhiteBalance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * null for a name the camera does not use.
     */
    public static WhiteBalance GetByName(String name) {
        for (WhiteBalance value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }
}
