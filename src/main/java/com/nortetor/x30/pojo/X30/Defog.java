package com.nortetor.x30.pojo.X30;

/**
 * Defog modes, by the name the camera uses.
 */
public enum Defog {
    AUTO("Auto"),
    OFF("Off");

    private final String name;

    Defog(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * null for a name the camera does not use.
     */
    public static Defog GetByName(String name) {
        for (Defog value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }
}
