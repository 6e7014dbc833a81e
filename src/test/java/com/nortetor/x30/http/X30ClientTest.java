/*
 * Each test sets the reply, calls an X30Client method with a callback built by Recorder, and waits
 * for the recorded callback while the main looper runs. The server thread keeps each request line
 * so that a test can check what was sent.
 */
package com.nortetor.x30.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortetor.x30.Recorder;
import com.nortetor.x30.pojo.X30.Defog;
import com.nortetor.x30.pojo.X30.ExposureDetail;
import com.nortetor.x30.pojo.X30.X30PictureFile;
import com.nortetor.x30.setting.CameraSetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply rules of X30Client, against a server that answers every request with the reply set. */
@RunWith(RobolectricTestRunner.class)
public class X30ClientTest {

    /**
     * Recorder stands behind the callback: each callback method that is called is stored by name,
     * and next takes the arguments of that method's next call in order.
     */
    private final Recorder recorder = new Recorder();
    private final CameraSetting.CameraSettingCallback callback = recorder.as(CameraSetting.CameraSettingCallback.class);
    private ServerSocket server;
    /**
     * These are volatile because the server thread reads reply and writes request while the test
     * thread does the opposite.
     */
    private volatile String reply;
    private volatile String request;
    private X30Client client;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port.
        server = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (true) {
                // There is one connection per request: the server reads the request line, skips
                // head lines up to the empty line, then sends the current reply and closes the
                // socket, which together with Connection: close marks the end of the reply.
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                    request = in.readLine();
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
        // The thread is a daemon so that, while it is blocked in accept, it does not keep the JVM
        // alive.
        thread.setDaemon(true);
        thread.start();
        // The port property is pointed at this server only around the constructor and is then put
        // back, so that other code reading it sees the earlier value.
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
        // With CRLF line ends the first Config value is read as 2; the same text with bare LF line
        // ends gives -1, so a reply is split into lines only at CRLF.
        reply = "table.VideoInMode[0].Config[0]=2\r\ntable.VideoInMode[0].Config[1]=0\r\n";
        client.getVideoInModeConfig(callback);
        assertEquals(2, recorder.next("onGetVideoModeConfig"));

        reply = "table.VideoInMode[0].Config[0]=2\ntable.VideoInMode[0].Config[1]=0\n";
        client.getVideoInModeConfig(callback);
        assertEquals(-1, recorder.next("onGetVideoModeConfig"));
    }

    @Test
    public void aSetSucceedsOnlyWhenTheReplyStartsWithOk() {
        // A reply starting with Error reports false through onSetX30Parameter, and one starting
        // with OK reports true.
        reply = "Error\r\nBad Request!\r\n";
        client.setVideoInDefog(0, Defog.AUTO, callback);
        assertEquals(false, recorder.next("onSetX30Parameter"));

        reply = "OK\r\n";
        client.setVideoInDefog(0, Defog.AUTO, callback);
        assertEquals(true, recorder.next("onSetX30Parameter"));
    }

    @Test
    public void shutterValuesGoOutWithAPointUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // Under the German locale, 0.5 formats as 0,500000, yet the request must still carry
        // Value1=0.500000 and Value2=40.000000, with six decimals and a point.
        Locale.setDefault(Locale.GERMANY);
        try {
            ExposureDetail exposure = new ExposureDetail();
            exposure.setShutterMin(0.5);
            exposure.setShutterMax(40);
            reply = "OK\r\n";
            client.setVideoInExposure(0, exposure, callback);
            assertEquals(true, recorder.next("onSetX30Parameter"));
            // The space after Value2=40.000000 is the one before the HTTP version on the request
            // line, so Value2 is the last query parameter.
            assertTrue(request, request.contains("Value1=0.500000&") && request.contains("Value2=40.000000 "));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aDownloadThatCannotBeWrittenReportsFailure() throws IOException {
        X30PictureFile file = new X30PictureFile();
        file.setPath("/mnt/sd/a.jpg");
        reply = "jpeg";
        // A temporary file is passed where a directory path is expected, so the download has
        // nowhere to write; the test waits for onDownloadFileFailure and fails after 20 s if it
        // never comes.
        File notADir = Files.createTempFile("x30", ".jpg").toFile();
        client.downloadFileFromX30(notADir.getPath(), file, callback);
        recorder.await("onDownloadFileFailure");
    }
}
