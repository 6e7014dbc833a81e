/*
 * Robolectric tests for the settings screen. Each test builds SettingActivity through open() and
 * drives it with click(), which clicks a view and then drains the main looper, so posted work is
 * done before anything is asserted. The update-check tests point the app at a local HTTP server
 * through the gcs.update.url system property, and each waits for the progress dialog to close. The
 * record tests write flight-record files to disk before the screen opens, so the list finds them.
 * The server field links checkVersion to stopServer, which stops the server after each test.
 */
package com.nortetor.mobilegcs.ui.activity;

import static com.nortetor.x30.Recorder.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.open.flightdata.FlightFileManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.UpdateServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Set only by checkVersion, so it stays null in every other test; that is why stopServer
     * checks it.
     */
    private UpdateServerStandIn server;
    /**
     * Each open() replaces this. A second open() in the same test therefore reads a new activity
     * that shares only what was persisted.
     */
    private SettingActivity activity;

    @After
    public void stopServer() {
        if (server != null) {
            // In the server-down case checkVersion has already stopped the server, so this is a
            // second stop call on it.
            server.stop();
        }
    }

    private void open() {
        // setup() runs create, start and resume, so the views exist before any findViewById call.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as dialog shows or fragment commits, before
        // the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapRectifyAndVoiceSwitchesAreStored() {
        open();
        click(R.id.cb_map_rectify);
        click(R.id.cb_voice_warning);
        // Only the map switch is read back from CacheManager; the voice switch is checked only
        // through the reopened screen's checkbox.
        assertTrue(CacheManager.getInstace().getMapReactifySwitch());
        // A fresh activity must show both boxes checked, so their state has to come from storage
        // and not from the first instance's views.
        open();
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_map_rectify)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_voice_warning)).isChecked());
    }

    /** Taps the version label with the update server offering versionCode; the app's is 1. */
    private ProgressDialog checkVersion(int versionCode, boolean serverUp) throws Exception {
        // The server offers versionCode with the name "1." + versionCode, so 2 gives "1.2", which
        // is the name the offer test expects in its dialog title. Port 0 lets the server take a
        // free port, which getPort then reads back.
        server = new UpdateServerStandIn(0, versionCode, "1." + versionCode);
        server.start();
        // Set after start so the real port is known, and before open() so the screen sees it.
        System.setProperty("gcs.update.url", "http://127.0.0.1:" + server.getPort() + "/version.json");
        // With serverUp false the server is started and stopped at once. The URL then names a port
        // with no listener, so the request fails.
        if (!serverUp) {
            server.stop();
        }
        open();
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        click(R.id.tv_version);
        // The progress dialog is taken as index 0 of the shown dialogs, because the tap is the
        // first thing that shows one.
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(activity.getString(R.string.check_update), shadowOf(progress).getMessage().toString());
        // All three callers need the check finished, whatever its outcome, before they look at
        // what followed.
        until(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        return progress;
    }

    @Test
    public void versionTapOffersNewerVersion() throws Exception {
        final ProgressDialog progress = checkVersion(2, true);
        // The offer can appear after the progress dialog closes, so the test waits for it instead
        // of reading the latest dialog at once.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(String.format(activity.getString(R.string.update_found), "1.2"),
                ((TextView) offer.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button should open the apk on the same server. For version code 2 the URL
        // path ends in mobilegcs-1.2.apk.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/mobilegcs-1.2.apk", download.getDataString());
    }

    @Test
    public void versionTapSaysLatestVersion() throws Exception {
        // Equal version codes (1 on both sides) lead to the latest-version toast and no offer.
        checkVersion(1, true);
        assertEquals(activity.getString(R.string.this_is_the_lastest_verion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionTapWithServerDownOnlyClosesProgress() throws Exception {
        Dialog progress = checkVersion(2, false);
        // When the request fails, nothing comes after the progress dialog: it is still the latest
        // dialog and no toast is shown.
        assertEquals(progress, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Writes a record of the given size: named after now, or else after the given time. */
    private static File record(String time, int size) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // createRecord makes an empty record named after the current time. Only the file is
        // needed, so the stream is closed at once.
        OutputStream out = FlightFileManager.getInstance().createRecord(context);
        out.close();
        // Index 0 is taken to be the record just created, which relies on the listing putting the
        // newest first.
        File now = FlightFileManager.getInstance().getRecordFiles(context).get(0);
        // When a time is given, the record moves to that name in the same directory. The
        // time-named original is deleted, so each call leaves exactly one file.
        File file = time == null ? now : new File(now.getParentFile(), time + ".tlog");
        if (time != null) {
            now.delete();
        }
        try (OutputStream data = new FileOutputStream(file)) {
            // Writes size zero bytes. For example, 1536 bytes shows as "1.50KB" (1536 / 1024 =
            // 1.5) and 10 bytes as "10.00Byte".
            data.write(new byte[size]);
        }
        return file;
    }

    private RecyclerView records() throws Exception {
        return rows((SuperRecyclerView) activity.findViewById(R.id.list_record));
    }

    /** The list's rows, laid out. */
    static RecyclerView rows(final SuperRecyclerView list) throws Exception {
        // The adapter is set only once the records have loaded, so reading rows earlier would find
        // no adapter.
        until(() -> list.getAdapter() != null);
        RecyclerView rows = list.getRecyclerView();
        // Measuring and laying out at a fixed 800 by 600 makes the RecyclerView bind its visible
        // rows, so row() can find their holders.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 600);
        return rows;
    }

    static View row(RecyclerView rows, int position, int id) {
        // A position with no laid-out holder gives null here, and the chained call then throws
        // NullPointerException.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsAreListedNewestFirstAndShared() throws Exception {
        File older = record("2020-01-01_08-00-00", 10);
        // a name that is no time goes last
        record("2020-01-02_copy", 10);
        File newest = record(null, 1536);
        open();
        RecyclerView rows = records();
        assertEquals(3, rows.getAdapter().getItemCount());
        // The listed name is the file name up to its first dot.
        String newestName = newest.getName().split("\\.")[0];
        assertEquals(newestName, ((TextView) row(rows, 0, R.id.tv_name)).getText().toString());
        assertEquals("1.50KB", ((TextView) row(rows, 0, R.id.tv_size)).getText().toString());
        assertEquals("2020-01-01_08-00-00", ((TextView) row(rows, 1, R.id.tv_name)).getText().toString());
        assertEquals("10.00Byte", ((TextView) row(rows, 1, R.id.tv_size)).getText().toString());
        assertEquals("2020-01-02_copy", ((TextView) row(rows, 2, R.id.tv_name)).getText().toString());

        row(rows, 0, R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(newest), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Flight record " + newestName, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Sharing one record leaves the other files on disk.
        assertTrue(older.exists());
    }

    @Test
    public void editModeDeletesSelectedRecordsAfterConfirmation() throws Exception {
        File first = record("2020-01-01_08-00-00", 10);
        File second = record("2020-01-02_08-00-00", 10);
        File third = record("2020-01-03_08-00-00", 10);
        open();
        RecyclerView rows = records();
        click(R.id.tv_edit);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_edit).getVisibility());
        // The rows are laid out again after edit mode changes them, so the holder with the select
        // checkbox is current.
        rows = records();
        // With newest first, position 1 is the middle record, second, which the next asserts
        // expect to be deleted.
        row(rows, 1, R.id.cb_select).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());
        click(R.id.tv_delete);
        confirm();
        assertFalse(second.exists());
        assertEquals(2, rows.getAdapter().getItemCount());
        // Once the selected record is gone nothing is selected, so the delete button hides again.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());

        // select-all starts over after edit mode is left
        click(R.id.tv_all_check);
        // Leaving edit mode and entering it again must reset the select-all label and hide delete,
        // even though select-all was on.
        click(R.id.tv_edit);
        click(R.id.tv_edit);
        assertEquals(activity.getString(R.string.all_select), ((TextView) activity.findViewById(R.id.tv_all_check)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());
        click(R.id.tv_all_check);
        assertEquals(activity.getString(R.string.cancle_all_check), ((TextView) activity.findViewById(R.id.tv_all_check)).getText().toString());
        click(R.id.tv_delete);
        confirm();
        assertFalse(first.exists() || third.exists());
        // Deleting the last two records empties the list, and the edit button is then hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_edit).getVisibility());
    }

    @Test
    public void leavingBeforeTheRecordsAreListedDropsTheList() throws Exception {
        record(null, 10);
        // A TestScheduler stands in for the IO scheduler, so loading runs only when triggerActions
        // is called. This lets the test order loading against removing the fragment.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            open();
            Fragment records = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
            // Runs the loading work. Its result is delivered on the main looper, which is idled
            // only after the fragment has been removed.
            io.triggerActions();
            activity.getSupportFragmentManager().beginTransaction().remove(records).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // no list is built for a screen that is gone
            assertNull(ReflectionHelpers.getField(records, "recordAdapter"));
        } finally {
            // Resets the hook so later tests get the normal IO scheduler again, even if an assert
            // failed.
            RxJavaHooks.setOnIOScheduler(null);
        }
    }
}
