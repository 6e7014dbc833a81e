package com.nortetor.tupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.UpdateServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TUpdateTest {

    private UpdateServerStandIn server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the silent check and waits for its answer. */
    private static void checkAuto() throws InterruptedException {
        TUpdate.checkAuto();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("TUpdate")) {
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void automaticCheckOffersNewerVersionUntilIgnored() throws Exception {
        server = new UpdateServerStandIn(0, 2, "1.2");
        server.start();
        System.setProperty("gcs.update.url", "http://127.0.0.1:" + server.getPort() + "/version.json");
        Robolectric.buildActivity(AppCompatActivity.class).setup();

        checkAuto();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        checkAuto();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
