package com.nortetor.open.link;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One way of carrying the link's bytes to and from the flight controller. open() and read() block,
 * so they run on the link's own thread.
 */
public abstract class Transport {
    protected InputStream in;
    protected OutputStream out;

    public abstract void open() throws IOException;

    // fills buffer with what arrives next; -1 once the link has ended
    public int read(byte[] buffer) throws IOException {
        return in.read(buffer);
    }

    public void write(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    public abstract void close();
}
