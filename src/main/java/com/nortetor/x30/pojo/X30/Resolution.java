package com.nortetor.x30.pojo.X30;

/**
 * Video resolutions of the camera. SD is the camera's sub stream; HD and FHD are sizes of its
 * main stream. The index is what the app stores.
 */
public enum Resolution {
    SD(0, 704, 576, "D1", 1024),
    HD(1, 1280, 720, "720P", 2048),
    FHD(2, 1920, 1080, "1080P", 4096);

    private final int index;
    private final int width;
    private final int height;
    private final String resolution;
    private final int stream;

    Resolution(int index, int width, int height, String resolution, int stream) {
        this.index = index;
        this.width = width;
        this.height = height;
        this.resolution = resolution;
        this.stream = stream;
    }

    public int getIndex() {
        return index;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Bit rate in kbit/s.
     */
    public int getStream() {
        return stream;
    }

    public static Resolution GetByIndex(int index) {
        for (Resolution resolution : values()) {
            if (resolution.index == index) {
                return resolution;
            }
        }
        return SD;
    }

    /**
     * The largest resolution whose height the given size reaches; SD below 720 lines.
     */
    public static Resolution GetBySize(int width, int height) {
        if (height >= FHD.height) {
            return FHD;
        }
        return height >= HD.height ? HD : SD;
    }
}
