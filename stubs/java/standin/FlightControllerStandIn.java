/*
 * Stand-in for the flight controller, a device that can't be had here. It is a TCP server on this
 * machine that speaks the SDK's link protocol (frames as com.nortetor.open.link.TXGCodec describes
 * them) and flies a small state model: landed and locked, take-off, loiter (steered by the virtual
 * joystick), click-fly, a mission over the uploaded waypoints with its waypoint number, pause,
 * resume, return home and landing. It streams pose, state, GPS and gimbal telemetry five times a
 * second and acks every command with a TXGResultCode. The gimbal camera keeps what its commands
 * change (zoom, focus mode, photos taken, recording, follow or tracking mode; getters for tests),
 * and its range finder measures the ground where the gimbal looks down.
 *
 * Alone: java -cp target/classes standin.FlightControllerStandIn [port]   (default gcs.fcc.port, 5760)
 * In-process: new FlightControllerStandIn(0).start(), getPort(), stop().
 */
package standin;

import com.nortetor.open.api.ControlApi;
import com.nortetor.open.api.model.TXGResultCode;
import com.nortetor.open.api.type.FlightMode;
import com.nortetor.open.link.TXGCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static com.nortetor.open.api.index.TXGTelemetryType.TXG_MSG_GPS_DATA_CONTROL;
import static com.nortetor.open.api.index.TXGTelemetryType.TXG_MSG_POSE_CONTROL;
import static com.nortetor.open.api.index.TXGTelemetryType.TXG_MSG_PTZ_CONTROL;
import static com.nortetor.open.api.index.TXGTelemetryType.TXG_MSG_STATUS_MONITOR_CONTROL;
import static com.nortetor.open.api.index.TXGTelemetryType.mapping;

public class FlightControllerStandIn {
    public static final double HOME_LAT = 22.5430;
    public static final double HOME_LON = 113.9520;
    private static final double METRES_PER_DEGREE = 111320;
    private static final long TICK_MS = 200;
    // fly status: index of the SDK's R.array.fly_status
    private static final int LANDED = 0, TAKING_OFF = 1, HOVERING = 2, FLYING_TO_POINT = 3,
            ON_MISSION = 4, RETURNING = 5, LANDING = 6;

    private final ServerSocket server;
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
    private volatile OutputStream client;
    private int telemetrySeq;

    // the state model, guarded by this
    private double lat = HOME_LAT, lon = HOME_LON;
    private float alt, heading, speedNorth, speedEast, climbRate, flightDistance;
    private int mode = FlightMode.STABILIZE.ordinal(), status = LANDED, ticks, wpNo;
    private boolean landed = true, locked = true;
    private double targetLat, targetLon;
    private float targetAlt, targetSpeed;
    private float stickNorth, stickEast, stickDown;
    private float ptzPitch, ptzYaw, ptzPitchRate, ptzYawRate;
    // the gimbal camera: zoom (1x to 30x) and its rate per second, the last focus and mode actions
    private float zoom = 1, zoomRate;
    private int focus = ControlApi.PTZ_FOCUS_AUTO, gimbalMode, photos, photoDelayTicks;
    private boolean recording;
    // uploaded waypoints: lat, lon, alt, speed
    private final List<double[]> route = new ArrayList<>();
    private int routeSize;

    public FlightControllerStandIn(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("gcs.fcc.port", 5760);
        FlightControllerStandIn standIn = new FlightControllerStandIn(port);
        standIn.start();
        System.out.println("flight controller stand-in on 127.0.0.1:" + standIn.getPort());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "FlightControllerStandIn").start();
        ticker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        ticker.shutdownNow();
        try {
            server.close();
            if (client != null) {
                client.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // one app at a time; a new connection takes over
    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                if (client != null) {
                    client.close();
                }
                client = socket.getOutputStream();
                serve(socket.getInputStream());
            }
        } catch (IOException e) {
            // server closed
        }
    }

    private void serve(final InputStream in) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TXGCodec codec = new TXGCodec();
                byte[] buffer = new byte[1024];
                try {
                    int count;
                    while ((count = in.read(buffer)) >= 0) {
                        for (TXGCodec.Frame frame : codec.feed(buffer, count)) {
                            int code = command(frame.id, frame.payload);
                            send(TXGCodec.MSG_ACK, frame.seq, TXGCodec.payload(5).put((byte) frame.id).putInt(code));
                        }
                    }
                } catch (IOException e) {
                    // the app went away
                }
            }
        }).start();
    }

    private void send(int msgId, int seq, ByteBuffer payload) {
        OutputStream out = client;
        if (out == null) {
            return;
        }
        try {
            synchronized (out) {
                out.write(TXGCodec.encode(msgId, seq, payload.array()));
                out.flush();
            }
        } catch (IOException e) {
            client = null;
        }
    }

    // carries out one command and gives its result code
    private synchronized int command(int id, ByteBuffer p) {
        switch (id) {
            case TXGCodec.CMD_TAKE_OFF:
                if (!landed) {
                    return TXGResultCode.TXG_CODE_DRONE_HAS_TAKE_OFF;
                }
                targetAlt = p.getFloat();
                fly(FlightMode.LOITER, TAKING_OFF);
                return TXGResultCode.TXG_CODE_SUCCESS;
            case TXGCodec.CMD_CLICK_FLY:
                if (mode == FlightMode.GUIDED.ordinal()) {
                    return TXGResultCode.TXG_CODE_ON_FLY_TO_WPS;
                }
                targetLat = p.getDouble();
                targetLon = p.getDouble();
                targetAlt = p.getFloat();
                targetSpeed = p.getFloat();
                fly(FlightMode.GUIDED, FLYING_TO_POINT);
                return TXGResultCode.TXG_CODE_SUCCESS;
            case TXGCodec.CMD_TURN_LIMIT_MODE:
                if (mode == FlightMode.LOITER.ordinal()) {
                    return TXGResultCode.TXG_CODE_HAS_TURN_LIMIT_MODE;
                }
                mode = FlightMode.LOITER.ordinal();
                status = landed ? LANDED : HOVERING;
                return TXGResultCode.TXG_CODE_SUCCESS;
            case TXGCodec.CMD_VIRTUAL_CONTROL:
                if (mode != FlightMode.LOITER.ordinal()) {
                    return TXGResultCode.TXG_CODE_NO_LIMIT_MODE;
                }
                stickNorth = p.getFloat();
                stickEast = p.getFloat();
                stickDown = p.getFloat();
                return TXGResultCode.TXG_CODE_SUCCESS;
            case TXGCodec.CMD_AUTO_RETURN:
                if (mode == FlightMode.RTL.ordinal()) {
                    return TXGResultCode.TXG_CODE_ON_TURN_BACK;
                } else if (landed) {
                    return TXGResultCode.TXG_CODE_HAS_RETURN_HOME;
                }
                fly(FlightMode.RTL, RETURNING);
                return TXGResultCode.TXG_CODE_SUCCESS;
            case TXGCodec.CMD_PAUSE_MISSION:
                if (mode != FlightMode.AUTO.ordinal()) {
                    return TXGResultCode.TXG_CODE_NO_PAUSE_MISSION;
                }
                fly(FlightMode.HYBRID, HOVERING);
                return TXGResultCode.TXG_CODE_SUCCESS;
            case TXGCodec.CMD_RESUME_MISSION:
                if (mode != FlightMode.HYBRID.ordinal()) {
                    return TXGResultCode.TXG_CODE_NO_RESUME_MISSION;
                }
                fly(FlightMode.AUTO, ON_MISSION);
                return TXGResultCode.TXG_CODE_SUCCESS;
            case TXGCodec.CMD_START_MISSION:
                if (route.isEmpty() || route.size() != routeSize) {
                    return TXGResultCode.TXG_CODE_FIRST_UPLOAD_WP;
                }
                wpNo = 1;
                fly(FlightMode.AUTO, ON_MISSION);
                return TXGResultCode.TXG_CODE_SUCCESS;
            case TXGCodec.CMD_ROUTE_GLOBAL:
                route.clear();
                routeSize = p.getInt();
                return TXGResultCode.TXG_CODE_SUCCESS;
            case TXGCodec.CMD_ROUTE_POINT:
                // wpNo, wpId, lat, lon, alt, delay, speed
                if (p.getInt() != route.size() + 1 || route.size() == routeSize) {
                    return TXGResultCode.TXG_CODE_UPLOAD_WAYPOINT_FAIL;
                }
                p.getInt();
                double pointLat = p.getDouble();
                double pointLon = p.getDouble();
                float pointAlt = p.getFloat();
                p.getShort();
                route.add(new double[]{pointLat, pointLon, pointAlt, p.getFloat()});
                return TXGResultCode.TXG_CODE_SUCCESS;
            case TXGCodec.CMD_PTZ:
                gimbal(p.get(), p);
                return TXGResultCode.TXG_CODE_SUCCESS;
            default:
                return TXGResultCode.TXG_CODE_CMD_UNSUPPORT;
        }
    }

    private void fly(FlightMode flightMode, int flyStatus) {
        mode = flightMode.ordinal();
        status = flyStatus;
        landed = false;
        locked = false;
    }

    private void gimbal(int action, ByteBuffer p) {
        switch (action) {
            case ControlApi.PTZ_CONTROL:
                ptzYawRate = p.getInt();
                ptzPitchRate = p.getInt();
                break;
            case ControlApi.PTZ_ONE_KEY_CENTER:
                ptzPitch = 0;
                ptzYaw = 0;
                break;
            case ControlApi.PTZ_ONE_KEY_ADJUST:
                // levels the gimbal, keeping its yaw
                ptzPitch = 0;
                break;
            case ControlApi.PTZ_ONE_KEY_DOWN:
                ptzPitch = -90;
                break;
            case ControlApi.PTZ_FINGER_ZOOM:
                // turns to the point (-100..100 of a 60 by 34 degree view at 1x) and doubles the zoom
                ptzYaw += p.getFloat() * 0.3f / zoom;
                ptzPitch += p.getFloat() * 0.17f / zoom;
                zoom = Math.min(30, zoom * 2);
                break;
            case ControlApi.PTZ_ZOOM_IN:
            case ControlApi.PTZ_ZOOM_OUT:
                zoomRate = action == ControlApi.PTZ_ZOOM_IN ? 1 : -1;
                break;
            case ControlApi.PTZ_STOP_ZOOM:
                zoomRate = 0;
                break;
            case ControlApi.PTZ_ZOOM_TO_ONE:
                zoom = 1;
                zoomRate = 0;
                break;
            case ControlApi.PTZ_FOCUS_AUTO:
            case ControlApi.PTZ_FOCUS_DISTANT:
            case ControlApi.PTZ_FOCUS_NEAR:
            case ControlApi.PTZ_FOCUS_FINGER:
                focus = action;
                break;
            case ControlApi.PTZ_PHOTO_ONCE:
                photos++;
                break;
            case ControlApi.PTZ_PHOTO_CONTINUOUS:
                photos += p.getInt();
                break;
            case ControlApi.PTZ_PHOTO_DELAY:
                photoDelayTicks = (int) (p.getInt() * 1000 / TICK_MS);
                break;
            case ControlApi.PTZ_VIDEO_START:
            case ControlApi.PTZ_VIDEO_STOP:
                recording = action == ControlApi.PTZ_VIDEO_START;
                break;
            case ControlApi.PTZ_FOLLOW_NOSE:
            case ControlApi.PTZ_START_TRACK:
                gimbalMode = action;
                break;
            case ControlApi.PTZ_STOP_TRACK:
                gimbalMode = 0;
                break;
        }
    }

    public synchronized float getZoom() {
        return zoom;
    }

    // the ControlApi action of the last focus command
    public synchronized int getFocus() {
        return focus;
    }

    public synchronized int getPhotos() {
        return photos;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    // ControlApi.PTZ_FOLLOW_NOSE or PTZ_START_TRACK while in that mode, else 0
    public synchronized int getGimbalMode() {
        return gimbalMode;
    }

    private synchronized void tick() {
        float dt = TICK_MS / 1000f;
        speedNorth = speedEast = climbRate = 0;
        ptzPitch = Math.max(-100, Math.min(75, ptzPitch + ptzPitchRate * dt));
        ptzYaw = Math.max(-175, Math.min(175, ptzYaw + ptzYawRate * dt));
        zoom = Math.max(1, Math.min(30, zoom + zoomRate * dt));
        if (photoDelayTicks > 0 && --photoDelayTicks == 0) {
            photos++;
        }
        if (!landed) {
            ticks++;
            if (mode == FlightMode.LOITER.ordinal() && status == TAKING_OFF) {
                if (moveTo(lat, lon, targetAlt, 3)) {
                    status = HOVERING;
                }
            } else if (mode == FlightMode.LOITER.ordinal()) {
                double speed = Math.sqrt(stickNorth * stickNorth + stickEast * stickEast + stickDown * stickDown);
                moveTo(lat + stickNorth * dt / METRES_PER_DEGREE, lon + stickEast * dt / metresPerDegreeLon(),
                        Math.max(0, alt - stickDown * dt), (float) speed);
            } else if (mode == FlightMode.GUIDED.ordinal()) {
                if (moveTo(targetLat, targetLon, targetAlt, targetSpeed)) {
                    fly(FlightMode.LOITER, HOVERING);
                }
            } else if (mode == FlightMode.AUTO.ordinal()) {
                double[] point = route.get(wpNo - 1);
                if (moveTo(point[0], point[1], (float) point[2], (float) point[3])) {
                    if (wpNo < route.size()) {
                        wpNo++;
                    } else {
                        fly(FlightMode.LOITER, HOVERING);
                    }
                }
            } else if (mode == FlightMode.RTL.ordinal()) {
                if (moveTo(HOME_LAT, HOME_LON, alt, 5)) {
                    fly(FlightMode.LAND, LANDING);
                }
            } else if (mode == FlightMode.LAND.ordinal() && moveTo(lat, lon, 0, 1.5f)) {
                mode = FlightMode.STABILIZE.ordinal();
                status = LANDED;
                landed = true;
                locked = true;
            }
        }
        float battery = 25.2f - ticks * 0.0005f;
        int seq = telemetrySeq++;
        send(mapping(TXG_MSG_POSE_CONTROL), seq, TXGCodec.payload(44).putDouble(lat).putDouble(lon)
                .putFloat(alt).putFloat(0).putFloat(0).putFloat(heading).putFloat(climbRate)
                .putFloat(speedEast).putFloat(speedNorth));
        send(mapping(TXG_MSG_STATUS_MONITOR_CONTROL), seq, TXGCodec.payload(30).putInt(mode).putInt(status)
                .put((byte) (landed ? 1 : 0)).put((byte) (locked ? 1 : 0)).putInt(wpNo)
                .putInt((int) (ticks * TICK_MS / 1000)).putFloat(flightDistance).putFloat(battery)
                .putInt(battery < 22.2f ? 1 : 0));
        send(mapping(TXG_MSG_GPS_DATA_CONTROL), seq, TXGCodec.payload(24).putDouble(lat).putDouble(lon)
                .putInt(14).putInt(3));
        // the range finder hits the ground (at home height) while airborne and looking down
        boolean ranging = alt > 0 && ptzPitch < 0;
        double down = Math.toRadians(-ptzPitch), ground = alt / Math.tan(down);
        double bearing = Math.toRadians(heading + ptzYaw);
        send(mapping(TXG_MSG_PTZ_CONTROL), seq, TXGCodec.payload(40).putFloat(ptzPitch).putFloat(ptzYaw)
                .putInt(ranging ? 1 : 0).putFloat(ranging ? (float) (alt / Math.sin(down)) : 0).putFloat(0)
                .putDouble(ranging ? lat + ground * Math.cos(bearing) / METRES_PER_DEGREE : 0)
                .putDouble(ranging ? lon + ground * Math.sin(bearing) / metresPerDegreeLon() : 0).putFloat(ptzYaw));
    }

    private double metresPerDegreeLon() {
        return METRES_PER_DEGREE * Math.cos(Math.toRadians(lat));
    }

    // one tick's move towards a point at the speed (m/s); true once it is there
    private boolean moveTo(double toLat, double toLon, float toAlt, float speed) {
        double north = (toLat - lat) * METRES_PER_DEGREE;
        double east = (toLon - lon) * metresPerDegreeLon();
        double up = toAlt - alt;
        double distance = Math.sqrt(north * north + east * east + up * up);
        // Each tick sets the velocity straight to the commanded speed, at least 0.5 m/s, with no
        // acceleration or braking. So speedNorth, speedEast and climbRate jump from one tick to
        // the next in a way a real aircraft's velocity cannot.
        double step = Math.max(speed, 0.5f) * TICK_MS / 1000.0;
        double part = distance <= step ? 1 : step / distance;
        lat += north * part / METRES_PER_DEGREE;
        lon += east * part / metresPerDegreeLon();
        alt += up * part;
        flightDistance += Math.sqrt(north * north + east * east) * part;
        float seconds = TICK_MS / 1000f;
        speedNorth = (float) (north * part / seconds);
        speedEast = (float) (east * part / seconds);
        climbRate = (float) (up * part / seconds);
        if (north != 0 || east != 0) {
            heading = (float) Math.toDegrees(Math.atan2(east, north));
        }
        return distance <= step;
    }
}
