/*
 * Turns telemetry events into display strings in one reused FccStatus and coordinates in one
 * reused FccGps, and pushes both to the view after each event. Each event subtype updates only its
 * own fields, and the other fields keep their last values. The presenter registers with EventBus
 * on attach and unregisters on detach, so events arrive only while a view is attached.
 */
package com.nortetor.mobilegcs.ui.mvp;

import com.nortetor.mobilegcs.model.FccGps;
import com.nortetor.mobilegcs.model.FccStatus;
import com.nortetor.mobilegcs.ui.base.BaseIView;
import com.nortetor.mobilegcs.ui.base.BasePresenter;
import com.nortetor.open.api.telemetry.TXGGPSData;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;
import com.nortetor.open.api.telemetry.TXGTelemetryBase;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class GroundPresenter extends BasePresenter<GroundPresenter.GroundIView>{

    /**
     * Both objects are mutated in place and handed to the view again on every update; they are
     * never replaced.
     */
    FccStatus fccStatus = new FccStatus();
    FccGps fccGps = new FccGps();
    boolean isShowUnlock;
    public void onEventMainThread(TXGTelemetryBase event){
        if(event instanceof TXGStateDetectionData){
            TXGStateDetectionData msg = (TXGStateDetectionData)event;

            // Splits flight seconds into zero-padded hours, minutes and seconds. For example, 3725
            // gives 1 hour, (3725-3600)/60 = 2 minutes and 3725%60 = 5 seconds, shown as
            // "01:02:05". Hours above 99 print more than two digits.
            int hour = msg.getFlightTime() / 3600;
            int minute = (msg.getFlightTime() - hour * 3600) / 60;
            int s = msg.getFlightTime() % 60;
            DecimalFormat df = new DecimalFormat("00");
            String flightTime = df.format(hour) + ":" + df.format(minute) + ":" + df.format(s);
            fccStatus.flightTime = flightTime;
            fccStatus.distance = msg.getFlightDistance() + "";
            // Rounds the battery voltage half-up to one decimal before turning it into text, so
            // 12.46 shows as "12.5".
            BigDecimal bd = new BigDecimal(msg.getBattVoltage());
            fccStatus.batteryLevel = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "";
            isShowUnlock = msg.hasFallGround() || msg.hasLocked();
            getView().updateFccStatusView(fccStatus);
        } else if(event instanceof TXGPostureData) {
            TXGPostureData msgPose = (TXGPostureData) event;
            fccStatus.speedV = msgPose.getClimbRate()+"";
            DecimalFormat df2  = new DecimalFormat("0.0");
            // Horizontal speed is the magnitude of the east and north components with one decimal,
            // so 3 and 4 give "5.0".
            fccStatus.speedH = df2.format(Math.sqrt(msgPose.getSpeedEast()*msgPose.getSpeedEast() + msgPose.getSpeedNorth()*msgPose.getSpeedNorth())) ;
            fccStatus.roll = msgPose.getPhi() + "";
            fccStatus.pitch = msgPose.getTheta() + "";
            fccStatus.yaw = msgPose.getPsi() + "";

            fccGps.latitude = msgPose.getLat();
            fccGps.longitude = msgPose.getLon();
            fccGps.altitude = msgPose.getRelaAlt();

            fccStatus.altitude = msgPose.getRelaAlt() + "";
            getView().updateFccStatusView(fccStatus);
            getView().updateFccGps(fccGps);
        }else if(event instanceof TXGGPSData) {
            TXGGPSData msgGPSData = (TXGGPSData) event;
            fccStatus.satNum = msgGPSData.getSatNum() + "";
            fccStatus.gpsState = msgGPSData.getState();

            getView().updateFccStatusView(fccStatus);
            getView().updateFccGps(fccGps);
        }
    }

    /**
     * Registers after super.attachView so a view exists before any event handler calls getView.
     */
    @Override
    public void attachView(GroundPresenter.GroundIView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters first so no event reaches the handlers while the view is being detached.
     */
    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    public interface GroundIView extends BaseIView{
        void updateFccStatusView(FccStatus fccStatus);
        void updateFccGps(FccGps fccGps);
    }
}
