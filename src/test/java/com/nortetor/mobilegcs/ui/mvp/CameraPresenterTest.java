package com.nortetor.mobilegcs.ui.mvp;

import static org.junit.Assert.assertEquals;

import com.nortetor.open.api.telemetry.TXGPtzData;
import com.nortetor.x30.Recorder;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import standin.RadioStandIn;

/** The radio's signal level, read over telnet, becomes the link quality shown with the gimbal data. */
@RunWith(RobolectricTestRunner.class)
public class CameraPresenterTest {

    private RadioStandIn radio;
    private CameraPresenter presenter;

    @After
    public void stop() {
        presenter.detachView();
        presenter.rainbowController.stopGetWirelessStatus();
        radio.stop();
    }

    @Test
    public void showsTheRadioSignalAsLinkQuality() throws IOException {
        radio = new RadioStandIn(Integer.getInteger("gcs.radio.port"));
        radio.setRssi(-40);
        radio.start();
        Recorder recorder = new Recorder();
        presenter = new CameraPresenter();
        presenter.attachView(recorder.as(CameraPresenter.CameraIView.class));
        Recorder.until(() -> presenter.transmissionQuality != 0.1f);

        EventBus.getDefault().post(new TXGPtzData(0, 0, 0, 0, 0, 0, 0, 0));
        assertEquals(0.6f, (float) recorder.await("updateCameraInfo")[8], 0.001f);
    }
}
