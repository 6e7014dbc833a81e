/*
 * Feeds the camera screen from telemetry. Posture data gives height and horizontal speed, state
 * data gives battery voltage, and gimbal data is passed on with the latest radio link quality.
 * Battery and link quality are cached fields, so each view update carries their most recent
 * values; they stay at their initial values until state data or a radio poll arrives. The
 * constructor starts polling wireless status from the host in the gcs.radio.host property or a
 * default. attachView registers with EventBus, and detachView unregisters and stops the polling.
 */
package com.nortetor.mobilegcs.ui.mvp;

import com.nortetor.mobilegcs.controller.RainbowController;
import com.nortetor.mobilegcs.event.SymbolSettingEvent;
import com.nortetor.mobilegcs.ui.base.BaseIView;
import com.nortetor.mobilegcs.ui.base.BasePresenter;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.api.telemetry.TXGPtzData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;
import com.nortetor.open.api.telemetry.TXGTelemetryBase;

import de.greenrobot.event.EventBus;

/**
 * X30控制页面逻辑
 *
 */
public class CameraPresenter extends BasePresenter<CameraPresenter.CameraIView> {

    public interface CameraIView extends BaseIView {

        //更新高度、速度、电池数据
        void updateFccInfo(float fccHeight, float fccSpeed, float battery);

        void updateCameraInfo(float camePitch, float cameYaw, int measTargetFlag, float measTargetDist, float measTargetHeight, double measTargetLat, double measTargetLon, float ptzMotorYaw, float wirelessQuilty);

        void updateSymbolSetting(boolean aimStatus, boolean rangeStatus);

    }

    float flightHeight = 0.0f;
    float flightSpeed = 0.0f;
    float battery = 0.0f;
    float transmissionQuality = 0.1f;

    RainbowController rainbowController = null;

    public CameraPresenter() {
        rainbowController = new RainbowController(new RainbowController.RainbowControllerCallback() {
            @Override
            public void onConnectRainbowFailure() {

            }

            @Override
            public void onGetWirelessStatusFailure() {

            }

            @Override
            public void onGetWirelessStatus(int signal) {
                // Shifts and scales the signal: -100 gives 0.0, -40 gives 0.6 and 0 gives 1.0;
                // values outside that span are not clamped.
                transmissionQuality = (float) ((signal + 100) / 100.0);
            }

            @Override
            public void onWirelessNotConnected() {

            }
        });

        rainbowController.startGetWirelessStatus(System.getProperty("gcs.radio.host", "192.168.42.2"));
    }



    //接收SDK通过EventBus返回的遥测数据
    public void onEventMainThread(TXGTelemetryBase event) {

        if (event instanceof TXGPostureData) {
            TXGPostureData txgPostureData = (TXGPostureData) event;
            flightHeight = txgPostureData.getRelaAlt();
            // Horizontal speed only, from the east and north components; the vertical component is
            // ignored. For example, 3 east and 4 north give 5.
            flightSpeed = (float) Math.sqrt(txgPostureData.getSpeedEast() * txgPostureData.getSpeedEast() + txgPostureData.getSpeedNorth() * txgPostureData.getSpeedNorth());
            getView().updateFccInfo(flightHeight, flightSpeed, battery);
        } else if (event instanceof TXGStateDetectionData) {
            TXGStateDetectionData txgStateDetectionData = (TXGStateDetectionData) event;
            // Only stored; the view sees it with the next posture update.
            battery = txgStateDetectionData.getBattVoltage();
        } else if (event instanceof TXGPtzData) {

            TXGPtzData txgPtzData = (TXGPtzData) event;
            // Sent for each gimbal packet, with whatever link quality the last poll left.
            getView().updateCameraInfo(
                    txgPtzData.getPtzPitch(),
                    txgPtzData.getPtzYaw(),
                    txgPtzData.getMeasFlag(),
                    txgPtzData.getMeasTargetDist(),
                    txgPtzData.getMeasTargetHeight(),
                    txgPtzData.getMeasTargetLat(),
                    txgPtzData.getMeasTargetLon(),
                    txgPtzData.getPtzMotorYaw(),
                    transmissionQuality
            );
        }
    }

    public void onEventMainThread(SymbolSettingEvent event) {
        getView().updateSymbolSetting(event.aimStatus, event.rangeStatus);
    }


    @Override
    public void attachView(CameraIView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }


    /**
     * The owner makes a new presenter for each view, so the radio polling that the constructor
     * started ends here with the view.
     */
    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        rainbowController.stopGetWirelessStatus();
        super.detachView();
    }

}
