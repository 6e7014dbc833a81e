package com.nortetor.tupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.nortetor.tupdate.callback.UpdateCheckCB;
import com.nortetor.tupdate.model.Update;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.UpdateServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TUpdateTest {

    private UpdateServerStandIn server;
    private AppCompatActivity inFront;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's versionCode is 1 (manifest). */
    private void serve(int versionCode) throws Exception {
        server = new UpdateServerStandIn(0, versionCode, "1." + versionCode);
        server.start();
        System.setProperty("gcs.update.url", "http://127.0.0.1:" + server.getPort() + "/version.json");
    }

    /** Runs TUpdate.check and returns the callbacks it made, once two have arrived. */
    private List<String> check(boolean withScreen) throws Exception {
        final List<String> steps = new ArrayList<>();
        TUpdate.check(new UpdateCheckCB() {
            public void onCheckStart() { steps.add("start"); }
            public void hasUpdate(Update update) { steps.add("hasUpdate " + update.getVersionName()); }
            public void noUpdate() { steps.add("noUpdate"); }
            public void onUserCancel() { steps.add("cancel"); }
            public void onCheckError(Throwable throwable) { steps.add("error"); }
            public void onCheckIgnore(Update update) { steps.add("ignore"); }
        });
        if (withScreen) {
            inFront = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        }
        for (int i = 0; i < 500 && steps.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return steps;
    }

    @Test
    public void newerVersionIsOfferedForDownload() throws Exception {
        serve(2);
        List<String> steps = check(true);
        assertEquals(Arrays.asList("start", "hasUpdate 1.2"), steps);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(inFront).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/mobilegcs-1.2.apk", download.getDataString());
    }

    @Test
    public void sameVersionIsTheLatest() throws Exception {
        serve(1);
        assertEquals(Arrays.asList("start", "noUpdate"), check(false));
    }

    @Test
    public void stoppedServerGivesAnError() throws Exception {
        serve(2);
        server.stop();
        assertEquals(Arrays.asList("start", "error"), check(false));
    }
}
