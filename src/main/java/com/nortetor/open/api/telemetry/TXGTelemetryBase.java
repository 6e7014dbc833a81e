package com.nortetor.open.api.telemetry;

/**
 * Base of every telemetry message posted on the EventBus.
 */
public abstract class TXGTelemetryBase {
    // the message's TXGTelemetryType index
    public abstract int getControl();
}
