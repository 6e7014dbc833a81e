/*
 * Stands in for the Rainbow radio, a device: a telnet server with the prompts of
 * com.nortetor.x30.telnet.TelnetConstant ("UserDevice login:", "Password:", "UserDevice>",
 * "Login incorrect"), user admin and the password it is given (12345 as the radio ships). Logged
 * in, it answers AT+MWSTATUS with the echo, the link state and its signal level, then OK:
 * "Connection Status : Connected" and "RSSI (dBm) : -62", "Disconnected" at -100 dBm or less.
 * Other commands get "ERROR: Invalid command".
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class RadioStandIn {

    private static final String PROMPT = "\r\nUserDevice> ";

    private final int requestedPort;
    private final String password;
    private volatile int rssi = -62;
    private ServerSocket server;

    public RadioStandIn(int port) {
        this(port, "12345");
    }

    public RadioStandIn(int port, String password) {
        this.requestedPort = port;
        this.password = password;
    }

    /** The signal level it reports, in dBm. */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public synchronized void start() throws IOException {
        server = new ServerSocket(requestedPort);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        if (server.isClosed()) {
                            // accepted while stop() closed the server
                            socket.close();
                            break;
                        }
                        Thread session = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    serve(socket);
                                } catch (IOException e) {
                                    // the client went away
                                } finally {
                                    try {
                                        socket.close();
                                    } catch (IOException e) {
                                        // closed
                                    }
                                }
                            }
                        }, "radio-standin-session");
                        session.setDaemon(true);
                        session.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "radio-standin");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
        OutputStream out = socket.getOutputStream();
        boolean loggedIn = false;
        while (!loggedIn) {
            send(out, "\r\nUserDevice login: ");
            String user = in.readLine();
            send(out, "Password: ");
            String pwd = in.readLine();
            if (user == null || pwd == null) {
                return;
            }
            loggedIn = user.trim().equals("admin") && pwd.trim().equals(password);
            if (!loggedIn) {
                send(out, "\r\nLogin incorrect\r\n");
            }
        }
        send(out, PROMPT);
        String command;
        while ((command = in.readLine()) != null) {
            command = command.trim();
            if (command.isEmpty()) {
                send(out, PROMPT);
            } else if (command.equals("AT+MWSTATUS")) {
                int level = rssi;
                send(out, command + "\r\nConnection Status : " + (level > -100 ? "Connected" : "Disconnected")
                        + "\r\nRSSI (dBm)        : " + level + "\r\nOK" + PROMPT);
            } else {
                send(out, command + "\r\nERROR: Invalid command" + PROMPT);
            }
        }
    }

    private static void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    public static void main(String[] args) throws IOException {
        RadioStandIn radio = new RadioStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 18023);
        radio.start();
        System.out.println("radio stand-in: telnet " + radio.getPort());
    }
}
