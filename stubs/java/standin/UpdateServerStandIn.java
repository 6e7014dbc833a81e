/*
 * Stand-in for the update server that com.nortetor.tupdate.TUpdate asks (gcs.update.url): a
 * localhost HTTP server. GET /version.json answers the newest version's number, name and download
 * address as JSON {versionCode, versionName, updateUrl}; the download address,
 * /mobilegcs-<versionName>.apk, answers a placeholder file, as no newer build of the app exists here.
 * Run: main([port [versionCode [versionName]]]), defaults 18090 (the tests' gcs.update.url), 2, 1.1.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class UpdateServerStandIn {

    private final int port;
    private final int versionCode;
    private final String versionName;
    private HttpServer server;

    /**
     * @param port 0 for a free port
     */
    public UpdateServerStandIn(int port, int versionCode, String versionName) {
        this.port = port;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String apkPath = "/mobilegcs-" + versionName + ".apk";
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                if (path.equals("/version.json")) {
                    JsonObject version = new JsonObject();
                    version.addProperty("versionCode", versionCode);
                    version.addProperty("versionName", versionName);
                    version.addProperty("updateUrl", "http://127.0.0.1:" + getPort() + apkPath);
                    body = version.toString().getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                } else if (path.equals(apkPath)) {
                    body = ("placeholder for the package of version " + versionName + "\n").getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        UpdateServerStandIn standIn = new UpdateServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 18090,
                args.length > 1 ? Integer.parseInt(args[1]) : 2, args.length > 2 ? args[2] : "1.1");
        standIn.start();
        System.out.println("update server stand-in: http://127.0.0.1:" + standIn.getPort() + "/version.json");
    }
}
