/*
 * Follows a waypoint mission from telemetry and drives the mission panel. State-detection events
 * track the current waypoint number and the distance to its target, and compare each new flight
 * mode with the previous one to end the mission or switch among pause, resume and hidden. Posture
 * events update position and speeds, and compute the planned route length and time once per status
 * object. startMisson must supply the route and raise isStartMissioned before mode changes affect
 * the UI. Pause, resume and return requests go through the SDK connection. EventBus registration
 * follows attach and detach.
 */
package com.nortetor.mobilegcs.ui.mvp;

import android.text.TextUtils;

import com.nortetor.imap.model.ILatLng;
import com.nortetor.imap.utils.IMapUtils;
import com.nortetor.mobilegcs.algorithms.geotransport.GCJPointer;
import com.nortetor.mobilegcs.algorithms.geotransport.WGSPointer;
import com.nortetor.mobilegcs.model.MissonStatus;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.base.BaseIView;
import com.nortetor.mobilegcs.ui.base.BasePresenter;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.mobilegcs.utils.ToastCommon;
import com.nortetor.open.api.TXGConnection;
import com.nortetor.open.api.base.ApiCallback;
import com.nortetor.open.api.base.BaseResult;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;
import com.nortetor.open.api.telemetry.TXGTelemetryBase;
import com.nortetor.open.api.type.FlightMode;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

public class MissonControlPresenter extends BasePresenter<MissonControlPresenter.MissonControlIView> {
    /**
     * Latest posture message, used as the aircraft position for the distance to the current
     * waypoint. It is null until the first posture event.
     */
    TXGPostureData postureData;
    /**
     * Mode from the previous state-detection event. Every transition check compares the new mode
     * against it.
     */
    int flightMode;
    List<WayPoint> wayPoints;
    /**
     * Set by missonPause and cleared by resume, return, start and end. It tells a user pause apart
     * from leaving AUTO at the last waypoint, which ends the mission.
     */
    boolean isUserClickPause = false;
    boolean isStartMissioned = false;
    MissonStatus missonStatus = new MissonStatus();
    /**
     * Last reported waypoint number. startMisson sets it to -1 so that even a first report of 0
     * counts as progress.
     */
    int wpNo = -1;
    /**
     * Distance to the waypoint at index wpNo-1 (index 0 when wpNo is 0). It stays -1 until
     * computed.
     */
    float nextPointDistance = -1;

    public void onEventMainThread(TXGTelemetryBase event){
        if(event instanceof TXGStateDetectionData){
            TXGStateDetectionData msg = (TXGStateDetectionData)event;

            int curFlightMode = msg.getFlyModeInt();

            if(curFlightMode == FlightMode.AUTO.ordinal()) {
                int curWpNo = msg.getCurWayPointNo();
                // Only forward progress is passed to the view, and only during a mission. For
                // example, 2 then 3 notifies, while 1 after 3 does not, yet still overwrites wpNo.
                if (wpNo != curWpNo && curWpNo > wpNo) {
                    if (isStartMissioned) {
                        getView().updateCurWpNo(curWpNo);
                    }
                }
                wpNo = curWpNo;
                if (wayPoints != null && wayPoints.size() > 1 && postureData != null) {
                    // Maps the 1-based waypoint number to a list index: wpNo 3 uses index 2, and 0
                    // stays 0. A route of two or more points is required.
                    int index = wpNo == 0 ? 0 : wpNo - 1;
                    WayPoint wayPoint = wayPoints.get(index);
                    WGSPointer wgsPointer = new WGSPointer(postureData.getLat(), postureData.getLon());
                    GCJPointer gcjPointer = wgsPointer.toGCJPointer();
                    // The aircraft position is in WGS. It is measured as-is when the Google
                    // satellite map is selected, and otherwise converted to GCJ before measuring
                    // against the waypoint's getLatitude/getLongitude.
                    if(CacheManager.getInstace().isGoogleSatellite()) {
                        nextPointDistance = (float) IMapUtils.calculateLineDistance(new ILatLng(wgsPointer.getLatitude(), wgsPointer.getLongitude()), new ILatLng(wayPoint.getLatitude(), wayPoint.getLongitude()));
                    } else {
                        nextPointDistance = (float) IMapUtils.calculateLineDistance(new ILatLng(gcjPointer.getLatitude(), gcjPointer.getLongitude()), new ILatLng(wayPoint.getLatitude(), wayPoint.getLongitude()));
                    }
                }
            }

            if(isStartMissioned) {
                // The first matching branch wins. Entering RTL or LAND ends the mission. Leaving
                // AUTO without a user pause while wpNo equals the route size also ends it: with 4
                // points and wpNo 4, AUTO to LOITER ends the mission. AUTO to HYBRID offers
                // resume. LOITER or HYBRID to AUTO or LOITER shows the panel with pause. Any other
                // change hides the panel unless the new mode is HYBRID, which shows it with
                // resume.
                if (((curFlightMode != flightMode) && (curFlightMode == FlightMode.RTL.ordinal() || curFlightMode == FlightMode.LAND.ordinal())) ||
                        ((curFlightMode != flightMode) && (flightMode == FlightMode.AUTO.ordinal()) && (!isUserClickPause) && (wpNo == wayPoints.size()))) {
                    missonEnd(false);
                } else if((curFlightMode != flightMode && flightMode == FlightMode.AUTO.ordinal()) && (curFlightMode == FlightMode.HYBRID.ordinal())){
                    //Resume
                    getView().showMissonResumeBtn();
                } else if((curFlightMode != flightMode) && (flightMode == FlightMode.LOITER.ordinal() || flightMode == FlightMode.HYBRID.ordinal()) && ((curFlightMode == FlightMode.AUTO.ordinal()) || (curFlightMode == FlightMode.LOITER.ordinal()) )){
                    getView().showMissonControlView();
                    getView().showMissonPauseBtn();
                } else if((curFlightMode != flightMode) && (curFlightMode != FlightMode.HYBRID.ordinal())){
                    getView().hideMissonControlView();
                } else if((curFlightMode != flightMode) && (curFlightMode == FlightMode.HYBRID.ordinal())){
                    getView().showMissonControlView();
                    getView().showMissonResumeBtn();
                }
            }


            // Stored only after the checks, so every branch compares against the previous event's
            // mode.
            flightMode = curFlightMode;
        } else if(event instanceof TXGPostureData) {
            postureData = (TXGPostureData) event;
            missonStatus.vs = postureData.getClimbRate();
            missonStatus.lat = postureData.getLat();
            missonStatus.lon = postureData.getLon();
            missonStatus.hs = (float)Math.sqrt(postureData.getSpeedEast()*postureData.getSpeedEast() + postureData.getSpeedNorth()*postureData.getSpeedNorth());
            // Route totals are computed only while wayDistance is -1 or time is empty. Setting
            // time below stops recomputation until reset() replaces missonStatus.
            if(missonStatus.wayDistance == -1 || TextUtils.isEmpty(missonStatus.time)) {
                float distanceTotal = 0;
                int timeTotal = 0;
                // A null or single-point route skips the loop and yields 0 and "00:00:00".
                if (wayPoints != null && wayPoints.size() != 1) {
                    for (int i = 0; i < wayPoints.size() - 1; i++) {
                        WayPoint curPoint = wayPoints.get(i);
                        WayPoint nextPoint = wayPoints.get(i + 1);
                        if (i == 0) {
                            timeTotal += curPoint.delay;
                        }
                        float distance = (float) IMapUtils.calculateLineDistance(new ILatLng(curPoint.getLatitude(), curPoint.getLongitude()), new ILatLng(nextPoint.getLatitude(), nextPoint.getLongitude()));
                        // Each leg takes its distance divided by the next point's speed,
                        // truncated, plus the next point's delay. The first point's delay is added
                        // once. Example: legs of 100 and 200 at speed 5 with delays 0, 10 and 10
                        // give 30 + 50 = 80 seconds, shown as "00:01:20".
                        int time = (int) (distance / nextPoint.speed) + nextPoint.delay;
                        distanceTotal += distance;
                        timeTotal += time;
                    }
                }
                missonStatus.wayDistance = distanceTotal;
                int hour = timeTotal / 3600;
                int minute = (timeTotal - hour * 3600) / 60;
                int s = timeTotal % 60;
                DecimalFormat df = new DecimalFormat("00");
                String flightTime = df.format(hour) + ":" + df.format(minute) + ":" + df.format(s);
                missonStatus.time = flightTime;
            }
            // Status is pushed only during a mission and while a view is attached.
            if (isStartMissioned && isViewAttached()) {
                getView().showMissionStatus(missonStatus);
            }
        }
    }

    /**
     * Notifies the view, passing whether the route should be cleared, then drops both mission
     * flags so later mode changes no longer drive the panel.
     */
    private void missonEnd(boolean isClearRoute){
        if(isViewAttached()) {
            getView().notifyJsMissonEnd(isClearRoute);
        }
        isStartMissioned = false;
        isUserClickPause = false;
    }

    /**
     * Sets the same flag as startMisson but leaves wayPoints and wpNo unchanged.
     */
    public void setIsUpdateCurWp(boolean isUpdateCurWp){
        isStartMissioned = isUpdateCurWp;
    }

    /**
     * Must run before telemetry can produce mission UI. It stores the route and restarts waypoint
     * tracking from -1.
     */
    public void startMisson(List<WayPoint> wayPoints){
        this.wayPoints = wayPoints;
        isStartMissioned = true;
        isUserClickPause = false;
        wpNo = -1;
    }

    /**
     * Replacing missonStatus makes the next posture event recompute route totals. The mission
     * flags are left as they are.
     */
    public void reset(){
        this.wayPoints = null;
        missonStatus = new MissonStatus();
    }

    /**
     * The flag is set before the request and whatever its outcome, so the mode change that follows
     * a pause is not taken as the mission ending.
     */
    public void missonPause(){
        isUserClickPause = true;
        TXGConnection connection = TXGSdkManager.getInstance().getConnection();
        if(connection != null) {

            connection.getControlApi().pauseMission(new ApiCallback<BaseResult>() {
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
     * Passes true so the view also clears the route.
     */
    public void missonClear(){
        isUserClickPause = false;
        isStartMissioned = false;
        missonEnd(true);
    }

    /**
     * Clearing the flag lets a later exit from AUTO at the last waypoint end the mission again.
     */
    public void missonResume(){
        isUserClickPause = false;
        TXGConnection connection = TXGSdkManager.getInstance().getConnection();
        if(connection != null) {
            connection.getControlApi().resumeMission(new ApiCallback<BaseResult>() {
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

    public void missionEdit() {
        if (isViewAttached()) {
            getView().notifyJsMissonEdit();
        }
    }

    /**
     * 返航
     */
    public void turnback(){
        // Clears the pause flag before requesting return. The resulting switch to RTL ends the
        // mission through the first transition branch.
        isUserClickPause = false;
        TXGConnection connection = TXGSdkManager.getInstance().getConnection();
        if (connection != null) {
            connection.getControlApi().autoReturn(new ApiCallback<BaseResult>() {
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
     * Registers after super.attachView so handlers have a view to call.
     */
    @Override
    public void attachView(MissonControlPresenter.MissonControlIView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters before detaching so no event reaches a missing view.
     */
    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    // 当前飞机是否正飞往最后一个航点
    public boolean isFlyingToLastWp() {
        // True only in AUTO with wpNo equal to the route size, for example a report of 5 on a
        // 5-point route.
        return wayPoints != null && !wayPoints.isEmpty()
                && flightMode == FlightMode.AUTO.ordinal()
                && wpNo == wayPoints.size();
    }

    /**
     * Panel callbacks driven by mission state and flight-mode transitions.
     */
    public interface MissonControlIView extends  BaseIView{
        void showMissonControlView();
        void hideMissonControlView();
        void showMissionStatus(MissonStatus missonStatus);
        void hideMissionStatus();
        void showMissonPauseBtn();
        void showMissonResumeBtn();
        void notifyJsMissonEnd(boolean isClearRoute);
        void updateCurWpNo(int curWpNo);
        void notifyJsMissonEdit();
    }
}
