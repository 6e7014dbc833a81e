package com.nortetor.open.link;

import com.nortetor.open.api.telemetry.TXGGPSData;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.api.telemetry.TXGPtzData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;
import com.nortetor.open.api.telemetry.TXGTelemetryBase;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.nortetor.open.api.index.TXGTelemetryType.TXG_MSG_GPS_DATA_CONTROL;
import static com.nortetor.open.api.index.TXGTelemetryType.TXG_MSG_POSE_CONTROL;
import static com.nortetor.open.api.index.TXGTelemetryType.TXG_MSG_PTZ_CONTROL;
import static com.nortetor.open.api.index.TXGTelemetryType.TXG_MSG_STATUS_MONITOR_CONTROL;
import static com.nortetor.open.api.index.TXGTelemetryType.mapping;

/**
 * The frame format of the flight-controller link, the same over TCP, Bluetooth and USB:
 * <pre>
 * byte 0        0xFE, sync
 * byte 1        payload length n, 0..255
 * byte 2        message id
 * byte 3        sequence number: a command's number, echoed by its ack; telemetry counts up
 * bytes 4..3+n  payload, little-endian
 * byte 4+n      checksum, the XOR of bytes 1..3+n
 * </pre>
 * Telemetry from the flight controller has the ids of TXGTelemetryType.mapping(): 66 pose, 67
 * state, 68 GPS, 81 PTZ. Their payloads hold the arguments of the telemetry class's constructor
 * in order (boolean 1 byte, int and float 4, double 8).
 * <p>
 * Commands from the app have the ids CMD_* below, outside the telemetry ids, with the payloads
 * noted there. The flight controller answers each with one MSG_ACK frame of the same sequence
 * number whose payload is the command id (1 byte) and a TXGResultCode (int).
 * <p>
 * The decoder skips bytes up to a sync byte, waits for the rest of a frame that has not all
 * arrived, drops a frame whose checksum is wrong and looks for the next sync after its first
 * byte.
 */
public class TXGCodec {
    public static final int SYNC = 0xFE;
    public static final int MSG_ACK = 0x01;
    // float altitude (m)
    public static final int CMD_TAKE_OFF = 0x10;
    // double lat, double lon (WGS-84), float altitude (m), float speed (m/s)
    public static final int CMD_CLICK_FLY = 0x11;
    public static final int CMD_TURN_LIMIT_MODE = 0x12;
    public static final int CMD_AUTO_RETURN = 0x13;
    public static final int CMD_PAUSE_MISSION = 0x14;
    public static final int CMD_RESUME_MISSION = 0x15;
    public static final int CMD_START_MISSION = 0x16;
    // float velocity north, east, down (m/s), float yaw rate (deg/s)
    public static final int CMD_VIRTUAL_CONTROL = 0x17;
    // int number of waypoints, int wpNo of the first
    public static final int CMD_ROUTE_GLOBAL = 0x18;
    // one TXGRoutePointInfo: int wpNo, int wpId, double wpLat, double wpLon, float wpAlt,
    // short wpDelay, float wpV, int nextWp, int wpHead, float PTZ pitch, float PTZ psi,
    // int shutter action, int count, int time, byte camera switch, byte pump switch
    public static final int CMD_ROUTE_POINT = 0x19;
    // byte PTZ action (ControlApi.PTZ_*), then that action's int or float arguments
    public static final int CMD_PTZ = 0x20;

    private byte[] buffer = new byte[1024];
    private int size;

    public static class Frame {
        public final int id;
        public final int seq;
        public final ByteBuffer payload;

        Frame(int id, int seq, ByteBuffer payload) {
            this.id = id;
            this.seq = seq;
            this.payload = payload;
        }
    }

    public static ByteBuffer payload(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static byte[] encode(int msgId, int seq, byte[] payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) SYNC;
        frame[1] = (byte) payload.length;
        frame[2] = (byte) msgId;
        frame[3] = (byte) seq;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        frame[frame.length - 1] = checksum(frame, 1, frame.length - 1);
        return frame;
    }

    private static byte checksum(byte[] data, int from, int to) {
        byte sum = 0;
        for (int i = from; i < to; i++) {
            sum ^= data[i];
        }
        return sum;
    }

    // takes len bytes as they come off the link and returns the whole, valid frames among them
    public List<Frame> feed(byte[] data, int len) {
        if (size + len > buffer.length) {
            buffer = Arrays.copyOf(buffer, size + len);
        }
        System.arraycopy(data, 0, buffer, size, len);
        size += len;
        List<Frame> frames = new ArrayList<>();
        int pos = 0;
        while (true) {
            while (pos < size && (buffer[pos] & 0xFF) != SYNC) {
                pos++;
            }
            if (size - pos < 2 || size - pos < (buffer[pos + 1] & 0xFF) + 5) {
                break;
            }
            int end = pos + 4 + (buffer[pos + 1] & 0xFF);
            if (checksum(buffer, pos + 1, end) != buffer[end]) {
                pos++;
                continue;
            }
            frames.add(new Frame(buffer[pos + 2] & 0xFF, buffer[pos + 3] & 0xFF,
                    ByteBuffer.wrap(Arrays.copyOfRange(buffer, pos + 4, end)).order(ByteOrder.LITTLE_ENDIAN)));
            pos = end + 1;
        }
        System.arraycopy(buffer, pos, buffer, 0, size - pos);
        size -= pos;
        return frames;
    }

    // the telemetry a frame carries, or null for another or an unknown message
    public static TXGTelemetryBase toTelemetry(Frame frame) {
        ByteBuffer p = frame.payload;
        try {
            if (frame.id == mapping(TXG_MSG_POSE_CONTROL)) {
                return new TXGPostureData(p.getDouble(), p.getDouble(), p.getFloat(), p.getFloat(),
                        p.getFloat(), p.getFloat(), p.getFloat(), p.getFloat(), p.getFloat());
            } else if (frame.id == mapping(TXG_MSG_STATUS_MONITOR_CONTROL)) {
                return new TXGStateDetectionData(p.getInt(), p.getInt(), p.get() != 0, p.get() != 0,
                        p.getInt(), p.getInt(), p.getFloat(), p.getFloat(), p.getInt());
            } else if (frame.id == mapping(TXG_MSG_GPS_DATA_CONTROL)) {
                return new TXGGPSData(p.getDouble(), p.getDouble(), p.getInt(), p.getInt());
            } else if (frame.id == mapping(TXG_MSG_PTZ_CONTROL)) {
                return new TXGPtzData(p.getFloat(), p.getFloat(), p.getInt(), p.getFloat(),
                        p.getFloat(), p.getDouble(), p.getDouble(), p.getFloat());
            }
        } catch (BufferUnderflowException e) {
            // a payload shorter than its message carries nothing
        }
        return null;
    }
}
