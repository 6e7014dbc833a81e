/*
 * Carries the link over one TCP socket to host:port and hands the socket's streams to the base
 * class for reading and writing.
 */
package com.nortetor.open.link;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The Rainbow radio's link: a TCP connection to the flight controller.
 */
public class TcpTransport extends Transport {
    private static final int CONNECT_TIMEOUT = 5000;
    private final String host;
    private final int port;
    /**
     * Created once with the object; a closed Socket cannot connect again, so each new attempt
     * needs a new TcpTransport.
     */
    private final Socket socket = new Socket();

    public TcpTransport(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void open() throws IOException {
        // Blocks for at most CONNECT_TIMEOUT ms (5 s) before throwing.
        socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        in = socket.getInputStream();
        out = socket.getOutputStream();
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
