/*
 * Starts MainActivity under Robolectric against a flight controller on a local port, passed to the
 * app through the gcs.fcc.port property, and checks the start screen. That covers the link status,
 * the background that depends on the time, the update prompt, and the buttons that open the ground
 * and settings screens. The connection tests follow each link type (Rainbow, Bluetooth and USB)
 * from the connect dialog to a connected SDK. For Bluetooth and USB, the shadowed socket or USB
 * connection is joined to the flight controller over TCP. The exit test runs BackTwice in a child
 * JVM, because the second back press ends the process.
 */
package com.nortetor.mobilegcs.ui.activity;

import static com.nortetor.x30.Recorder.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.sdk.TXGSdkManagerTest;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.mobilegcs.utils.CacheManager;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;

import standin.FlightControllerStandIn;
import standin.UpdateServerStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The SDK is a process-wide singleton, so tearDown destroys its link and the next test starts
     * disconnected.
     */
    private final TXGSdkManager sdk = TXGSdkManager.getInstance();
    private FlightControllerStandIn standIn;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the flight controller take any free port, and the property set below tells
        // the app which one it got.
        standIn = new FlightControllerStandIn(0);
        standIn.start();
        System.setProperty("gcs.fcc.port", "" + standIn.getPort());
    }

    /**
     * Runs the main looper for a frame. The background zooms without end, so a frame is always
     * due, and messages wait behind its traversal.
     */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private void open() {
        // frames run only as the clock moves on, as the background zooms without end
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start and resume before the first frame runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        frame();
    }

    @After
    public void tearDown() throws Exception {
        // Null in the exit test, which opens the activity only inside its child JVM.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        sdk.destroy();
        standIn.stop();
        // EventBus's main-thread poster must not keep a message that the next test's looper drops
        Thread.sleep(300);
        frame();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each click is followed by a frame, so the work it posted and any dialog changes have run
     * before the next check.
     */
    private void click(View view) {
        view.performClick();
        frame();
    }

    private Dialog connectTypeDialog() {
        click(activity.findViewById(R.id.rl_connection));
        return ShadowDialog.getLatestDialog();
    }

    /** The progress dialog shows until the link is up; then the row shows the connected state. */
    private ProgressDialog assertConnects(int type) {
        // The loop keeps the last ProgressDialog among all shown dialogs, so it finds the one
        // shown for the link being made.
        ProgressDialog progress = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            progress = dialog instanceof ProgressDialog ? (ProgressDialog) dialog : progress;
        }
        assertNotNull(progress);
        // Connected here means the SDK reports a link and the connection row has been disabled;
        // only after both do the text, icon and hidden progress get checked.
        until(() -> sdk.hasConnected() && !activity.findViewById(R.id.rl_connection).isEnabled());
        assertEquals(activity.getString(R.string.connect_success), text(R.id.tv_connection_status));
        assertEquals(R.drawable.ic_contact_ok, image(R.id.iv_connection_status));
        assertFalse(progress.isShowing());
        assertEquals(type, sdk.getConnectionType());
        return progress;
    }

    @Test
    public void startShowsTheLinkStateBackgroundAndTheNewerVersion() throws Exception {
        // The update server offers version 1.2 on a free port, and gcs.update.url points the app
        // at it.
        UpdateServerStandIn update = new UpdateServerStandIn(0, 2, "1.2");
        update.start();
        System.setProperty("gcs.update.url", "http://127.0.0.1:" + update.getPort() + "/version.json");
        int[] backgrounds = {R.drawable.bg_main, R.drawable.bg_main2, R.drawable.bg_main3, R.drawable.bg_main4, R.drawable.bg_main5};
        // MINUTE runs from 0 to 59, so dividing by 12 picks one of the five backgrounds; at minute
        // 37 it gives 3, which is bg_main4.
        int background = backgrounds[Calendar.getInstance().get(Calendar.MINUTE) / 12];
        open();
        assertEquals(activity.getString(R.string.click_connect), text(R.id.tv_connection_status));
        assertEquals(R.drawable.ic_contact_non, image(R.id.iv_connection_status));

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // Compares the top-left pixel of the chosen background with the screen two pixels in and a
        // third of the way down, where the background is expected to show.
        int colour = BitmapFactory.decodeResource(activity.getResources(), background).getPixel(0, 0);
        assertEquals(colour, screen.getPixel(2, window.getHeight() / 3));

        // The update dialog appears only after the version check has answered, hence the wait; its
        // title carries the offered version.
        until(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(String.format(activity.getString(R.string.update_found), "1.2"), title.getText().toString());
        update.stop();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void connectionDialogOffersThreeLinksAndRainbowConnects() throws Exception {
        open();
        Dialog dialog = connectTypeDialog();
        TextView button = dialog.findViewById(R.id.btn_click_connect);
        assertEquals(activity.getString(R.string.connect_type_bt_tips), ((TextView) dialog.findViewById(R.id.tv_connect_desc)).getText());
        assertEquals(activity.getString(R.string.click_to_scan), button.getText());
        // On a 640 by 360 dp landscape screen, each link label must fit on one line.
        for (int id : new int[]{R.id.rb_bt, R.id.rb_rainbow, R.id.rb_otg}) {
            assertEquals(1, ((TextView) dialog.findViewById(id)).getLineCount());
        }
        // OTG hides the scan/connect button, and Rainbow brings it back as a connect button.
        click(dialog.findViewById(R.id.rb_otg));
        assertEquals(activity.getString(R.string.connect_type_otg_tips), ((TextView) dialog.findViewById(R.id.tv_connect_desc)).getText());
        assertEquals(View.GONE, button.getVisibility());
        click(dialog.findViewById(R.id.rb_rainbow));
        assertEquals(activity.getString(R.string.connect_type_rb_tips), ((TextView) dialog.findViewById(R.id.tv_connect_desc)).getText());
        assertEquals(activity.getString(R.string.click_to_connect), button.getText());

        // Rainbow connects straight from the dialog, which closes first.
        click(button);
        assertFalse(dialog.isShowing());
        assertConnects(TXGSdkManager.CONNECT_TYPE_RAINBOW);
    }

    /**
     * Sends ACTION_FOUND for a device; name becomes the device's own name and broadcastName the
     * EXTRA_NAME, so a device can be recognised by either.
     */
    private void found(String address, String name, String broadcastName) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_NAME, broadcastName));
        frame();
    }

    @Test
    public void bluetoothScanListsEachNortetorDeviceOnceAndConnectsThePickedOne() throws Exception {
        open();
        click(connectTypeDialog().findViewById(R.id.btn_click_connect));
        Dialog scan = ShadowDialog.getLatestDialog();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // Four broadcasts make two rows: the repeated 01 is listed once, Headset is left out, and
        // 03, named only in the broadcast, is kept as row 1.
        found("00:11:22:33:44:01", "NORTETOR-01", null);
        found("00:11:22:33:44:02", "Headset", null);
        found("00:11:22:33:44:01", "NORTETOR-01", null);
        found("00:11:22:33:44:03", null, "NORTETOR-03");
        ListView list = scan.findViewById(R.id.lv_device_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("00:11:22:33:44:03", ((TextView) row.findViewById(R.id.tv_address)).getText());

        String address = "00:11:22:33:44:01";
        // The RFCOMM socket for 01 has its shadow streams joined to a TCP connection to the flight
        // controller, so what the SDK writes over Bluetooth reaches it and its replies come back.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        Socket tcp = new Socket("127.0.0.1", standIn.getPort());
        TXGSdkManagerTest.pipe(tcp.getInputStream(), shadowOf(socket).getInputStreamFeeder());
        TXGSdkManagerTest.pipe(shadowOf(socket).getOutputStreamSink(), tcp.getOutputStream());
        // Picking row 0 stops discovery, closes the scan dialog, and connects over Bluetooth with
        // a "connecting" progress message.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering() || scan.isShowing());
        ProgressDialog progress = assertConnects(TXGSdkManager.CONNECT_TYPE_BLUETOOTH);
        assertEquals(activity.getString(R.string.connecting), shadowOf(progress).getMessage());
        assertTrue(socket.isConnected());
        tcp.close();
    }

    @Test
    @Config(shadows = TXGSdkManagerTest.CapturingUsbManager.class)
    public void usbDeviceAttachedWhileDisconnectedAsksForItAndConnectsOnceAllowed() throws Exception {
        open();
        Dialog dialog = connectTypeDialog();
        // The device is added first without permission.
        UsbDevice device = TXGSdkManagerTest.fccUsbDevice();
        ShadowUsbManager usb = shadowOf((UsbManager) activity.getSystemService(Context.USB_SERVICE));
        usb.addOrUpdateUsbDevice(device, false);
        // An attach while disconnected closes the connect dialog and makes the SDK ask for
        // permission, and CapturingUsbManager keeps that request in permissionRequest.
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        frame();
        assertFalse(dialog.isShowing());
        // A refusal leaves the link down and the status text unchanged, and the null check shows
        // that the refusal led to no new request.
        answerUsbPermission(device, false);
        assertNull(TXGSdkManagerTest.CapturingUsbManager.permissionRequest);
        assertFalse(sdk.hasConnected());
        assertEquals(activity.getString(R.string.click_connect), text(R.id.tv_connection_status));
        // A second attach asks again; this time the device is granted before the answer is sent,
        // so the SDK connects over USB.
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        frame();
        usb.addOrUpdateUsbDevice(device, true);
        answerUsbPermission(device, true);
        assertConnects(TXGSdkManager.CONNECT_TYPE_USB);
        // the device's bulk endpoints joined to the flight controller: its telemetry comes through
        ShadowUsbDeviceConnection link = shadowOf(TXGSdkManagerTest.CapturingUsbManager.opened);
        Socket tcp = new Socket("127.0.0.1", standIn.getPort());
        TXGPostureData posture = sdk.getPostureData();
        // Bytes read from TCP go into the connection the SDK opened as incoming USB data, and only
        // the first count bytes of each read are copied.
        TXGSdkManagerTest.pipe(tcp.getInputStream(), (data, count) -> link.writeIncomingData(Arrays.copyOf(data, count)));
        TXGSdkManagerTest.pipe(link.getOutgoingDataStream(), tcp.getOutputStream());
        // A new posture object means telemetry from the flight controller has come through the USB
        // link.
        until(() -> sdk.getPostureData() != posture);
        tcp.close();
    }

    // what Android sends back to the SDK's permission request once the user has answered
    private void answerUsbPermission(UsbDevice device, boolean granted) throws Exception {
        // The request is cleared before answering, so afterwards it is non-null only if the SDK
        // asked again.
        PendingIntent request = TXGSdkManagerTest.CapturingUsbManager.permissionRequest;
        TXGSdkManagerTest.CapturingUsbManager.permissionRequest = null;
        request.send(activity, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        frame();
    }

    @Test
    public void startFlyingOpensGroundInTheLastModeAndSettingsOpenSettings() {
        // Stored before open so the start button reads it; it becomes the showType extra of the
        // ground intent.
        CacheManager.getInstace().setLastFlyMode(3);
        open();
        click(activity.findViewById(R.id.ll_start));
        Intent ground = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroundActivity.class.getName(), ground.getComponent().getClassName());
        assertEquals(3, ground.getIntExtra("showType", 0));
        click(activity.findViewById(R.id.ll_setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * MainActivity ends the process at the second press, so BackTwice runs in a JVM of its own, on
     * this test's class path and settings (its flight controller is this test's stand-in).
     */
    @Test
    public void backTwiceWithinTwoSecondsSavesThePositionAndExits() throws Exception {
        // The child JVM runs with the same Java and class path, plus the robolectric., gcs. and
        // java.library.path properties, so it finds the same flight controller port and
        // Robolectric settings.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path")));
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("robolectric.") || name.startsWith("gcs.") || name.equals("java.library.path")) {
                command.add("-D" + name + "=" + System.getProperty(name));
            }
        }
        // JUnitCore is the child's main class and runs BackTwice.
        command.addAll(Arrays.asList(JUnitCore.class.getName(), BackTwice.class.getName()));
        File log = File.createTempFile("back-twice", ".log");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        // waitFor gives false after two minutes, and destroyForcibly then ends a hung child; the
        // log holds both stdout and stderr and becomes the message of each assertion.
        boolean ended = process.waitFor(2, TimeUnit.MINUTES);
        process.destroyForcibly();
        String output = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(output, ended);
        // Exit code 0 together with the hook's line shows the process ended at the second press,
        // with the home position saved, the activity finishing and the link closed.
        assertEquals(output, 0, process.exitValue());
        assertTrue(output, output.contains("exit: saved " + FlightControllerStandIn.HOME_LAT + "," + FlightControllerStandIn.HOME_LON
                + " finishing true connected false"));
    }

    @RunWith(RobolectricTestRunner.class)
    public static class BackTwice {
        @Test
        public void pressBackTwice() throws Exception {
            final TXGSdkManager sdk = TXGSdkManager.getInstance();
            // Frames run only as the clock moves on, as in open.
            ShadowChoreographer.setPaused(true);
            final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // Connects over Rainbow and waits for the first posture, so there is a position to
            // save.
            sdk.connectWithFccViaRainBow();
            until(() -> sdk.getPostureData() != null);
            // The first press only shows the toast and keeps the activity open.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            // The hook runs as the JVM ends and prints the saved position and the app's state,
            // which the parent test looks for in the log.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("exit: saved "
                    + CacheManager.getInstace().getLastFccLocation().getLatitude() + ","
                    + CacheManager.getInstace().getLastFccLocation().getLongitude()
                    + " finishing " + activity.isFinishing() + " connected " + sdk.hasConnected())));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second press did not end the process; the failure then shows in
            // the log and in the exit code.
            fail("the app is still running");
        }
    }
}
