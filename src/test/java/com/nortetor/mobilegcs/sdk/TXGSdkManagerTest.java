/*
 * Tests TXGSdkManager against a FlightControllerStandIn started for each test, with its port put
 * in gcs.fcc.port. Every EventBus event lands in the nested Recorder, whose list is scanned
 * newest-first, and Result holds the outcome of one ApiCallback. until(), from
 * com.nortetor.x30.Recorder, blocks the test until a condition over these holds. Tests connect
 * over the rainbow link and then check telemetry, command codes and messages, route upload and
 * mission progress, flight record files, and what happens when the peer stays silent or the link
 * is gone. setUp registers the recorder before the controller starts, and tearDown destroys the
 * SDK before stopping the controller and unregisters last.
 */
package com.nortetor.mobilegcs.sdk;

import static com.nortetor.x30.Recorder.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import com.nortetor.mobilegcs.sdk.event.StartFlyEvent;
import com.nortetor.open.api.ControlApi;
import com.nortetor.open.api.DataBindingApi;
import com.nortetor.open.api.TXGConnection;
import com.nortetor.open.api.base.ApiCallback;
import com.nortetor.open.api.base.BaseResult;
import com.nortetor.open.api.model.TXGRoutePointInfo;
import com.nortetor.open.api.model.TXGResultCode;
import com.nortetor.open.api.telemetry.TXGGPSData;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.api.telemetry.TXGPtzData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;
import com.nortetor.open.api.type.FlightMode;
import com.nortetor.open.event.ClientConnectionFail;
import com.nortetor.open.event.ClientConnectionSuccess;
import com.nortetor.open.flightdata.FlightFileManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

import standin.FlightControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TXGSdkManagerTest {
    /**
     * A singleton shared by all tests; tearDown's destroy leaves it without a link before the next
     * test.
     */
    private final TXGSdkManager sdk = TXGSdkManager.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the nested Recorder, not com.nortetor.x30.Recorder; JUnit builds a new test instance
     * per test, so its list starts empty each time.
     */
    private final Recorder events = new Recorder();
    private FlightControllerStandIn standIn;

    public static class Recorder {
        /**
         * Posting threads append while the test thread scans and clears; a copy-on-write list lets
         * both run without locking.
         */
        final List<Object> list = new CopyOnWriteArrayList<>();

        /**
         * With EventBus's default event inheritance, an onEvent(Object) method receives every
         * posted event.
         */
        public void onEvent(Object event) {
            list.add(event);
        }

        <T> T last(Class<T> type) {
            // Scanning from the end returns the newest match; null means none since the list was
            // last cleared.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (type.isInstance(list.get(i))) {
                    return type.cast(list.get(i));
                }
            }
            return null;
        }
    }

    static class Result implements ApiCallback<BaseResult> {
        /**
         * Written on callback threads and read by the test thread; null means no outcome yet, 0
         * means success, anything else is the failure code.
         */
        volatile Integer code;
        volatile String message;

        @Override
        public void onSuccess(BaseResult result) {
            message = result.message;
            // The message is written before the code, so a reader that sees a non-null volatile
            // code also sees the message.
            code = 0;
        }

        @Override
        public void onFail(int errorCode, String msg) {
            message = msg;
            // The same order as onSuccess: message first, then the code that await waits for.
            code = errorCode;
        }
    }

    // the stand-in's streams joined to the Android side of a Bluetooth or USB link
    @Implements(UsbManager.class)
    public static class CapturingUsbManager extends ShadowUsbManager {
        /**
         * Hold the last connection opened and the last permission request, for code outside this
         * class to read.
         */
        public static volatile UsbDeviceConnection opened;
        public static volatile PendingIntent permissionRequest;

        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent intent) {
            // The intent is only stored; no permission is granted or sent here.
            permissionRequest = intent;
        }

        @Implementation
        @Override
        protected UsbDeviceConnection openDevice(UsbDevice device) {
            // The shadow's own connection is returned unchanged, after being remembered.
            return opened = super.openDevice(device);
        }
    }

    public interface Sink {
        void write(byte[] data, int count) throws Exception;
    }

    public static void pipe(final InputStream in, final Sink out) {
        // Copies in 512-byte chunks until read returns -1 or any exception ends the link; the
        // daemon flag keeps a stuck read from holding the JVM open.
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[512];
            try {
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    out.write(buffer, n);
                }
            } catch (Exception e) {
                // link over
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public static void pipe(InputStream in, OutputStream out) {
        pipe(in, (data, count) -> {
            // Each chunk is flushed at once so the peer gets it without waiting for a buffer to
            // fill.
            out.write(data, 0, count);
            out.flush();
        });
    }

    static Result await(Result result) throws InterruptedException {
        // Relies on onSuccess and onFail writing the code last.
        until(() -> result.code != null);
        return result;
    }

    @Before
    public void setUp() throws Exception {
        // Registering before the controller starts means no event from this test is missed.
        EventBus.getDefault().register(events);
        standIn = new FlightControllerStandIn(0);
        standIn.start();
        // The port is set only after start, so it is the one actually in use; a test may set it
        // again before connecting.
        System.setProperty("gcs.fcc.port", "" + standIn.getPort());
    }

    @After
    public void tearDown() {
        // The SDK is destroyed before the controller stops, and the recorder is unregistered last.
        sdk.destroy();
        standIn.stop();
        EventBus.getDefault().unregister(events);
    }

    private TXGConnection connectRainbow() throws InterruptedException {
        sdk.connectWithFccViaRainBow();
        // Only the success event is awaited; the connection is then read from the SDK.
        until(() -> events.last(ClientConnectionSuccess.class) != null);
        return sdk.getConnection();
    }

    private TXGStateDetectionData awaitState(BooleanSupplier condition) throws InterruptedException {
        // Clearing first means only a state report that arrives after this call can satisfy the
        // wait.
        events.list.clear();
        until(() -> events.last(TXGStateDetectionData.class) != null && condition.getAsBoolean());
        return events.last(TXGStateDetectionData.class);
    }

    @Test
    public void rainbowLinkBringsTelemetryUntilTheControllerGoes() throws Exception {
        connectRainbow();
        assertEquals(TXGSdkManager.CONNECT_TYPE_RAINBOW, events.last(ClientConnectionSuccess.class).getConnectType());
        assertEquals(TXGSdkManager.CONNECT_TYPE_RAINBOW, sdk.getConnectionType());
        until(() -> events.last(TXGPostureData.class) != null && events.last(TXGStateDetectionData.class) != null
                && events.last(TXGGPSData.class) != null && events.last(TXGPtzData.class) != null);
        assertEquals(FlightControllerStandIn.HOME_LAT, sdk.getPostureData().getLat(), 1e-9);
        assertTrue(sdk.getLastStateDetectionData().hasFallGround());
        assertEquals(14, events.last(TXGGPSData.class).getSatNum());

        // Stopping the controller is expected to produce ClientConnectionFail and leave the SDK
        // with no connection.
        standIn.stop();
        until(() -> events.last(ClientConnectionFail.class) != null);
        assertEquals(null, sdk.getConnection());
    }

    @Test
    public void connectWithNothingListeningFails() throws Exception {
        // The controller is stopped before connecting, so nothing listens on the configured port.
        standIn.stop();
        sdk.connectWithFccViaRainBow();
        until(() -> events.last(ClientConnectionFail.class) != null);
        assertTrue(events.last(ClientConnectionSuccess.class) == null);
    }

    /** A USB device with the bulk endpoints of the flight controller's link. */
    public static UsbDevice fccUsbDevice() {
        // Interface class 255 is USB's vendor-specific class.
        UsbInterface usbInterface = new UsbInterface(0, 0, "link", 255, 0, 0);
        // 0x81 has bit 7 set, so it is IN endpoint 1; 0x01 is OUT endpoint 1; both are bulk with
        // 64-byte packets.
        usbInterface.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "fcc", 0, 0);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "Nortetor",
                "FCC", "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }

    @Test
    public void flightCommandsReportTheirAcks() throws Exception {
        ControlApi control = connectRainbow().getControlApi();
        // Waits for any fresh state report before the first command.
        awaitState(() -> true);
        Result takeOff = new Result();
        control.takeOff(5, takeOff);
        assertEquals("Command succeeded", await(takeOff).message);
        until(() -> events.last(StartFlyEvent.class) != null);
        assertEquals(FlightControllerStandIn.HOME_LON, sdk.getHomePoint().getLon(), 1e-9);

        Result again = new Result();
        // A second takeoff is expected to be refused with TXG_CODE_DRONE_HAS_TAKE_OFF and its
        // message.
        control.takeOff(5, again);
        assertEquals(TXGResultCode.TXG_CODE_DRONE_HAS_TAKE_OFF, (int) await(again).code);
        assertEquals("Already took off", again.message);

        Result clickFly = new Result();
        // The target is 0.0001 degree north of home, about 11 m.
        control.clickFly(FlightControllerStandIn.HOME_LAT + 0.0001, FlightControllerStandIn.HOME_LON, 5, 5, clickFly);
        assertEquals(TXGResultCode.TXG_CODE_SUCCESS, (int) await(clickFly).code);
        awaitState(() -> events.last(TXGStateDetectionData.class).getFlyModeInt() == FlightMode.GUIDED.ordinal());

        Result limit = new Result();
        control.turnLimitMode(limit);
        assertEquals(TXGResultCode.TXG_CODE_SUCCESS, (int) await(limit).code);
        Result joystick = new Result();
        control.virtualControl(2, 0, 0, 0, joystick);
        assertEquals(TXGResultCode.TXG_CODE_SUCCESS, (int) await(joystick).code);
        // Latitude is read before the list is cleared, and the wait below passes only on a posture
        // further north than it.
        double lat = sdk.getPostureData().getLat();
        events.list.clear();
        until(() -> events.last(TXGPostureData.class) != null && events.last(TXGPostureData.class).getLat() > lat);

        Result pause = new Result();
        control.pauseMission(pause);
        // With no mission running, pause is expected to fail with TXG_CODE_NO_PAUSE_MISSION, while
        // return-home succeeds and the mode becomes RTL.
        assertEquals(TXGResultCode.TXG_CODE_NO_PAUSE_MISSION, (int) await(pause).code);
        Result home = new Result();
        control.autoReturn(home);
        assertEquals(TXGResultCode.TXG_CODE_SUCCESS, (int) await(home).code);
        awaitState(() -> events.last(TXGStateDetectionData.class).getFlyModeInt() == FlightMode.RTL.ordinal());
    }

    @Test
    public void uploadedRouteIsFlownWaypointByWaypoint() throws Exception {
        TXGConnection connection = connectRainbow();
        List<TXGRoutePointInfo> route = new ArrayList<>();
        // Three waypoints 0.0001 degree apart going north from home, each with one shutter action.
        for (int i = 1; i <= 3; i++) {
            TXGRoutePointInfo point = new TXGRoutePointInfo();
            point.wpNo = i;
            point.wpLat = FlightControllerStandIn.HOME_LAT + i * 0.0001;
            point.wpLon = FlightControllerStandIn.HOME_LON;
            point.wpAlt = 2;
            point.wpV = 10;
            point.wpTask = new TXGRoutePointInfo.WpTask();
            point.wpTask.shutterAction = new TXGRoutePointInfo.ShutterAction(TXGRoutePointInfo.ShutterAction.SHUTTER_ACTION_ONCE);
            point.wpTask.deviceSwitch = new TXGRoutePointInfo.DeviceSwitch();
            route.add(point);
        }
        final List<String> steps = new CopyOnWriteArrayList<>();
        // Status checking is off during the upload and switched on again only after startMission
        // succeeds.
        connection.setStatusCheckActive(false);
        connection.getDataBindingApi().uploadWaypoints(route, new DataBindingApi.OnUploadRouteListener() {
            public void onSetGlobalParametersSuccess() {
                steps.add("global");
            }

            public void onUploadRoutePoint(int current, int size) {
                steps.add(current + "/" + size);
            }

            public void onFail(int code, String message) {
                steps.add("fail " + code);
            }

            public void onSuccess() {
                steps.add("done");
            }
        });
        // Five steps are awaited: global parameters, one per waypoint, then done; a fail entry
        // would still fail the equality check.
        until(() -> steps.size() == 5);
        assertEquals(Arrays.asList("global", "1/3", "2/3", "3/3", "done"), steps);

        Result start = new Result();
        connection.getControlApi().startMission(start);
        assertEquals(TXGResultCode.TXG_CODE_SUCCESS, (int) await(start).code);
        connection.setStatusCheckActive(true);
        // Progress is followed by waypoint number: pause at 2 is expected to switch to HYBRID, and
        // resume to reach 3 in AUTO.
        awaitState(() -> events.last(TXGStateDetectionData.class).getCurWayPointNo() == 2);
        Result pause = new Result();
        connection.getControlApi().pauseMission(pause);
        assertEquals(TXGResultCode.TXG_CODE_SUCCESS, (int) await(pause).code);
        awaitState(() -> events.last(TXGStateDetectionData.class).getFlyModeInt() == FlightMode.HYBRID.ordinal());
        Result resume = new Result();
        connection.getControlApi().resumeMission(resume);
        assertEquals(TXGResultCode.TXG_CODE_SUCCESS, (int) await(resume).code);
        awaitState(() -> events.last(TXGStateDetectionData.class).getCurWayPointNo() == 3);
        assertEquals(FlightMode.AUTO.ordinal(), events.last(TXGStateDetectionData.class).getFlyModeInt());
        assertEquals("Flying to waypoint 5", events.last(TXGStateDetectionData.class).getFlyStatus(context, 3));
    }

    @Test
    public void eachConnectionLeavesARecordListedNewestFirst() throws Exception {
        // An empty record made before connecting is expected to be listed second, after the one
        // this connection writes.
        File old = new File(context.getExternalFilesDir("FlightRecord"), "2020-01-01_00-00-00.tlog");
        assertTrue(old.createNewFile());
        connectRainbow();
        until(() -> events.last(TXGPostureData.class) != null);
        // The SDK is destroyed before listing, and the new record is then expected to be
        // non-empty.
        sdk.destroy();

        List<File> files = FlightFileManager.getInstance().getRecordFiles(context);
        assertEquals(2, files.size());
        assertEquals(old, files.get(1));
        assertTrue(files.get(0).length() > 0);
        FlightFileManager.getInstance().deleteAllRecord(context);
        assertTrue(FlightFileManager.getInstance().getRecordFiles(context).isEmpty());
    }

    @Test
    public void unansweredCommandTimesOut() throws Exception {
        // The socket is never accepted or read, but TCP completes the connect through its backlog,
        // so connecting succeeds and no ack ever comes.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("gcs.fcc.port", "" + silent.getLocalPort());
        connectRainbow();
        Result takeOff = new Result();
        sdk.getConnection().getControlApi().takeOff(5, takeOff);
        // The looper is paused, so the timeout runs only as this 2.1 s of looper time passes; the
        // code is then read without await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(TXGResultCode.TXG_CODE_TIMEOUT, (int) takeOff.code);
        assertEquals("Command timed out", takeOff.message);
        // gcs.fcc.port still names this closed port, but setUp sets it again for the next test.
        silent.close();
    }

    @Test
    public void commandWithoutLinkFails() throws Exception {
        TXGConnection connection = connectRainbow();
        // The connection object is kept past destroy, and a command on it is expected to fail with
        // TXG_CODE_FCU_DISCONNECT.
        sdk.destroy();
        Result takeOff = new Result();
        connection.getControlApi().takeOff(5, takeOff);
        assertEquals(TXGResultCode.TXG_CODE_FCU_DISCONNECT, (int) await(takeOff).code);
        assertEquals("Flight controller not connected", takeOff.message);
    }
}
