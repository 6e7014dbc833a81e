/*
 * Abstract base for a media file: path, length, last timestamp and type string, all set through
 * setters and starting as null or 0.
 */
package com.nortetor.x30.pojo.X30;

/**
 * A media file on the camera's storage.
 */
public abstract class X30File {

    private String path = null;
    private long length = 0;
    private long lastTimestamp = 0;
    private String type = null;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The last segment of the path.
     */
    public String getFileTitle() {
        // Takes the text after the last slash: "/a/b.jpg" gives "b.jpg", a path with no slash is
        // returned whole since lastIndexOf gives -1, and a trailing slash gives "".
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
