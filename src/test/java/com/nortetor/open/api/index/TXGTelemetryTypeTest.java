/*
 * Checks that TXGTelemetryType.mapping turns the class's index constants into message numbers, and
 * that it gives -1 for indices it does not know.
 */
package com.nortetor.open.api.index;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TXGTelemetryTypeTest {

    @Test
    public void mapsIndicesToMessageNumbers() {
        // The message numbers do not rise in the order the constants are listed (161 comes before
        // 78), so each constant is checked on its own.
        assertEquals(65, TXGTelemetryType.mapping(TXGTelemetryType.TXG_MSG_SENSOR_CONTROL));
        assertEquals(66, TXGTelemetryType.mapping(TXGTelemetryType.TXG_MSG_POSE_CONTROL));
        assertEquals(77, TXGTelemetryType.mapping(TXGTelemetryType.TXG_MSG_MAPPING_POS_CONTROL));
        assertEquals(161, TXGTelemetryType.mapping(TXGTelemetryType.TXG_MSG_UPLOAD_PARAMETER_CONTROL));
        assertEquals(78, TXGTelemetryType.mapping(TXGTelemetryType.TXG_MSG_RTK_INFO_CONTROL));
        assertEquals(81, TXGTelemetryType.mapping(TXGTelemetryType.TXG_MSG_PTZ_CONTROL));
        assertEquals(80, TXGTelemetryType.mapping(TXGTelemetryType.TXG_MSG_ESC_CONTROL));
    }

    @Test
    public void unknownIndexGivesMinusOne() {
        // Both a negative index and 18 fall outside the known indices and give -1 rather than
        // throwing.
        assertEquals(-1, TXGTelemetryType.mapping(-1));
        assertEquals(-1, TXGTelemetryType.mapping(18));
    }
}
