package com.nortetor.x30.pojo.X30;

/**
 * Size of the camera's main stream, read from the Encode table.
 */
public class VideoParameter {

    private static final String WIDTH_KEY = "table.Encode[0].MainFormat[0].Video.Width=";
    private static final String HEIGHT_KEY = "table.Encode[0].MainFormat[0].Video.Height=";

    private int width = 0;
    private int height = 0;

    /**
     * Reads the CRLF separated reply; false unless both width and height are there.
     */
    public boolean parse(String reply) {
        if (reply == null || reply.isEmpty()) {
            return false;
        }
        width = 0;
        height = 0;
        for (String line : reply.split("\r\n")) {
            if (line.startsWith(WIDTH_KEY)) {
                width = Integer.parseInt(line.substring(WIDTH_KEY.length()));
            } else if (line.startsWith(HEIGHT_KEY)) {
                height = Integer.parseInt(line.substring(HEIGHT_KEY.length()));
            }
        }
        return width > 0 && height > 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
