/*
 * Presenter for a route editor that keeps an editable waypoint list, works out which points are
 * selected and what they share, and shows the route's length and estimated flight time. It uploads
 * the route to the aircraft from the start point onward through the SDK connection, then starts
 * the mission or resumes it. State is shared by every method. selectedPoints and selectSize are
 * rebuilt from each point's isChecked flag by checkSelectedSize, and firstWpNo follows the
 * start-point flag through resetIndex. currentWpNo tracks the waypoint reported by telemetry.
 * attachView must run first, because it registers for telemetry events and opens the Realm
 * instance that favRoute and unFavRoute use; detachView releases both.
 */
package com.nortetor.mobilegcs.ui.mvp;

import android.support.annotation.NonNull;

import com.nortetor.imap.model.ILatLng;
import com.nortetor.imap.utils.IMapUtils;
import com.nortetor.mobilegcs.model.RealmRoute;
import com.nortetor.mobilegcs.model.RouteBean;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.model.ZoneLine;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.base.BaseIView;
import com.nortetor.mobilegcs.ui.base.BasePresenter;
import com.nortetor.mobilegcs.utils.ToastCommon;
import com.nortetor.open.api.DataBindingApi;
import com.nortetor.open.api.TXGConnection;
import com.nortetor.open.api.base.ApiCallback;
import com.nortetor.open.api.base.BaseResult;
import com.nortetor.open.api.model.TXGRoutePointInfo;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;
import com.nortetor.open.api.telemetry.TXGTelemetryBase;
import com.nortetor.open.api.type.FlightMode;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds all route-editing state for one view. The public mutators each end by pushing the
 * refreshed selection, markers or mission summary to the attached view, so they need a view to be
 * attached.
 */
public class MultiSelectPresenter extends BasePresenter<MultiSelectPresenter.IMultiSelectView> {

    /**
     * Callbacks the presenter drives. The list adapter, map markers, selection panels and mission
     * status bar are refreshed only through these calls.
     */
    public interface IMultiSelectView extends BaseIView {
        void setAllSelectedChecked(boolean checked);

        void showSelectedOneView(WayPoint lastWayPoint);

        void showSelectedManyView(int selectedManySize, WayPoint sameWayPoint);

        void hideSelectedView();

        void notifyAdatper();

        void hideMutiView();

        void showMutiView();

        /**
         * 开始任务了
         */
        void notifyMissonStart(int firstWpNo, List<WayPoint> uploadWayPoints);

        void showMissionStatus(double distance, String flightTime);

        void hideMissonStatus();

        void scrollToIndex(int index);

        void updateMarker(int no, WayPoint wayPoint);

        void updateMarker(List<WayPoint> wayPointList);
    }

    //右侧航点列表数据源
    private List<WayPoint> wayPointList = new ArrayList<>();
    //右侧航点列表选中的航点集合
    private List<WayPoint> selectedPoints = new ArrayList<>();
    /**
     * Always equal to selectedPoints.size() right after checkSelectedSize, which is the only code
     * that changes it.
     */
    private int selectSize;//选中的数量
    //获取起飞点的索引
    int firstWpNo = 1;

    /**
     * Filled by backupWayPointsBeforeEdit and read back by restoreWayPoints and
     * hasModifiedWayPoints. The constructor replaces the null, so it is never null after
     * construction.
     */
    private List<WayPoint> unmodifiedWayPoints = null; // 保存编辑模式之前的航点

    /** 飞机当前飞行模式 */
    int flightMode;

    /** 当前的航点 */
    private int currentWpNo = -1;

    /**
     * Creates the backup list here so the backup and restore methods can clear and fill it without
     * a null check.
     */
    public MultiSelectPresenter() {
        unmodifiedWayPoints = new ArrayList<>();
    }

    //飞行状态改变监听
    public void onEventMainThread(TXGTelemetryBase msg) {
        if (msg instanceof TXGStateDetectionData) {
            TXGStateDetectionData stateDetectionData = (TXGStateDetectionData) msg;
            int curFlightMode = stateDetectionData.getFlyModeInt();
            // The start notice goes out only on a change into AUTO, only after an upload has
            // succeeded, and only while isStartMisson is still false. This keeps it from repeating
            // on every telemetry message.
            if (curFlightMode != flightMode) {
                //切换模式的监听
                if (curFlightMode == FlightMode.AUTO.ordinal()) {
                    if (isUploadSuccess) {
                        if (!isStartMisson) {
                            getView().notifyMissonStart(firstWpNo, uploadWayPoints);
                            isStartMisson = true;
                        }
                    }
                }
            }
            // Stored on every message so the comparison above sees only transitions. The field
            // starts at 0.
            flightMode = curFlightMode;
            // Refreshed only in AUTO, so after the aircraft leaves AUTO the last reached waypoint
            // is kept. excuteMission uses that value to choose resume over start.
            if (curFlightMode == FlightMode.AUTO.ordinal()) {
                currentWpNo = stateDetectionData.getCurWayPointNo();
            }
        }
    }

    public List<WayPoint> getWayPointList() {
        return wayPointList;
    }

    public List<WayPoint> getSelectedPoints() {
        return selectedPoints;
    }


    /**
     * Numbers the new point as the next position, so with 3 points it gets no 4. The first point
     * of an empty list becomes the start point. resetIndex is not called here, so nextWp is left
     * as it was. Returns the new list size.
     */
    public int addPoint(WayPoint wayPoint) {
        wayPoint.no = wayPointList.size()+1;
        if (wayPointList.size() == 0) {
            wayPoint.isStartPoint = true;
            firstWpNo = 1;
        }
        wayPointList.add(wayPoint);
        checkWayPointSize();
        checkAllSelected();
        getView().notifyAdatper();
        return wayPointList.size();
    }

    /**
     * 生成航点之后，需要生成任务预览图
     */
    private void showMissionPlan() {
        // Needs at least one leg. With fewer than two points the status bar is hidden instead.
        if (wayPointList.size() >= 2) {
            double distanceTotal = 0.0;
            long timeTotal = 0;
            boolean isFindStart = false;
            // Legs before the start point are skipped. Each later leg adds its length and distance
            // divided by the next point's speed, truncated to whole seconds, plus the next point's
            // delay. The start point's own delay is added once. Example: start delay 5, a 100 m
            // leg to a point with speed 10 and delay 2 gives 5 + 10 + 2 = 17 s.
            for (int i = 0; i < wayPointList.size() - 1; i++) {//最后一个航点已经不需要算了
                WayPoint curPoint = wayPointList.get(i);
                WayPoint nextPoint = wayPointList.get(i + 1);
                if (curPoint.isStartPoint) {
                    isFindStart = true;
                    timeTotal += curPoint.delay;

                }
                if (isFindStart) {
                    double distance = IMapUtils.computeDistanceBetween(new ILatLng(curPoint.getLatitude(), curPoint.getLongitude()),
                            new ILatLng(nextPoint.getLatitude(), nextPoint.getLongitude()));
                    int time = ((int) (distance / nextPoint.speed)) + nextPoint.delay;
                    distanceTotal += distance;
                    timeTotal += time;
                }
            }
            // Splits the seconds into h:m:s. 3725 s gives 1 h, 2 min, 5 s and shows as 01:02:05.
            // The "00" pattern pads to two digits but does not cap the hours.
            long hour = timeTotal / 3600;
            long minute = (timeTotal - hour * 3600) / 60;
            long s = timeTotal % 60;
            DecimalFormat df = new DecimalFormat("00");
            String flightTime = df.format(hour) + ":" + df.format(minute) + ":" + df.format(s);
            getView().showMissionStatus(distanceTotal, flightTime);
        } else {
            getView().hideMissonStatus();
        }
    }

    /**
     * 增加航线
     *
     * @param wayPoints
     * @return
     */
    public int addPointList(List<WayPoint> wayPoints) {
        // The points are appended as given. resetIndex then renumbers the whole list and keeps
        // only the first start flag, so an appended route's own start point loses its flag if the
        // list already had one.
        wayPointList.addAll(wayPoints);
        //全选的情况，需要再把选择用的航点集合重置
        checkAllSelected();
        resetIndex();
        checkWayPointSize();
        getView().notifyAdatper();
        return wayPointList.size();
    }

    /** 休闲区航点 */
    private List<WayPoint> zonePoints;
    private ZoneLine selectZone;

    /**
     * Keeps the zone outline and its start line and point so favRoute can later save the route as
     * a zone route. The route points are appended and numbered as in addPointList.
     */
    public int addPointListForZone(ZoneLine selectZoneLine, List<WayPoint> zonePointList, List<WayPoint> wayPoints) {
        zonePoints = zonePointList;
        this.selectZone = selectZoneLine;

        wayPointList.addAll(wayPoints);
        resetIndex();
        checkWayPointSize();

        // The selection is rebuilt from the flags before the select-all state is compared against
        // it.
        checkSelectedSize();
        checkAllSelected();
        getView().notifyAdatper();
        return wayPointList.size();
    }

    /**
     * Only refreshes the mission summary. It does not check the list size beyond what
     * showMissionPlan itself does.
     */
    public void checkWayPointSize() {
        showMissionPlan();
    }

    //判断是否要全选
    public void checkAllSelected() {
        // Compares counts only, so selectedPoints must already be current. An empty list always
        // shows as not all selected.
        if (wayPointList.size()==0||wayPointList.size() != selectedPoints.size()) {
            getView().setAllSelectedChecked(false);
        } else {
            getView().setAllSelectedChecked(true);
        }
    }

    //移除所有被选中的航点
    public void removeSelected() {
        // The removed points leave the list. checkSelectedSize below then rebuilds the selection
        // from the checked flags of the points that remain.
        wayPointList.removeAll(selectedPoints);
        //有删除的时候，需要重新生成编号
        resetIndex();
        getView().notifyAdatper();
        //清空所有的被选值
        checkSelectedSize();
        checkAllSelected();
        //更新所有覆盖物
        getView().updateMarker(wayPointList);

        checkWayPointSize();
    }

    //拖动完成刷新
    public void dragRefresh() {
        // The view has already reordered wayPointList by dragging. This renumbers it, rebuilds the
        // selection and recalculates the summary for the new order.
        resetIndex();
        checkSelectedSize();
        getView().notifyAdatper();
        checkAllSelected();
        getView().updateMarker(wayPointList);

        checkWayPointSize();
    }

    //清空所有的数据
    public void reset() {
        wayPointList.clear();
        // Clearing zonePoints makes the next favRoute save a normal route. selectZone and the edit
        // backup are left as they are.
        zonePoints = null;
        firstWpNo = 1;
        checkWayPointSize();
        getView().notifyAdatper();
        //清空所有的被选值
        checkSelectedSize();
        checkAllSelected();
        getView().updateMarker(wayPointList);
    }

    /**
     * 来自地图的点击编辑
     *
     * @param point
     */
    public void updateOneWayPointFromMap(WayPoint point) {

        // Matches by no, so the numbering must be current. Position, altitude, speed, delay and
        // heading are copied; shutter, snapshot and gimbal fields are not.
        for (WayPoint wayPoint : wayPointList) {
            if (wayPoint.no == point.no) {
                wayPoint.altitude = point.altitude;
                wayPoint.speed = point.speed;
                wayPoint.delay = point.delay;
                wayPoint.head = point.head;
                wayPoint.setLatitude(point.getLatitude());
                wayPoint.setLongitude(point.getLongitude());
                wayPoint.setWgsLatitude(point.getWgsLatitude());
                wayPoint.setWgsLongitude(point.getWgsLongitude());
            }
        }

        // The single-selection panel is refreshed only when the edited point is the only selected
        // one.
        if (selectedPoints.size() == 1 && selectedPoints.get(0).no == point.no) {
            getView().showSelectedOneView(point);
        }
        //重新去计算航迹
        showMissionPlan();
    }

    /**
     * 更新批量属性
     *
     * @param point
     */
    public void updateWayPointFromEdit(WayPoint point) {
        // With several points selected, only the shared attributes and the shutter switch and
        // gimbal angles are copied. Coordinates and snapshot mode and parameters stay per point.
        // With one point selected everything is copied, including position, and its marker is
        // moved.
        if (selectedPoints.size()>1) {//批量编辑的时候，不能修改位置坐标
            for (WayPoint wayPoint : selectedPoints) {
                wayPoint.altitude=point.altitude;
                wayPoint.speed=point.speed;
                wayPoint.delay=point.delay;
                wayPoint.head=point.head;

                wayPoint.shutterSwitch = point.shutterSwitch;
                wayPoint.ptzYaw = point.ptzYaw;
                wayPoint.ptzPitch = point.ptzPitch;
            }
        }else {
            for (WayPoint wayPoint : selectedPoints) {
                wayPoint.altitude=point.altitude;
                wayPoint.speed=point.speed;
                wayPoint.delay=point.delay;
                wayPoint.head=point.head;

                wayPoint.shutterSwitch = point.shutterSwitch;
                wayPoint.snapshotMode = point.snapshotMode;
                wayPoint.snapshotParams = point.snapshotParams;

                wayPoint.ptzYaw = point.ptzYaw;
                wayPoint.ptzPitch = point.ptzPitch;

                wayPoint.setLatitude(point.getLatitude());
                wayPoint.setLongitude(point.getLongitude());
                wayPoint.setWgsLatitude(point.getWgsLatitude());
                wayPoint.setWgsLongitude(point.getWgsLongitude());
                // The marker index is the point's position in the full list, not in the selection.
                getView().updateMarker(wayPointList.indexOf(wayPoint),wayPoint);
            }
        }
        // Rebuilds the selection so the panel shows the edited values.
        checkSelectedSize();
        //重新去计算航迹
        showMissionPlan();

    }

    /**
     * 全选和反选添加点
     */
    public void allSelectedCheck(boolean isChecked, boolean isEditing) {
        // Unchecking clears every point. Checking in editing mode sets only points whose no is
        // above currentWpNo and leaves the rest unchanged. With currentWpNo 3, points 4 and later
        // are checked; with -1, all are.
        for (WayPoint point : wayPointList) {
            if (isChecked) {
                if (isEditing) {
                    // 编辑模式下选中的航点必须是未执行的航点
                    if (point.no > currentWpNo) {
                        point.isChecked = true;
                    }
                } else {
                    point.isChecked = true;
                }
            } else {
                point.isChecked = false;
            }
        }
        checkSelectedSize();
        // Every marker is redrawn by index, because any point's checked state may have changed.
        for (int i = 0; i < wayPointList.size(); i++) {
            getView().updateMarker(i,wayPointList.get(i));
        }
        getView().notifyAdatper();

    }

    /**
     * 选择该点为起飞点
     */
    public void selectedFirst() {
        // At most one start point is kept. The first selected point in list order becomes it, so
        // the selection must not be empty.
        for (WayPoint point : wayPointList) {
            point.isStartPoint = false;
        }
        WayPoint wayPoint = selectedPoints.get(0);
        wayPoint.isStartPoint = true;
        // firstWpNo follows the new start so the summary and the upload begin there.
        firstWpNo = wayPoint.no;
        showMissionPlan();

        getView().notifyAdatper();
        getView().updateMarker(wayPointList);
    }

    //清空所有的被选值
    public void clearSelectPoints() {
        // Only the flags are cleared. checkSelectedSize then empties selectedPoints and hides the
        // selection panel.
        for (WayPoint wayPoint : selectedPoints) {
            wayPoint.isChecked = false;
        }
        checkSelectedSize();
        checkAllSelected();
        //中间的航点发生了变化，需要重新去计算航迹
        checkWayPointSize();
        getView().notifyAdatper();
    }

    /**
     * The mission is started only from the upload's success callback, not here.
     */
    public void uploadPointsAndGo() {
        //先上传，再执行任务
        jobRouteBinding(wayPointList);
    }

    //重新修复编号顺序
    private void resetIndex() {
        // Numbers become 1-based list positions, and nextWp points to the following position, so
        // the last point gets size + 1. Only the first start point found keeps its flag (an
        // appended route may bring its own), and firstWpNo follows it.
        boolean hasStartPoint = false;
        for (int i = 0; i < wayPointList.size(); i++) {
            wayPointList.get(i).no = i + 1;
            if (wayPointList.get(i).isStartPoint) {
                if (!hasStartPoint) {
                    hasStartPoint = true;
                    firstWpNo = wayPointList.get(i).no;
                } else {
                    wayPointList.get(i).isStartPoint = false;
                }
            }
            wayPointList.get(i).nextWp = i + 2;
        }
        //没有任何起飞点的情况，需要设置一个起飞点刚好合法
        if (!hasStartPoint && wayPointList.size() > 0) {
            wayPointList.get(0).isStartPoint = true;
            firstWpNo = wayPointList.get(0).no;
        }
    }

    //返回用户手动选择的点的集合的数量
    public int getSelectedSize() {
        // Value from the last checkSelectedSize call, not a fresh count.
        return selectSize;
    }

    /**
     * 检查选中的数量，如果为大于1时，需要统计出几个共性的属性，排除当前自身属性，看看他们的公共属性是多少
     * 暂定为：航点高度、速度、延时、航向
     */
    public void checkSelectedSize() {
        // Rebuilt from scratch in list order from each point's isChecked flag, so the flags are
        // the source of truth.
        selectSize = 0;
        selectedPoints.clear();
        for (WayPoint point : wayPointList) {
            if (point.isChecked) {
                selectSize++;
                selectedPoints.add(point);
            }
        }
        if (selectSize == 0) {//清空
            getView().hideSelectedView();
        } else if (selectSize == 1) {
            getView().showSelectedOneView(selectedPoints.get(0));
        } else {
            // Builds a summary point that shows the value the selected points share for each
            // attribute. A differing attribute is replaced by a marker value: -1000 for altitude,
            // -1 for speed, delay and heading. Example: altitudes 50, 50, 60 give -1000.
            WayPoint sameWayPoint = new WayPoint();
            for (int i = 0; i < selectedPoints.size(); i++) {
                WayPoint curPoint = selectedPoints.get(i);
                if (i == 0) {
                    sameWayPoint.altitude = curPoint.altitude;
                    sameWayPoint.speed = curPoint.speed;
                    sameWayPoint.delay = curPoint.delay;
                    sameWayPoint.head = curPoint.head;
                    //可修改经纬度
                    sameWayPoint.setLatitude(-200);
                    sameWayPoint.setLongitude(-200);
                }
                // Once a marker value is set it no longer equals the following real values, so it
                // stays.
                if (sameWayPoint.altitude != curPoint.altitude) {
                    sameWayPoint.altitude = -1000;
                }
                if (sameWayPoint.speed != curPoint.speed) {
                    sameWayPoint.speed = -1;
                }
                if (sameWayPoint.delay != curPoint.delay) {
                    sameWayPoint.delay = -1;
                }
                if (sameWayPoint.head != curPoint.head) {
                    sameWayPoint.head = -1;
                }
            }
            getView().showSelectedManyView(selectSize, sameWayPoint);

        }
    }

    /**
     * Set once the aircraft has been told about the mission. It guards the telemetry start notice.
     */
    private boolean isStartMisson;

    private void jobRouteBinding(List<WayPoint> pointList) {
        // Without a connection the user gets a toast and nothing is uploaded or changed.
        if (!TXGSdkManager.getInstance().hasConnected()) {
            getView().showNoConnectedToast();
            return;
        }
        getView().showLoadDialog();
        //上传的航点要过滤一遍，看看是否有起飞点，有的话以起飞点为开始，如果没有，则直接使用当前地图选中的点集
        int index = 0;
        boolean start = false;
        uploadWayPoints.clear();
        // Points before the first start-flagged point are skipped. Those from it onward are
        // renumbered from 1 in uploadNo, and the last one gets nextWp 0. Example: 5 points with
        // the start at no 3 upload 3 points numbered 1 to 3 with nextWp 2, 3, 0. With no start
        // flag the upload list is empty.
        for (int i = 0; i < pointList.size(); i++) {
            WayPoint point = pointList.get(i);
            if (point.isStartPoint) {
                start = true;
            }
            if (start) {
                point.uploadNo = index + 1;
                if (i == pointList.size() - 1) {
                    point.nextWp = 0;//结束点是0
                } else {
                    point.nextWp = point.uploadNo + 1;
                }
                uploadWayPoints.add(point);
                index++;
            }

        }

        List<TXGRoutePointInfo> routePointInfos = new ArrayList<>();
        // Converts each point into the SDK format, using the stored WGS coordinates rather than
        // the display coordinates.
        for (WayPoint point : uploadWayPoints) {
            TXGRoutePointInfo routePointInfo = new TXGRoutePointInfo();
            routePointInfo.wpNo = point.uploadNo;
            routePointInfo.wpId = 16;//航点类型暂定，航线实际上传完毕之后，是按照编号切割数据集的
            routePointInfo.wpLat = point.getWgsLatitude();
            routePointInfo.wpLon = point.getWgsLongitude();
            routePointInfo.wpAlt = point.altitude;
            routePointInfo.wpV = point.speed;
            routePointInfo.wpHead = point.head;
            routePointInfo.wpDelay = (short) point.delay;

            routePointInfo.wpTask = new TXGRoutePointInfo.WpTask();
            // The shutter action is built from the point's snapshot mode.
            routePointInfo.wpTask.shutterAction = new TXGRoutePointInfo.ShutterAction(point.snapshotMode);
            // The delay action takes snapshotParams as a time and the burst action takes it as a
            // count. Any other action sends no parameter.
            if (routePointInfo.wpTask.shutterAction.getAction() == TXGRoutePointInfo.ShutterAction.SHUTTER_ACTION_DELAY) {
                routePointInfo.wpTask.shutterAction.setTime(point.snapshotParams);
            } else if (routePointInfo.wpTask.shutterAction.getAction() == TXGRoutePointInfo.ShutterAction.SHUTTER_ACTION_MORE) {
                routePointInfo.wpTask.shutterAction.setCount(point.snapshotParams);
            }
            routePointInfo.wpTask.deviceSwitch = new TXGRoutePointInfo.DeviceSwitch();
            routePointInfo.wpTask.deviceSwitch.setCameraSwitch(point.shutterSwitch);
            routePointInfo.wpTask.m_fPTZ_Pitch = point.ptzPitch;
            routePointInfo.wpTask.m_fPTZ_Psi = point.ptzYaw;

            routePointInfo.nextWp = point.nextWp;

            routePointInfos.add(routePointInfo);

        }

        TXGConnection connection = TXGSdkManager.getInstance().getConnection();
        // Status checking stays off for the whole upload. It is turned back on when the upload
        // fails or the start or resume answers.
        connection.setStatusCheckActive(false);
        // Progress callbacks are ignored. Only failure and success change state.
        connection.getDataBindingApi().uploadWaypoints(routePointInfos, new DataBindingApi.OnUploadRouteListener() {
            @Override
            public void onSetGlobalParametersSuccess() {

            }

            @Override
            public void onUploadRoutePoint(int current, int size) {

            }

            @Override
            public void onFail(int code, String message) {
                // The view may have been detached while the upload ran, so UI calls are guarded.
                // Status checking is turned back on either way.
                if (isViewAttached()) {
                    ToastCommon.getInstance().show(mContext, message);
                    getView().hideLoadDialog();
                }
                connection.setStatusCheckActive(true);
            }

            @Override
            public void onSuccess() {
                // Recorded before the mission command so that a later switch into AUTO can also
                // notify the view.
                isUploadSuccess = true;
                excuteMission();
            }
        });
    }

    private void excuteMission() {
        // A positive currentWpNo means AUTO telemetry has reported a reached waypoint, so the
        // mission resumes there. After resetCurrentWpNo it starts from the beginning.
        if (currentWpNo > 0) {
            // 从当前航点继续执行航线
            resumeMisson();
        } else {
            // 正常开始执行航线
            startMisson();
        }
    }

    private void startMisson() {
        TXGConnection connection = TXGSdkManager.getInstance().getConnection();
        if (connection != null) {
            // On success the view gets the start number and the uploaded points. Status checking
            // comes back on in both outcomes.
            connection.getControlApi().startMission(new ApiCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    if (isViewAttached()) {
                        ToastCommon.getInstance().show(mContext, baseResult.message);
                        getView().hideLoadDialog();
                        getView().notifyMissonStart(firstWpNo, uploadWayPoints);
                    }
                    connection.setStatusCheckActive(true);
                }

                @Override
                public void onFail(int errorCode, String message) {
                    if (isViewAttached()) {
                        ToastCommon.getInstance().show(mContext, message);
                        getView().hideLoadDialog();
                    }
                    connection.setStatusCheckActive(true);
                }
            });
        }
    }

    private void resumeMisson() {
        TXGConnection connection = TXGSdkManager.getInstance().getConnection();
        if (connection != null) {
            // Same as startMisson, except that success shows no toast.
            connection.getControlApi().resumeMission(new ApiCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    if (isViewAttached()) {
                        getView().hideLoadDialog();
                        getView().notifyMissonStart(firstWpNo, uploadWayPoints);
                    }
                    connection.setStatusCheckActive(true);
                }

                @Override
                public void onFail(int errorCode, String message) {
                    if (isViewAttached()) {
                        ToastCommon.getInstance().show(mContext, message);
                        getView().hideLoadDialog();
                    }
                    connection.setStatusCheckActive(true);
                }
            });
        }
    }

    /** 收藏解析航线到航点列表 */
    public void setFavRoute(RouteBean route) {
        // Type 2 rebuilds the zone outline and its start line and point before loading the route
        // points. Type 1 loads the points alone. Any other type adds nothing.
        if (route.getRouteType() == 2) {
            List<WayPoint> zonePointList = new ArrayList<>();
            for (RouteBean.ZoneBean.PointsBean pointsBean : route.getZone().getPoints()) {
                // Each outline point keeps its saved number, because zone numbering is independent
                // of the route list.
                WayPoint wayPoint = WayPoint.buildDefaultForGcj(pointsBean.getLatitude(), pointsBean.getLongitude());
                wayPoint.no = pointsBean.getNo();
                zonePointList.add(wayPoint);
            }
            ZoneLine zone =new ZoneLine();
            zone.startPointIndex =route.getZone().getStartIndex().getStartPoint();
            zone.lineNo =route.getZone().getStartIndex().getStartLine();
            // 编辑休闲区航线
            addPointListForZone(zone, zonePointList, route.getRouteTask().getWayPoints());
        } else if (route.getRouteType() == 1) {
            addPointList(route.getRouteTask().getWayPoints());
        }
    }

    /**
     * Opened in attachView and closed in detachView, so the saving methods only work in between.
     */
    private Realm realm;
    /**
     * The route last saved by favRoute. unFavRoute deletes it.
     */
    private RealmRoute curRoute;

    /** 获取收藏数据 */
    public RealmRoute getFavRoute() {
        return curRoute;
    }

    /** 收藏 */
    public void favRoute(String name) {
        // Everything is written in one transaction under a random UUID primary key. The Realm
        // object and its route JSON carry the same name and type.
        realm.beginTransaction();
        curRoute = realm.createObject(RealmRoute.class, UUID.randomUUID().toString());
        curRoute.setName(name);
        curRoute.setWayPoints(wayPointList);
        curRoute.wayPointListToJson();
        curRoute.setInsertTime(System.currentTimeMillis());

        RouteBean routeBean = new RouteBean();
        routeBean.setName(name);
        // A route counts as a zone route while zonePoints holds a zone set by addPointListForZone
        // and not yet cleared by reset.
        if(this.zonePoints == null){
            curRoute.setRouteType(1);// 普航
            routeBean.setRouteType(1);
        }else{
            curRoute.setRouteType(2);// 休闲
            routeBean.setRouteType(2);
            RouteBean.ZoneBean zoneBean = new RouteBean.ZoneBean();
            List<RouteBean.ZoneBean.PointsBean> pointsBeanList = new ArrayList<>();
            for (WayPoint wayPoint : zonePoints) {
                RouteBean.ZoneBean.PointsBean pointsBean = new RouteBean.ZoneBean.PointsBean();
                pointsBean.setNo(wayPoint.no);
                pointsBean.setLatitude(wayPoint.getLatitude());
                pointsBean.setLongitude(wayPoint.getLongitude());
                pointsBeanList.add(pointsBean);
            }
            zoneBean.setPoints(pointsBeanList);
            RouteBean.ZoneBean.StartIndexBean startIndexBean = new RouteBean.ZoneBean.StartIndexBean();
            startIndexBean.setStartLine(this.selectZone.lineNo);
            startIndexBean.setStartPoint(this.selectZone.startPointIndex);
            zoneBean.setStartIndex(startIndexBean);
            routeBean.setZone(zoneBean);
        }
        // The saved task always runs once from waypoint 1 and holds every list point, whatever the
        // current start point is.
        RouteBean.RouteTaskBean routeTaskBean = new RouteBean.RouteTaskBean();
        routeTaskBean.setCycleNum(1);
        routeTaskBean.setFirstWp(1);
        routeTaskBean.setWpNum(wayPointList.size());
        routeTaskBean.setWayPoints(wayPointList);
        routeBean.setRouteTask(routeTaskBean);
        curRoute.setRouteJson(routeBean.toJson());
        realm.commitTransaction();
    }

    /** 取消收藏 */
    public void unFavRoute() {
        // Only the route saved by this presenter can be removed. With none saved this does
        // nothing.
        if(curRoute!=null){
            realm.beginTransaction();
            curRoute.deleteFromRealm();
            curRoute = null;
            realm.commitTransaction();
        }
    }

    @Override
    public void attachView(IMultiSelectView view) {
        super.attachView(view);
        // Registering for events happens after the view is attached, so telemetry handlers always
        // find a view.
        EventBus.getDefault().register(this);

        realm = Realm.getDefaultInstance();
    }

    @Override
    public void detachView() {
        // The Realm is closed and events are unregistered before the view is detached, so no
        // handler runs against a missing view.
        realm.close();
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    public void onMarkClick(WayPoint wayPoint) {
        // Matches the marker's no to a list row and scrolls to it. Duplicate numbers would scroll
        // more than once.
        for (int i = 0; i < wayPointList.size(); i++) {
            if (wayPoint.no == wayPointList.get(i).no) {
                //让指定索引到最前面的位置
                getView().scrollToIndex(i);
            }
        }
    }

    /**
     * Filled by jobRouteBinding and passed to notifyMissonStart, so the view sees exactly what was
     * sent.
     */
    private List<WayPoint> uploadWayPoints = new ArrayList<>(); // 上传到飞机的航点
    private boolean isUploadSuccess;

    /**
     * Turns the aircraft's upload-relative waypoint number into list numbering. With firstWpNo 3
     * and currentWpNo 2, upload point 2 is list point 3 + 2 - 1 = 4.
     */
    public int getFlightingToWp() {
        return currentWpNo + firstWpNo - 1; // 当前执行的航点
    }

    public List<WayPoint> getUnmodifiedWayPoints() { // 获取保存的未被编辑的航点
        return unmodifiedWayPoints;
    }

    /**
     * If serialization fails, the backup holds the same WayPoint objects as the live list, so
     * later edits change the backup too.
     */
    public void backupWayPointsBeforeEdit() {
        unmodifiedWayPoints.clear();
        try { // 先对航点列表深复制一份原始航点
            unmodifiedWayPoints.addAll(deepCopy(wayPointList));
        } catch (IOException e) {
            unmodifiedWayPoints.addAll(wayPointList);
        } catch (ClassNotFoundException e) {
            unmodifiedWayPoints.addAll(wayPointList);
        }
    }

    /**
     * Copies the backup again rather than moving it, so the backup stays intact for another
     * restore. The adapter and markers are not refreshed here.
     */
    public void restoreWayPoints() {
        wayPointList.clear();
        try {
            wayPointList.addAll(deepCopy(unmodifiedWayPoints));
        } catch (IOException e) {
            wayPointList.addAll(unmodifiedWayPoints);
        } catch (ClassNotFoundException e) {
            wayPointList.addAll(unmodifiedWayPoints);
        }
        checkSelectedSize();
    }

    /**
     * Any change in size counts as modified. Otherwise points are compared pairwise in order, so a
     * reorder also counts.
     */
    public boolean hasModifiedWayPoints() {
        if (wayPointList.size() == unmodifiedWayPoints.size()) {
            for (int i = 0; i < unmodifiedWayPoints.size(); i++) {
                if (!wayPointIsEqual(wayPointList.get(i), unmodifiedWayPoints.get(i))) return true;
            }
            return false;
        } else {
            return true;
        }
    }

    private boolean wayPointIsEqual(@NonNull WayPoint point1, @NonNull WayPoint point2) {
        // Both ids must be non-null. Coordinates are compared by their string forms. Shutter,
        // snapshot and gimbal fields are not compared, so edits to only those report no change.
        return point1.id.equals(point2.id) 
                && point1.altitude == point2.altitude 
                && point1.speed == point2.speed
                && point1.delay == point2.delay 
                && point1.head == point2.head
                && ("" + point1.getLongitude()).equals("" + point2.getLongitude()) 
                && ("" + point1.getLatitude()).equals("" + point2.getLatitude());
    }

    // 通过序列化实现列表的深复制
    private static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {

        // Round-trips the list through Java serialization, so the list and every element must be
        // serializable. Otherwise writeObject throws and callers fall back to a shallow copy.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);

        List<T> dest = (List<T>) in.readObject();
        return dest;

    }

    /**
     * -1 makes the next upload start the mission rather than resume it. It also lets editing-mode
     * select-all check every point.
     */
    public void resetCurrentWpNo() {
        currentWpNo = -1;
    }

    public void resetWayPointFlyStatus() {
        // Clears each point's fly status back to 0. An empty or null list is left alone.
        if (wayPointList == null || wayPointList.isEmpty()) return;
        for (WayPoint wayPoint : wayPointList) {
            wayPoint.flyStatus = 0;
        }
    }
}
