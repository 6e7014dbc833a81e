package com.nortetor.mobilegcs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import standin.CameraStandIn;
import standin.FlightControllerStandIn;
import standin.RadioStandIn;
import standin.UpdateServerStandIn;

/**
 * The start: the app under Robolectric, its host here. Starts the stand-ins of the flight
 * controller, camera, radio and update server, points the settings at them, starts the manifest's
 * launcher activity, prints what its screen shows and writes a PNG of its window to
 * target/main-screen.png. Not a *Test, so `mvn test` skips it; `mvn -B -q test-compile exec:exec@show`
 * runs main().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class ShowMain {

    /**
     * Going through JUnitCore rather than calling show() directly is what applies the runner,
     * native graphics and the 640x360 dp landscape qualifiers; each failure's trace goes to
     * stderr.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ShowMain.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status is 0 only when every test in the class passed, so a caller of main can fail
        // on it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        FlightControllerStandIn fcc = new FlightControllerStandIn(0);
        fcc.start();
        CameraStandIn camera = new CameraStandIn(0, 0);
        camera.start();
        RadioStandIn radio = new RadioStandIn(0);
        radio.start();
        UpdateServerStandIn update = new UpdateServerStandIn(0, 2, "1.1");
        update.start();
        for (String host : new String[]{"gcs.fcc.host", "gcs.camera.host", "gcs.radio.host"}) {
            System.setProperty(host, "127.0.0.1");
        }
        System.setProperty("gcs.fcc.port", "" + fcc.getPort());
        System.setProperty("gcs.camera.http.port", "" + camera.getPort());
        System.setProperty("gcs.camera.rtsp.port", "" + camera.getRtspPort());
        System.setProperty("gcs.radio.port", "" + radio.getPort());
        // The update URL is built from the port read back after start, with the path
        // /version.json.
        System.setProperty("gcs.update.url", "http://127.0.0.1:" + update.getPort() + "/version.json");

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // the home background zooms without end: frames run only as the clock moves on
        ShadowChoreographer.setPaused(true);
        // The launcher class is found by name from the manifest's launch intent and cast to
        // Activity; setup() takes it through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Waits up to 5 s for each live thread named TUpdate to end; one still running after that
        // is left alone and the dump goes on.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("TUpdate")) {
                thread.join(5000);
            }
        }
        // With the choreographer paused, this runs the main-looper tasks due within the next 100
        // ms of the paused clock, so posted UI changes are in place before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        System.out.println("=== " + activity.getClass().getSimpleName() + ", the launcher: its views with an id or a text ===");
        print(activity.findViewById(android.R.id.content), "");
        // getShownDialogs also keeps dialogs shown earlier and dismissed since; isShowing keeps
        // only those on screen now.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("=== dialog over it ===");
                print(dialog.findViewById(android.R.id.content), "");
            }
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // 0.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File("target", "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== window " + screen.getWidth() + "x" + screen.getHeight() + ": " + png.getAbsolutePath() + " ===");
    }

    /** The views that have an id or a text, with their state; hidden ones without their children. */
    private static void print(View view, String indent) {
        // Views with an id print its resource entry name; View.NO_ID is -1, so those views fail
        // the > 0 test and print no name.
        String line = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // A value above 0 is the resource the drawable was loaded from, printed by name; other
            // drawables add nothing.
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            line += image > 0 ? " image " + view.getResources().getResourceEntryName(image) : "";
        }
        // Visible and enabled gives no state text, visible but disabled gives " disabled", GONE
        // gives " gone" and INVISIBLE gives " invisible".
        String state = view.getVisibility() == View.VISIBLE ? (view.isEnabled() ? "" : " disabled")
                : view.getVisibility() == View.GONE ? " gone" : " invisible";
        // A view with no id, text, resource image or state text is not printed and adds no indent,
        // so its children print at its own level: a LinearLayout without an id at indent ""
        // holding a TextView "OK" prints just TextView "OK" at indent "".
        if (!line.isEmpty() || !state.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + line + state);
            indent += "  ";
        }
        // Only visible groups recurse; a gone or invisible group prints its own line but none of
        // its subtree.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
