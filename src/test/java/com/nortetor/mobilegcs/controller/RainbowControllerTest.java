/*
 * Starts RadioStandIn on the gcs.radio.port port with "54321" as its second argument, points
 * RainbowController at gcs.radio.host and expects onConnectRainbowFailure. The controller and
 * recorder are fields, built anew for each test.
 */
package com.nortetor.mobilegcs.controller;

import com.nortetor.x30.Recorder;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RadioStandIn;

/** The telnet login to the radio stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RainbowControllerTest {

    private final Recorder recorder = new Recorder();
    private final RainbowController controller = new RainbowController(recorder.as(RainbowController.RainbowControllerCallback.class));
    private RadioStandIn radio;

    /**
     * Polling is stopped before the radio goes away; each test starts its own RadioStandIn.
     */
    @After
    public void stopRadio() {
        controller.stopGetWirelessStatus();
        radio.stop();
    }

    @Test
    public void aRefusedLoginIsReported() throws IOException {
        radio = new RadioStandIn(Integer.getInteger("gcs.radio.port"), "54321");
        radio.start();
        controller.startGetWirelessStatus(System.getProperty("gcs.radio.host"));
        recorder.await("onConnectRainbowFailure");
    }
}
