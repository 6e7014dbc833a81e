/*
 * Presenter for the standby flight map screen. It sends the limit-mode toggle, click-fly and
 * take-off commands through the SDK connection and shows each result message as a toast. Telemetry
 * events arriving on the main thread update several fields: the last flight mode, the onFly latch
 * and curShowLock. curShowLock mirrors whether the unlock view is showing, so the view only
 * receives show or hide calls when that state changes. The mode field decides whether
 * SwitchToX30Event may toggle the control view.
 */
package com.nortetor.mobilegcs.ui.mvp;

import android.util.Log;

import com.nortetor.mobilegcs.event.SwitchToX30Event;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.utils.ToastCommon;
import com.nortetor.open.api.TXGConnection;
import com.nortetor.open.api.base.ApiCallback;
import com.nortetor.open.api.base.BaseResult;
import com.nortetor.open.api.telemetry.TXGGPSData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;
import com.nortetor.open.api.telemetry.TXGTelemetryBase;
import com.nortetor.open.api.type.FlightMode;
import com.nortetor.open.event.ClientConnectionFail;
import com.nortetor.open.event.ClientConnectionSuccess;

public class FlyStandPresenter extends BaseMapPresenter<FlyStandPresenter.FlyStandMapView>{
    /**
     * Set by take-off failure and telemetry, and cleared on connection failure. Telemetry compares
     * its new value against this flag, so the flag must match what the view really shows.
     */
    protected boolean curShowLock = false;

    public boolean getIsShowUnLock(){
        return curShowLock;
    }

    /**
     * Does nothing when there is no connection. Success and failure both only toast the message.
     */
    public void control(){
        TXGConnection connection = TXGSdkManager.getInstance().getConnection();
        if(connection != null) {

            connection.getControlApi().turnLimitMode(new ApiCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult result) {
                    ToastCommon.getInstance().show(mContext, result.message);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    ToastCommon.getInstance().show(mContext, msg);
                }
            });
        }
    }

    /**
     * Only the value 1 lets SwitchToX30Event show or hide the control view. It is set from outside
     * through setMode.
     */
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private int flightMode;
    /**
     * LOITER from the last state-detection message counts as loiter; before any message flightMode
     * is 0.
     */
    public boolean isInLoiterMode() {
        return flightMode == FlightMode.LOITER.ordinal();
    }
    /**
     * Sends the WGS coordinates and altitude of the point with a fixed argument of 5. On success
     * it hides the go button and freezes marker dragging. notifyClickFlyEnd undoes both once
     * telemetry shows GUIDED mode has ended.
     */
    public void clickFly(WayPoint point){
        TXGConnection connection = TXGSdkManager.getInstance().getConnection();
        if(connection != null) {
            connection.getControlApi().clickFly(point.getWgsLatitude(), point.getWgsLongitude(), point.altitude, 5, new ApiCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult result) {
                    ToastCommon.getInstance().show(mContext, result.message);
                    if(isViewAttached()){
                        getView().hideClickFlyGoBtn();
                        getView().updateOnePointMarkerDraggable(false);
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    ToastCommon.getInstance().show(mContext, msg);
                }
            });
        }
    }

    /**
     * On failure it shows the unlock view and records that in curShowLock, so the next
     * state-detection comparison treats the view as already shown.
     */
    public void oneKeyFly(){
        TXGConnection connection = TXGSdkManager.getInstance().getConnection();
        if(connection != null) {
            connection.getControlApi().takeOff(5, new ApiCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult result) {
                    ToastCommon.getInstance().show(mContext, result.message);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    ToastCommon.getInstance().show(mContext, msg);
                    if(isViewAttached()){
                        getView().showUnlock();
                        curShowLock = true;
                    }
                }
            });
        }
    }

    /**
     * Latched true the first time GUIDED mode is reported. No code here resets it.
     */
    private boolean onFly = false;

    public boolean isOnFly() {
        return onFly;
    }

    public void onEventMainThread(ClientConnectionSuccess event){
        super.onEventMainThread(event);
    }

    /**
     * Resets the flag along with hiding the view, so the first telemetry after reconnecting
     * compares against the hidden state.
     */
    public void onEventMainThread(ClientConnectionFail event){
        super.onEventMainThread(event);
        getView().hideUnlock();
        curShowLock = false;
    }

    public void onEventMainThread(SwitchToX30Event switchToX30Event) {
        super.onEventMainThread(switchToX30Event);
        if (mode == 1) {
            if (switchToX30Event.enable) {
                getView().showControl();
            } else {
                getView().hideControl();
            }
        }
    }

    /**
     * GPS events refresh the distance readout and recenter the map. State-detection events drive
     * the click-fly end and the unlock view. For example, if the stored mode is GUIDED and LOITER
     * arrives, the click-fly UI is cleared first and flightMode becomes LOITER.
     */
    public void onEventMainThread(TXGTelemetryBase event){
        boolean isShowUnlock = true;
        if(event instanceof TXGGPSData) {
            getView().updateFccDistance();
            getView().zoomCenter();
        }else if(event instanceof TXGStateDetectionData){
            TXGStateDetectionData msg = (TXGStateDetectionData)event;

            int curFlightMode = msg.getFlyModeInt();
            Log.w("flightMode", "flightMode=" + flightMode + "--curFlightMode=" + curFlightMode);
            // Must run before flightMode is overwritten below: leaving GUIDED is what ends a
            // click-fly.
            if (flightMode == FlightMode.GUIDED.ordinal() && curFlightMode != flightMode) {
                notifyClickFlyEnd();
            }
            flightMode = curFlightMode;
            if (flightMode == FlightMode.GUIDED.ordinal()) {
                onFly = true;
            }
            // Unlock is wanted only when the aircraft has both fallen to ground and is locked. On
            // the ground but unlocked gives false, which hides the view only if it was showing.
            isShowUnlock = msg.hasFallGround() && msg.hasLocked();
            if(isShowUnlock != curShowLock) {
                if (isShowUnlock) {
                    getView().showUnlock();
                } else {
                    getView().hideUnlock();
                }
                curShowLock = isShowUnlock;
            }
        }
    }

    /**
     * Reverses what a successful clickFly did: it removes the popup and marker and makes the
     * single-point marker draggable again.
     */
    public void notifyClickFlyEnd() {
        getView().hideClickFlyPopAndMarker();
        getView().updateOnePointMarkerDraggable(true);
    }

    /**
     * Screen callbacks this presenter drives from commands and telemetry.
     */
    public interface FlyStandMapView extends BaseMapIView{
        void updateFccDistance();
        void zoomCenter();
        void showUnlock();
        void hideUnlock();
        void hideClickFlyGoBtn();
        void updateOnePointMarkerDraggable(boolean draggable);
        void showControl();
        void hideControl();
        void hideClickFlyPopAndMarker();
    }
}
