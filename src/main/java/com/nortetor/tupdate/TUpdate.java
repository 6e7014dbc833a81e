/*
 * Checks for an app update on a worker thread and brings each result back to the main thread
 * through mainHandler. init() must run first, because it stores the Application that start() uses
 * as its context and tracks the resumed activity that offer() shows the dialog over. check() and
 * checkAuto() differ only in whether a callback is present and whether an ignored version is
 * skipped. offer() stores an ignored version in private preferences, and later automatic checks
 * compare the server's versionCode against it.
 */
package com.nortetor.tupdate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.nortetor.mobilegcs.R;
import com.nortetor.tupdate.callback.UpdateCheckCB;
import com.nortetor.tupdate.model.Update;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server for the newest version and, when it is newer than the app's versionCode,
 * offers it in a dialog over the activity in front: download it, ignore this version, or cancel.
 * The server's address is the setting gcs.update.url (a Java system property); it answers with
 * JSON holding versionCode, versionName and updateUrl.
 */
public class TUpdate {

    private static final String PREFS = "tupdate";
    private static final String IGNORED_VERSION = "ignored_version";
    private static final int TIMEOUT_MS = 5000;

    /**
     * Every callback and the dialog run through this handler, so they always run on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by init(); a check started before init() fails inside the worker's try block, so only a
     * check with a callback reports the error.
     */
    private static Application application;
    /** The activity in front, which hosts the offer. */
    private static Activity resumedActivity;

    /**
     * Called once when the app starts: follows its activities, so that an offer can be shown over
     * the one in front.
     */
    public static void init(Application app) {
        application = app;
        // Clears any activity left over from an earlier init().
        resumedActivity = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears the field only when the paused activity is the one recorded, so a pause
                // arriving after another activity has resumed does not erase the newer one.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Checks on request: every step goes to the callback, and a newer version is always offered.
     */
    public static void check(UpdateCheckCB callback) {
        // A null callback switches off every report, and auto=false means an ignored version is
        // still offered.
        start(callback, false);
    }

    /**
     * Checks silently: nothing is reported, and a newer version is offered unless the user chose
     * to ignore it.
     */
    public static void checkAuto() {
        // With no callback, a failed check or an up-to-date app leaves no trace.
        start(null, true);
    }

    /**
     * Posting onCheckStart before the thread starts guarantees that it comes before any later
     * step, because the main handler runs its posts in order.
     */
    private static void start(final UpdateCheckCB callback, final boolean auto) {
        final Context context = application;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCheckStart();
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Update update;
                final int versionCode;
                // Both a failed fetch and a failed lookup of the app's own versionCode end up in
                // onCheckError.
                try {
                    update = fetch();
                    versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (final Exception e) {
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCheckError(e);
                            }
                        });
                    }
                    return;
                }
                // Read on the worker thread to keep disk access off the main thread; the default
                // of -1 means no version has been ignored.
                final boolean ignored = update.getVersionCode() == prefs(context).getInt(IGNORED_VERSION, -1);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A server version equal to or older than the app counts as no update; for
                        // example, 12 against 12 reports noUpdate, while 13 against 12 offers the
                        // update.
                        if (update.getVersionCode() <= versionCode) {
                            if (callback != null) {
                                callback.noUpdate();
                            }
                        } else if (!auto || !ignored) {
                            if (callback != null) {
                                callback.hasUpdate(update);
                            }
                            offer(update, callback);
                        }
                    }
                });
            }
        }, "TUpdate").start();
    }

    private static Update fetch() throws IOException {
        // A missing property becomes an IOException, so it is reported to the callback like any
        // network failure.
        String address = System.getProperty("gcs.update.url");
        if (address == null) {
            throw new IOException("no update server set (gcs.update.url)");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // Any status other than 200 is treated as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("update server answered " + connection.getResponseCode());
            }
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            // Gson fills Update's fields by their JSON names; a missing versionCode stays 0, which
            // is never newer than an installed version.
            Update update = new Gson().fromJson(reader, Update.class);
            // An answer without updateUrl is rejected here, because the download button needs it.
            if (update == null || update.getUpdateUrl() == null) {
                throw new IOException("update server gave no version");
            }
            return update;
        } finally {
            // Runs on success and on failure, so the connection is always released.
            connection.disconnect();
        }
    }

    private static void offer(final Update update, final UpdateCheckCB callback) {
        // Read at the moment of the offer; with no activity in front, or one that is finishing,
        // nothing is shown and no callback follows.
        final Activity activity = resumedActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Shared by the Ignore and Cancel buttons and by dismissing the dialog; only Ignore stores
        // the version.
        final DialogInterface.OnClickListener declined = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    // Only one version is stored, so ignoring version 14 replaces an earlier 13;
                    // any newer version is offered again.
                    prefs(activity).edit().putInt(IGNORED_VERSION, update.getVersionCode()).apply();
                }
                if (callback != null) {
                    callback.onUserCancel();
                }
            }
        };
        // The title fills the version name into the update_found format string.
        new AlertDialog.Builder(activity)
                .setTitle(String.format(activity.getString(R.string.update_found), update.getVersionName()))
                .setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The browser or download manager fetches the package and hands it to the installer.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUpdateUrl())));
                    }
                })
                .setNeutralButton(R.string.update_ignore, declined)
                .setNegativeButton(R.string.cancle, declined)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing with back or by touching outside the dialog counts as Cancel:
                        // the user is reported as declining, but nothing is stored.
                        declined.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                })
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        // Private to this app, in a file named after PREFS.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
