package com.nortetor.x30.http;

import static org.junit.Assert.assertEquals;

import com.nortetor.x30.Recorder;
import com.nortetor.x30.pojo.X30.Defog;
import com.nortetor.x30.setting.CameraSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply rules of X30Client, against a server that answers every request with the reply set. */
@RunWith(RobolectricTestRunner.class)
public class X30ClientTest {

    private final Recorder recorder = new Recorder();
    private final CameraSetting.CameraSettingCallback callback = recorder.as(CameraSetting.CameraSettingCallback.class);
    private ServerSocket server;
    private volatile String reply;
    private X30Client client;

    @Before
    public void startServer() throws IOException {
        server = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                    while (!in.readLine().isEmpty()) {
                        // the request's head
                    }
                    byte[] body = reply.getBytes(StandardCharsets.US_ASCII);
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(body);
                } catch (IOException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        String port = System.getProperty("gcs.camera.http.port");
        System.setProperty("gcs.camera.http.port", String.valueOf(server.getLocalPort()));
        client = new X30Client();
        System.setProperty("gcs.camera.http.port", port);
    }

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    @Test
    public void repliesAreReadInCrlfLines() {
        reply = "table.VideoInMode[0].Config[0]=2\r\ntable.VideoInMode[0].Config[1]=0\r\n";
        client.getVideoInModeConfig(callback);
        assertEquals(2, recorder.next("onGetVideoModeConfig"));

        reply = "table.VideoInMode[0].Config[0]=2\ntable.VideoInMode[0].Config[1]=0\n";
        client.getVideoInModeConfig(callback);
        assertEquals(-1, recorder.next("onGetVideoModeConfig"));
    }

    @Test
    public void aSetSucceedsOnlyWhenTheReplyStartsWithOk() {
        reply = "Error\r\nBad Request!\r\n";
        client.setVideoInDefog(0, Defog.AUTO, callback);
        assertEquals(false, recorder.next("onSetX30Parameter"));

        reply = "OK\r\n";
        client.setVideoInDefog(0, Defog.AUTO, callback);
        assertEquals(true, recorder.next("onSetX30Parameter"));
    }
}
