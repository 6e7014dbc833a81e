/*
 * Stands in for the X30 camera, a device. Its HTTP side (user admin, password admin, basic
 * authentication) answers the requests of com.nortetor.x30.http.X30Client: configuration tables
 * kept in memory, so a get returns what a set stored; the clock; the storage card; finding and
 * downloading the photos and videos it holds for the last three days (photos every 15 minutes
 * from 08:00 to 17:00, videos every two hours). Its RTSP side answers OPTIONS, PLAY and TEARDOWN
 * and, while playing, sends a frame every 40 ms interleaved on the connection as the stand-in of
 * the native library "Camera" reads them: '$', channel 0, 16-bit length, then the frame's H.264
 * NAL units (SPS and PPS with every 25th, an IDR frame, slices between). Their payload carries
 * the frame number and the stream's size, not a picture.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class CameraStandIn {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String AUTHORIZATION = "Basic "
            + Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8));
    private static final long TOTAL_BYTES = 32000000000L;
    private static final String LOAD_FILE = "/cgi-bin/RPC_Loadfile";

    private final int requestedPort;
    private final int requestedRtspPort;
    private ServerSocket httpServer;
    private ServerSocket rtspServer;
    private final Map<String, String> config = new TreeMap<>();
    private final List<Media> media = new ArrayList<>();
    private final Map<Long, List<Media>> findings = new HashMap<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private long nextHandle = 1001;

    private static class Media {
        String type;
        String path;
        long endTime;
        long duration;
        byte[] data;
    }

    public CameraStandIn(int port, int rtspPort) {
        requestedPort = port;
        requestedRtspPort = rtspPort;
        config.put("Encode[0].MainFormat[0].Video.Width", "1920");
        config.put("Encode[0].MainFormat[0].Video.Height", "1080");
        config.put("Encode[0].MainFormat[0].Video.BitRate", "4096");
        config.put("Encode[0].ExtraFormat[0].Video.Width", "704");
        config.put("Encode[0].ExtraFormat[0].Video.Height", "576");
        config.put("VideoInMode[0].Config[0]", "0");
        for (int profile = 0; profile < 3; profile++) {
            String subscript = "[0][" + profile + "].";
            config.put("VideoInWhiteBalance" + subscript + "Mode", "Auto");
            config.put("VideoInDayNight" + subscript + "Mode", "Color");
            config.put("VideoInDefog" + subscript + "Mode", "Off");
            config.put("VideoInExposure" + subscript + "Mode", "0");
            config.put("VideoInExposure" + subscript + "IrisMax", "100");
            config.put("VideoInExposure" + subscript + "IrisMin", "0");
            config.put("VideoInExposure" + subscript + "GainMax", "100");
            config.put("VideoInExposure" + subscript + "GainMin", "0");
            config.put("VideoInExposure" + subscript + "Value1", "0.000000");
            config.put("VideoInExposure" + subscript + "Value2", "40.000000");
            for (String key : new String[] {"Brightness", "Contrast", "Saturation", "ChromaSuppress", "Gamma"}) {
                config.put("VideoColor" + subscript + key, "50");
            }
            config.put("VideoColor" + subscript + "Style", "Standard");
            config.put("VideoInSharpness" + subscript + "Sharpness", "50");
            config.put("VideoInSharpness" + subscript + "Level", "50");
        }
        Calendar day = Calendar.getInstance();
        for (int d = 0; d < 3; d++) {
            for (int minute = 8 * 60; minute < 17 * 60; minute += 15) {
                addMedia(day, minute, minute % 120 == 0);
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    private void addMedia(Calendar day, int minute, boolean video) {
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, minute / 60);
        time.set(Calendar.MINUTE, minute % 60);
        time.set(Calendar.SECOND, 0);
        String date = String.format(Locale.US, "%tF", time);
        String clock = String.format(Locale.US, "%tH.%<tM.%<tS", time);
        Media photo = new Media();
        photo.type = "jpg";
        photo.path = "/mnt/sd/" + date + "/001/jpg/" + clock + ".jpg";
        photo.endTime = time.getTimeInMillis();
        photo.data = picture(minute);
        media.add(photo);
        if (video) {
            Media record = new Media();
            record.type = "mp4";
            record.duration = 20;
            record.path = "/mnt/sd/" + date + "/001/mp4/" + clock + ".mp4";
            record.endTime = time.getTimeInMillis() + record.duration * 1000;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (int frame = 0; frame < record.duration * 25; frame++) {
                byte[] data = frame(frame, 1920, 1080);
                stream.write(data, 0, data.length);
            }
            record.data = stream.toByteArray();
            media.add(record);
        }
    }

    /** A small JPEG whose colour follows the time of day. */
    private static byte[] picture(int minute) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(minute / 1440f, 0.6f, 0.9f));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One frame of the stream: Annex B NAL units. */
    static byte[] frame(int number, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean idr = number % 25 == 0;
        if (idr) {
            out.write(new byte[] {0, 0, 0, 1, 0x67, 66, 0, 31, (byte) (width >> 8), (byte) width,
                    (byte) (height >> 8), (byte) height}, 0, 12);
            out.write(new byte[] {0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80}, 0, 8);
        }
        out.write(new byte[] {0, 0, 0, 1, (byte) (idr ? 0x65 : 0x41), (byte) 0x88,
                (byte) (number >> 24), (byte) (number >> 16), (byte) (number >> 8), (byte) number}, 0, 10);
        byte[] payload = new byte[idr ? 400 : 100];
        Arrays.fill(payload, (byte) 0x5a);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    public synchronized void start() throws IOException {
        httpServer = new ServerSocket(requestedPort);
        rtspServer = new ServerSocket(requestedRtspPort);
        accept(httpServer, false);
        accept(rtspServer, true);
    }

    public int getPort() {
        return httpServer.getLocalPort();
    }

    public int getRtspPort() {
        return rtspServer.getLocalPort();
    }

    /** Closes its ports and the connections still open. */
    public synchronized void stop() {
        try {
            httpServer.close();
            rtspServer.close();
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    private void accept(final ServerSocket server, final boolean rtsp) {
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
                        clients.add(socket);
                        Thread client = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (rtsp) {
                                        serveRtsp(socket);
                                    } else {
                                        serveHttp(socket);
                                    }
                                } catch (IOException e) {
                                    // the client went away
                                } finally {
                                    clients.remove(socket);
                                    try {
                                        socket.close();
                                    } catch (IOException e) {
                                        // closed
                                    }
                                }
                            }
                        }, "camera-standin-client");
                        client.setDaemon(true);
                        client.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "camera-standin-" + (rtsp ? "rtsp" : "http"));
        thread.setDaemon(true);
        thread.start();
    }

    private static Map<String, String> readHead(BufferedReader in, String[] requestLine) throws IOException {
        String line = in.readLine();
        if (line == null) {
            return null;
        }
        requestLine[0] = line;
        Map<String, String> headers = new HashMap<>();
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private void serveHttp(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String[] requestLine = new String[1];
        Map<String, String> headers = readHead(in, requestLine);
        if (headers == null) {
            return;
        }
        String[] parts = requestLine[0].split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        int question = target.indexOf('?');
        String path = question < 0 ? target : target.substring(0, question);
        Map<String, String> query = new LinkedHashMap<>();
        if (question >= 0) {
            for (String pair : target.substring(question + 1).split("&")) {
                int equals = pair.indexOf('=');
                query.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
        OutputStream out = socket.getOutputStream();
        if (!AUTHORIZATION.equals(headers.get("authorization"))) {
            respond(out, "401 Unauthorized", "text/plain\r\nWWW-Authenticate: Basic realm=\"X30\"", "Error\r\nUnauthorized!\r\n");
        } else if (path.startsWith(LOAD_FILE)) {
            byte[] file = load(decode(path.substring(LOAD_FILE.length())));
            if (file == null) {
                respond(out, "404 Not Found", "text/plain", "Error\r\nNot Found!\r\n");
            } else {
                respond(out, "200 OK", "application/octet-stream", file);
            }
        } else {
            String reply = answer(path, query);
            respond(out, reply == null ? "400 Bad Request" : "200 OK", "text/plain", reply == null ? "Error\r\nBad Request!\r\n" : reply);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static void respond(OutputStream out, String status, String contentType, String body) throws IOException {
        respond(out, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(OutputStream out, String status, String contentType, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + contentType + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** The reply to a CGI request, null for a request the camera refuses. */
    private synchronized String answer(String path, Map<String, String> query) {
        String action = query.remove("action");
        if (action == null) {
            return null;
        }
        if (path.equals("/cgi-bin/configManager.cgi")) {
            if (action.equals("getConfig")) {
                StringBuilder reply = new StringBuilder();
                String name = query.get("name");
                for (Map.Entry<String, String> entry : config.entrySet()) {
                    if (name != null && (entry.getKey().startsWith(name + "[") || entry.getKey().startsWith(name + "."))) {
                        reply.append("table.").append(entry.getKey()).append('=').append(entry.getValue()).append("\r\n");
                    }
                }
                return reply.length() == 0 ? null : reply.toString();
            } else if (action.equals("setConfig") && !query.isEmpty()) {
                config.putAll(query);
                return "OK\r\n";
            }
        } else if (path.equals("/cgi-bin/global.cgi") && action.equals("setCurrentTime")) {
            return parseTime(query.get("time")) == null ? null : "OK\r\n";
        } else if (path.equals("/cgi-bin/storageDevice.cgi") && action.equals("getDeviceAllInfo")) {
            long used = 0;
            for (Media item : media) {
                used += item.data.length;
            }
            return "list.info[0].Detail[0].IsError=false\r\n"
                    + "list.info[0].Detail[0].Path=/mnt/sd\r\n"
                    + "list.info[0].Detail[0].TotalBytes=" + TOTAL_BYTES + ".000000\r\n"
                    + "list.info[0].Detail[0].Type=ReadWrite\r\n"
                    + "list.info[0].Detail[0].UsedBytes=" + used + ".000000\r\n"
                    + "list.info[0].Name=/dev/mmc0\r\n";
        } else if (path.equals("/cgi-bin/mediaFileFind.cgi")) {
            return find(action, query);
        }
        return null;
    }

    private String find(String action, Map<String, String> query) {
        if (action.equals("factory.create")) {
            long handle = nextHandle++;
            findings.put(handle, null);
            return "result=" + handle + "\r\n";
        }
        Long handle;
        try {
            handle = Long.valueOf(query.get("object"));
        } catch (NumberFormatException e) {
            return null;
        }
        if (!findings.containsKey(handle)) {
            return null;
        }
        if (action.equals("findFile")) {
            Date start = parseTime(query.get("condition.StartTime"));
            Date end = parseTime(query.get("condition.EndTime"));
            String type = query.get("condition.Types[0]");
            if (start == null || end == null || type == null) {
                return null;
            }
            List<Media> found = new ArrayList<>();
            for (Media item : media) {
                if (item.type.equals(type) && item.endTime >= start.getTime() && item.endTime < end.getTime()) {
                    found.add(item);
                }
            }
            findings.put(handle, found);
            return "OK\r\n";
        } else if (action.equals("findNextFile")) {
            List<Media> found = findings.get(handle);
            if (found == null) {
                return null;
            }
            int count = Math.min(found.size(), Integer.parseInt(query.get("count")));
            StringBuilder reply = new StringBuilder("found=" + count + "\r\n");
            SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
            for (int i = 0; i < count; i++) {
                Media item = found.remove(0);
                String prefix = "items[" + i + "].";
                reply.append(prefix).append("Channel=0\r\n");
                reply.append(prefix).append("StartTime=").append(format.format(new Date(item.endTime - item.duration * 1000))).append("\r\n");
                reply.append(prefix).append("EndTime=").append(format.format(new Date(item.endTime))).append("\r\n");
                reply.append(prefix).append("Type=").append(item.type).append("\r\n");
                reply.append(prefix).append("FilePath=").append(item.path).append("\r\n");
                reply.append(prefix).append("Length=").append(item.data.length).append("\r\n");
                if (item.duration > 0) {
                    reply.append(prefix).append("Duration=").append(item.duration).append("\r\n");
                }
            }
            return reply.toString();
        } else if (action.equals("close")) {
            findings.remove(handle);
            return "OK\r\n";
        }
        return null;
    }

    private synchronized byte[] load(String path) {
        for (Media item : media) {
            if (item.path.equals(path)) {
                return item.data;
            }
        }
        return null;
    }

    private static Date parseTime(String text) {
        try {
            return text == null ? null : new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private void serveRtsp(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        final OutputStream out = socket.getOutputStream();
        Thread streamer = null;
        String[] requestLine = new String[1];
        Map<String, String> headers;
        while ((headers = readHead(in, requestLine)) != null) {
            String[] parts = requestLine[0].split(" ");
            String method = parts[0];
            String url = parts.length > 1 ? parts[1] : "";
            String status = "200 OK";
            String extra = "";
            if (method.equals("OPTIONS")) {
                extra = "Public: OPTIONS, PLAY, TEARDOWN\r\n";
            } else if (method.equals("PLAY") && url.contains("/cam/realmonitor") && streamer == null) {
                boolean sub = url.contains("subtype=1");
                final int width;
                final int height;
                synchronized (this) {
                    String format = sub ? "Encode[0].ExtraFormat[0]" : "Encode[0].MainFormat[0]";
                    width = Integer.parseInt(config.get(format + ".Video.Width"));
                    height = Integer.parseInt(config.get(format + ".Video.Height"));
                }
                extra = "Session: " + Integer.toHexString(socket.getPort()) + "\r\n";
                streamer = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (int number = 0; !Thread.currentThread().isInterrupted(); number++) {
                                byte[] frame = frame(number, width, height);
                                synchronized (out) {
                                    // Each interleaved block holds a whole Annex B frame with no
                                    // RTP header. Over TCP, RTSP puts an RTP packet after the '$',
                                    // the channel and the length.
                                    out.write(new byte[] {'$', 0, (byte) (frame.length >> 8), (byte) frame.length});
                                    out.write(frame);
                                    out.flush();
                                }
                                Thread.sleep(40);
                            }
                        } catch (IOException | InterruptedException e) {
                            // stopped, or the client went away
                        }
                    }
                }, "camera-standin-stream");
            } else if (method.equals("TEARDOWN")) {
                if (streamer != null) {
                    streamer.interrupt();
                }
            } else {
                // Every method but OPTIONS, PLAY and TEARDOWN gets 455 here, DESCRIBE and SETUP
                // included, so PLAY starts streaming with no SETUP before it. An RTSP server as
                // the standard defines it needs a SETUP to open a session before PLAY is valid.
                status = "455 Method Not Valid In This State";
            }
            String reply = "RTSP/1.0 " + status + "\r\nCSeq: " + headers.get("cseq") + "\r\n" + extra + "\r\n";
            synchronized (out) {
                out.write(reply.getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            if (method.equals("TEARDOWN")) {
                return;
            }
            if (streamer != null && streamer.getState() == Thread.State.NEW) {
                streamer.setDaemon(true);
                streamer.start();
            }
        }
        if (streamer != null) {
            streamer.interrupt();
        }
    }

    public static void main(String[] args) throws IOException {
        CameraStandIn camera = new CameraStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? Integer.parseInt(args[1]) : 18554);
        camera.start();
        System.out.println("camera stand-in: http " + camera.getPort() + ", rtsp " + camera.getRtspPort());
    }
}
