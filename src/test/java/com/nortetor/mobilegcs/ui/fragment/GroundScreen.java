package com.nortetor.mobilegcs.ui.fragment;

import static com.nortetor.x30.Recorder.until;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nortetor.imap.core.MapView;
import com.nortetor.imap.model.ICameraUpdateFactory;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.imap_mapbox.MapboxWrapper;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.controller.X30Controller;
import com.nortetor.mobilegcs.map.GcsMapFeatureImapImp;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.activity.GroundActivity;
import com.nortetor.x30.camera.X30;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.FlightControllerStandIn;

/**
 * The ground screen linked over Rainbow to the flight-controller stand-in, and a finger on its map and
 * dialogs.
 */
public final class GroundScreen {
    public final TXGSdkManager sdk = TXGSdkManager.getInstance();
    public final FlightControllerStandIn standIn;
    public ActivityController<GroundActivity> controller;

    public GroundScreen() throws Exception {
        standIn = new FlightControllerStandIn(0);
        standIn.start();
        System.setProperty("gcs.fcc.port", "" + standIn.getPort());
        sdk.connectWithFccViaRainBow();
        until(() -> sdk.hasConnected() && sdk.getPostureData() != null);
    }

    /** Starts the ground screen as MainActivity and MyRouteActivity start it, and waits for its map. */
    public GroundActivity open(int showType, String route) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroundActivity.class)
                .putExtra(GroundActivity.SHOW_TYPE, showType).putExtra("route", route);
        controller = Robolectric.buildActivity(GroundActivity.class, intent).setup();
        until(() -> fragment().getView() != null && feature().getMap() != null);
        return controller.get();
    }

    public void close() throws Exception {
        close(controller);
        standIn.stop();
    }

    /**
     * Closes a ground screen and its link; the camera screens end their radio polling and live-view
     * loops themselves.
     */
    static void close(ActivityController<GroundActivity> controller) throws InterruptedException {
        controller.pause().stop().destroy();
        TXGSdkManager.getInstance().destroy();
        X30.GetInstance().destroy();
        X30Controller.resetConnectStatus();
        // EventBus outlives the test: no message of this link may be left for the next test's looper
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the map's first centring on the aircraft, 300 ms after the aircraft first shows, then
     * comes closer; gives the aircraft's place on the screen.
     */
    public PointF closeInOnAircraft() {
        ILatLng home = new ILatLng(FlightControllerStandIn.HOME_LAT, FlightControllerStandIn.HOME_LON);
        until(() -> overlay("planeMarker") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        until(() -> Math.abs(map().getCameraPosition().target.latitude - home.latitude) < 1e-6);
        map().moveCamera(ICameraUpdateFactory.newLatLngZoom(home, 18));
        return map().toScreenLocation(home);
    }

    /** The map fragment of the main window. */
    public Fragment fragment() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    public View find(int id) {
        return fragment().getView().findViewById(id);
    }

    public GcsMapFeatureImapImp feature() {
        return ReflectionHelpers.getField(fragment(), "gcsMapFeature");
    }

    /** One of the map feature's overlays, by field name. */
    public <T> T overlay(String name) {
        return ReflectionHelpers.getField(feature(), name);
    }

    public MapboxWrapper map() {
        return (MapboxWrapper) feature().getMap();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ((MapView) find(R.id.mapview)).dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(PointF p) {
        touch(MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(MotionEvent.ACTION_UP, p.x, p.y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void drag(PointF from, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, from.x, from.y);
        touch(MotionEvent.ACTION_MOVE, from.x + dx / 2, from.y + dy / 2);
        touch(MotionEvent.ACTION_MOVE, from.x + dx, from.y + dy);
        touch(MotionEvent.ACTION_UP, from.x + dx, from.y + dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's item at the position, scrolled into view. */
    public static View item(RecyclerView list, int position) {
        until(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the map controller's clear dialog and gives its list of choices. */
    public ListView clearDialog() {
        find(R.id.map_controller).findViewById(R.id.iv_clear).performClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    public static void choose(ListView list, int item) {
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the alert dialog on top. */
    public static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the dialog on top. */
    public static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    public static void type(int id, String text) {
        ((EditText) dialog(id)).setText(text);
    }
}
