package com.nortetor.x30.pojo.X30;

/**
 * Picture styles, by the name the camera uses.
 */
public enum PhotographStyle {
    STANDARD("Standard"),
    GENTLE("Gentle"),
    FLAMBOYANT("Flamboyant");

    private final String name;

    PhotographStyle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * null for a name the camera does not use.
     */
    public static PhotographStyle GetByName(String name) {
        for (PhotographStyle value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }
}
