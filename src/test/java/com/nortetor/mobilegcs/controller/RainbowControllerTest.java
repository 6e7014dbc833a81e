package com.nortetor.mobilegcs.controller;

import static org.junit.Assert.assertEquals;

import com.nortetor.x30.Recorder;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RadioStandIn;

/** The radio's signal level over telnet, against the radio stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RainbowControllerTest {

    private final Recorder recorder = new Recorder();
    private final RainbowController controller = new RainbowController(recorder.as(RainbowController.RainbowControllerCallback.class));
    private RadioStandIn radio;

    private void startRadio(String password) throws IOException {
        radio = new RadioStandIn(Integer.getInteger("gcs.radio.port"), password);
        radio.start();
        controller.startGetWirelessStatus(System.getProperty("gcs.radio.host"));
    }

    @After
    public void stopRadio() {
        controller.stopGetWirelessStatus();
        radio.stop();
    }

    @Test
    public void readsTheSignalLevelAfterLogin() throws IOException {
        startRadio("12345");
        assertEquals(-62, recorder.next("onGetWirelessStatus"));
    }

    @Test
    public void aRefusedLoginIsReported() throws IOException {
        startRadio("54321");
        recorder.await("onConnectRainbowFailure");
    }
}
