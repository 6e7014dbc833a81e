/*
 * Tests TXGCodec's frame stream: frames built with encode are fed through one codec, which splits
 * the bytes into frames and holds back a partial frame between feed calls, and toTelemetry turns a
 * frame into a telemetry object.
 */
package com.nortetor.open.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortetor.open.api.telemetry.TXGGPSData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TXGCodecTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own codec and no
     * buffered bytes carry over between tests.
     */
    private final TXGCodec codec = new TXGCodec();

    /**
     * Encodes message 68 with a 24-byte payload made of two doubles and two ints; the test reads
     * the first double back as latitude 22.5 and the first int back as satellite count 12.
     */
    private static byte[] gps(int seq) {
        return TXGCodec.encode(68, seq, TXGCodec.payload(24).putDouble(22.5).putDouble(113.9).putInt(12).putInt(3).array());
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    @Test
    public void badChecksumDropsOnlyThatFrame() {
        byte[] bad = gps(1);
        // Flipping bits in the last byte damages the first frame, and the test expects only that
        // frame to be dropped, with frame 2 still found after it.
        bad[bad.length - 1] ^= 0x55;
        byte[] data = join(bad, gps(2));
        List<TXGCodec.Frame> frames = codec.feed(data, data.length);
        assertEquals(1, frames.size());
        assertEquals(2, frames.get(0).seq);
    }

    @Test
    public void truncatedFrameWaitsForItsRest() {
        byte[] frame = gps(3);
        // Only 10 bytes are fed here, so no frame comes out; the rest of the bytes, passed with
        // their own length, complete the frame the codec is holding.
        assertTrue(codec.feed(frame, 10).isEmpty());
        List<TXGCodec.Frame> frames = codec.feed(Arrays.copyOfRange(frame, 10, frame.length), frame.length - 10);
        TXGGPSData gps = (TXGGPSData) TXGCodec.toTelemetry(frames.get(0));
        assertEquals(12, gps.getSatNum());
        assertEquals(22.5, gps.getLat(), 0);
    }

    @Test
    public void unknownIdCarriesNoTelemetry() {
        // Message id 0x7F still comes out as a frame, but toTelemetry gives null for it, while the
        // GPS frame after it is read.
        byte[] data = join(TXGCodec.encode(0x7F, 4, new byte[]{1, 2, 3}), gps(5));
        List<TXGCodec.Frame> frames = codec.feed(data, data.length);
        assertNull(TXGCodec.toTelemetry(frames.get(0)));
        assertTrue(TXGCodec.toTelemetry(frames.get(1)) instanceof TXGGPSData);
    }
}
