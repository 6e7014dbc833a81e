package com.nortetor.x30.pojo.X30;

/**
 * Kinds of media files on the camera, by the type name the camera uses.
 */
public enum X30FileType {
    JPEG("jpg"),
    MP4("mp4");

    private final String type;

    X30FileType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static X30FileType GetByType(String type) {
        for (X30FileType fileType : values()) {
            if (fileType.type.equals(type)) {
                return fileType;
            }
        }
        return null;
    }
}
