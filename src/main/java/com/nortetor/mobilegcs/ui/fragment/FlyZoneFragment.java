/*
 * Hosts the map screen where no-fly zone points and route waypoints are drawn, edited and flown.
 * The fragment owns no edit logic; it links the zone point bar, the line select bar, the
 * multi-select route bar and the map controller to the shared gcsMapFeature and routes map taps,
 * drags and marker clicks to whichever bar's presenter should handle them. When built with a route
 * id, it reads that saved route from Realm and replays its points after short delays so the map is
 * ready to draw them. The mission control listener moves the screen between route editing, a
 * running mission, and either a cleared map or a kept route.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.imap.core.MapView;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.map.OnMapClickListener;
import com.nortetor.mobilegcs.map.OnMarkClickListener;
import com.nortetor.mobilegcs.map.OnMarkDragListener;
import com.nortetor.mobilegcs.model.RealmRoute;
import com.nortetor.mobilegcs.model.RouteBean;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.model.ZoneLine;
import com.nortetor.mobilegcs.ui.activity.GroundActivity;
import com.nortetor.mobilegcs.ui.base.AbsGcsMapFragment;
import com.nortetor.mobilegcs.ui.mvp.FlyZonePresenter;
import com.nortetor.mobilegcs.ui.view.MapControllerView;
import com.nortetor.mobilegcs.ui.view.MissonControlView;
import com.nortetor.mobilegcs.ui.view.MultiSelectPointView;
import com.nortetor.mobilegcs.ui.view.ZonePointEditView;
import com.nortetor.mobilegcs.ui.view.ZoneStartLineSelectView;
import com.nortetor.mobilegcs.utils.ToastCommon;

import io.realm.Realm;

import java.util.List;

public class FlyZoneFragment extends AbsGcsMapFragment<FlyZonePresenter> implements FlyZonePresenter.FlyZoneIView{

    /**
     * Argument key under which newInstance stores the route id, read back in onViewCreated.
     */
    public static final String ROUTE = "route";

    // 任务进度控制条
    @Bind(R.id.misson_control_view)
    MissonControlView missonControlView;

    // 多航点控制条
    @Bind(R.id.multi_select_view)
    MultiSelectPointView multiSelectView;

    // 电子围栏点编辑控制条
    @Bind(R.id.zone_point_edit_view)
    ZonePointEditView zonePointEditView;

    /**
     * Bound like the other bars; in onViewCreated it is linked both ways with zonePointEditView
     * and to multiSelectView.
     */
    @Bind(R.id.zone_line_select_view)
    ZoneStartLineSelectView zoneLineSelectView;

    // 地图控制  画线清除等
    @Bind(R.id.map_controller)
    MapControllerView mapController;


    /**
     * Opened only when the fragment has arguments, so it stays null otherwise; onDestroyView
     * closes it only if it was opened.
     */
    Realm realm;

    /**
     * A null or empty id leaves the arguments unset, so newInstance("") gives a fragment that
     * skips the saved-route loading in onViewCreated.
     */
    public static FlyZoneFragment newInstance(String routeId) {
        FlyZoneFragment fragment = new FlyZoneFragment();
        if( !TextUtils.isEmpty(routeId) ) {
            Bundle bundle = new Bundle();
            bundle.putString(ROUTE, routeId);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_fly_zone, container, false);
        // Fills the five bar fields, which onViewCreated uses next; they stay null until this
        // runs.
        ButterKnife.bind(this, view);



        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 地图初始化
        mMapView = (MapView) view.findViewById(R.id.mapview);
        // Map setup runs before any wiring below, since the rest of this method hands
        // gcsMapFeature to the bars and listeners.
        mMapView.initialize(getIMpViewImp());
        mMapView.onCreate(savedInstanceState);
        initMapFeature(mMapView, 3);

        // 禁飞区编辑框 关联 禁飞区绘制  和  禁飞区线段选择框

        zonePointEditView.setMultiSelectPointView(multiSelectView);
        // The links run both ways so the point bar, line bar and multi-select bar can reach each
        // other and the map directly.
        zonePointEditView.setZoneStartLineSelectView(zoneLineSelectView);
        zoneLineSelectView.setGcsMapFeature(gcsMapFeature);
        zoneLineSelectView.setMultiSelectPointView(multiSelectView);
        zoneLineSelectView.setZonePointEditView(zonePointEditView);

        // 如果收藏页 传递 进来了航线 则 会有 某条 禁飞区  禁飞区线段  页面进来就进行展示

        if( getArguments() != null ) {

            // With arguments from newInstance, this id is never empty.
            String routeId = getArguments().getString(ROUTE);

            realm = Realm.getDefaultInstance();

            // findFirst returns null when no saved route has this id; then nothing is preloaded
            // and the screen opens empty.
            RealmRoute realmEntity = realm.where(RealmRoute.class).equalTo("id", routeId).findFirst();

            if( realmEntity != null ) {

                final String routeJson = realmEntity.getRouteJson();

                // Set on the presenter at once, before the deferred display below has run.
                getPresenter().setPlaneHasShow(true);

                // Posting queues the JSON parsing and display on the UI thread after the current
                // pass, so the map view is attached before points are added.
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        final RouteBean route = RouteBean.toBean(routeJson);
                        // Type 3 restores only the zone and frames the map on it; any other type
                        // also restores the route's waypoints through the multi-select bar.
                        int routeType = route.getRouteType();

                        // 进行禁飞区展示
                        if( routeType == 3) {
                            for (RouteBean.ZoneBean.PointsBean point : route.getZone().getPoints()) {

                                // Each saved point is rebuilt as a WayPoint and keeps its saved
                                // number, so the zone's point order matches the stored route.
                                WayPoint wayPoint = WayPoint.buildDefaultForGcj(point.getLatitude(), point.getLongitude());
                                wayPoint.no = point.getNo();

                                // 加入禁飞区点
                                zonePointEditView.getPresenter().addZonePoint(wayPoint);
                            }

                            // Points are drawn 500 ms later; the null check skips drawing if
                            // mMapView is null by then.
                            mMapView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMapView != null) {
                                        zonePointEditView.drawZonePointForPlan();
                                        gcsMapFeature.moveToZone();
                                    }
                                }
                            }, 500);
                        }
                        // 进行禁飞区 线段  展示
                        else {

                            for (RouteBean.ZoneBean.PointsBean point : route.getZone().getPoints()) {
                                WayPoint wayPoint = WayPoint.buildDefaultForGcj(point.getLatitude(), point.getLongitude());
                                wayPoint.no = point.getNo();

                                zonePointEditView.getPresenter().addZonePoint(wayPoint);
                            }

                            // Switches to the route bar, since this route already has waypoints to
                            // show.
                            zonePointEditView.setVisibility(View.GONE);
                            multiSelectView.setVisibility(View.VISIBLE);

                            // The 300 ms hand-off of the route to the multi-select presenter is
                            // timed to come before the 500 ms drawing posted next.
                            multiSelectView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // unbind sets multiSelectView to null, so this check skips the
                                    // hand-off if the view was destroyed within those 300 ms.
                                    if (multiSelectView != null) {
                                        // 收藏页添加路线过来
                                        multiSelectView.getPresenter().setFavRoute(route);
                                    }
                                }
                            }, 300);

                            mMapView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMapView != null) {
                                        zonePointEditView.drawZonePointForPlan();
                                        // Draws the route's waypoints from its saved task along
                                        // with the zone outline.
                                        gcsMapFeature.updateManyPointsMarker(route.getRouteTask().getWayPoints());
                                    }
                                }
                            }, 500);
                        }
                    }
                });
            }
        }


        zonePointEditView.setGcsMapFeature(gcsMapFeature);
        mapController.setGcsMap(gcsMapFeature);

        // The route clear button wipes the map and every bar's records, then returns the screen to
        // its starting state: map editing on, zone bar shown, mission bar hidden.
        mapController.setOnClearClickListener(new MapControllerView.OnClearClickListener() {
            @Override
            public void onPathLineClearClick() {
                gcsMapFeature.clearPathLine();
            }

            @Override
            public void onRouteClearClick() {

                gcsMapFeature.updateCurWpNo(-1);

                // 航线
                gcsMapFeature.clearAllLineAndWayPoint();

                // 禁飞区
                gcsMapFeature.clearZonePoint();
                gcsMapFeature.clearZoneLine();

                // 清空记录
                multiSelectView.clearWayPoints();
                multiSelectView.hideMutiView();

                // 禁飞区点
                zonePointEditView.getPresenter().clearZonePoint();

                // 禁飞区线段
                zoneLineSelectView.getPresenter().clearZoneLine();

                // 恢复地图编辑
                gcsMapFeature.setMapClickAndMarkDragEnable(true);
                zonePointEditView.setVisibility(View.VISIBLE);
                missonControlView.setVisibility(View.GONE);
            }
        });

        gcsMapFeature.setOnMapClickListener(new OnMapClickListener() {
            @Override
            public void onMapClick(WayPoint wayPoint) {
                // A tap becomes a route waypoint while the multi-select bar is in edit mode;
                // otherwise it becomes a new no-fly zone point.
                if( multiSelectView.isEditMode() ){
                    multiSelectView.getPresenter().addPoint(wayPoint);
                }
                else {
                    zonePointEditView.getPresenter().addZonePoint(wayPoint);
                }
            }
        });

        // 地图拖拽点
        gcsMapFeature.setOnMarkDragListener(new OnMarkDragListener() {
            @Override
            public void onMapDrag(WayPoint wayPoint) {
                // 更新的那个航点
                if( wayPoint.isZonePoint ) {
                    // The dragged marker's isZonePoint flag decides which presenter updates its
                    // stored position.
                    zonePointEditView.getPresenter().updateZonePointFromMap(wayPoint);
                }
                else {
                    multiSelectView.getPresenter().updateOneWayPointFromMap(wayPoint);
                }
            }
        });
        gcsMapFeature.setOnMarkClickListener(new OnMarkClickListener() {
            @Override
            public void onMarkClick(Object obj) {
                // Clicks on zone point markers are ignored; ZoneLine clicks select that line, and
                // any other object is ignored.
                if( obj instanceof WayPoint ) {
                    WayPoint wp = (WayPoint) obj;
                    if( !wp.isZonePoint ) {
                        multiSelectView.getPresenter().onMarkClick(wp);
                    }
                }
                else if( obj instanceof ZoneLine ) {
                    ZoneLine line = (ZoneLine) obj;
                    zoneLineSelectView.getPresenter().selectLine(line);
                }
            }
        });

        // 航线选点、换点控件
        multiSelectView.setGcsMapFeature(gcsMapFeature);
        multiSelectView.setForZone(zonePointEditView);
        multiSelectView.setOnMultiSelectListener(new MultiSelectPointView.OnMultiSelectListener() {
            @Override
            public void onUpdateWayPoint(List<WayPoint> wayPoints) {
                gcsMapFeature.updateManyPointsMarker(wayPoints);
            }
            @Override
            public void onMissonStart(int firstWpNo, List<WayPoint> wayPoint) {
                // Starting a mission locks map editing, shows a freshly reset mission bar, and
                // reports the first waypoint number to the host, which must be a GroundActivity
                // for the cast to work.
                gcsMapFeature.setMapClickAndMarkDragEnable(false);
                missonControlView.setVisibility(View.VISIBLE);
                missonControlView.reset();
                missonControlView.startMission(wayPoint);
                if( !isDetached() ) {
                    ((GroundActivity) getActivity()).setMissonStartNo(firstWpNo);
                }
            }
            @Override
            public void onMultiViewHide() {
                zonePointEditView.setVisibility(View.VISIBLE);
                gcsMapFeature.setMapClickAndMarkDragEnable(true);
            }
            @Override
            public void onMissionPlan(String remainTime, double remainDistance) {
                if( !isDetached() ) {
                    // A remaining distance of -1 hides the mission status instead of updating it;
                    // for example, (time, 120.0) updates the status, (time, -1) hides it.
                    if( remainDistance != -1 ) {
                        ((GroundActivity) getActivity()).updateFccMissonPlan(remainTime, remainDistance);
                    }
                    else {
                        ((GroundActivity) getActivity()).hideMissionStatus();
                    }
                }
            }

            @Override
            public void onCancelEditRoute(boolean isRestoreOldPoints) {
                // Cancelling an edit can restore the waypoints backed up in onMissonEdit; they are
                // redrawn with dragging off, then editing stays locked and the mission resumes.
                if( isRestoreOldPoints ) {
                    multiSelectView.getPresenter().restoreWayPoints();
                    gcsMapFeature.clearAllLineAndWayPoint();
                    gcsMapFeature.updateManyPointsMarkerDisableDrag(multiSelectView.getPresenter().getWayPointList());
                }
                // 不可编辑
                gcsMapFeature.setMapClickAndMarkDragEnable(false);
                gcsMapFeature.setIsZoneEditMode(false);
                missonControlView.setVisibility(View.VISIBLE);
                missonControlView.getPresenter().missonResume();
            }

            @Override
            public void onConfirmRouteEdit() {
                // Confirming only leaves zone edit mode; the edited points stay as they are.
                gcsMapFeature.setIsZoneEditMode(false);
            }
        });

        missonControlView.setOnMissonControlListener(new MissonControlView.OnMissonControlListener() {
            @Override
            public void onMissonEnd(boolean isClearRoute) {
                // Map editing always turns back on; isClearRoute then picks between wiping
                // everything like the route clear button and keeping the route for a replan.
                gcsMapFeature.setMapClickAndMarkDragEnable(true);
                if( isClearRoute ) {
                    // 航线
                    gcsMapFeature.clearAllLineAndWayPoint();
                    // 禁飞区
                    gcsMapFeature.clearZonePoint();
                    gcsMapFeature.clearZoneLine();

                    // 清空记录
                    multiSelectView.clearWayPoints();
                    multiSelectView.hideMutiView();

                    // 禁飞区点
                    zonePointEditView.getPresenter().clearZonePoint();

                    // 禁飞区线段
                    zoneLineSelectView.getPresenter().clearZoneLine();

                    zonePointEditView.setVisibility(View.VISIBLE);
                    missonControlView.setVisibility(View.GONE);
                }
                else {
                    // When the route is kept, the bar is reset with its replan button shown and
                    // each waypoint's fly status cleared, so the markers redraw as unflown.
                    multiSelectView.resetView();

                    multiSelectView.showReplanBtn();
                    multiSelectView.getPresenter().resetWayPointFlyStatus();
                    gcsMapFeature.updateManyPointsMarker(multiSelectView.getPresenter().getWayPointList());
                }
                // Runs for both end branches, so a following mission never starts from an old
                // current waypoint.
                multiSelectView.getPresenter().resetCurrentWpNo();
            }

            @Override
            public void onMissonEdit() {
                // The backup must come first, so onCancelEditRoute has the pre-edit points to
                // restore.
                multiSelectView.getPresenter().backupWayPointsBeforeEdit();
                // 可以地图编辑
                gcsMapFeature.setMapClickAndMarkDragEnable();
                // Opens zone editing and puts the multi-select bar into edit mode, so map taps add
                // route points (see onMapClick).
                gcsMapFeature.setIsZoneEditMode(true);
                multiSelectView.setEditMode(true);
                multiSelectView.resetView();
                multiSelectView.viewSwitchToEditMode();
            }

            @Override
            public void onUpdateCurWpNo(int curWpNo) {
                gcsMapFeature.updateCurWpNo(curWpNo);
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden the map controller is disabled, and showing the fragment enables it again.
        if( hidden ) {
            mapController.setEnAble(false);
        }
        else {
            mapController.setEnAble(true);
        }
    }

    @Override
    protected FlyZonePresenter createPresenter() {
        return new FlyZonePresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // realm is non-null only when arguments were present, so it is closed only if it was
        // opened.
        if( realm != null ) {
            realm.close();
        }
        // Sets the bound bar fields to null, which is what the delayed multiSelectView check in
        // onViewCreated relies on.
        ButterKnife.unbind(this);
    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void hideLoadDialog() {

    }

    @Override
    public void showNoConnectedToast() {
        // Shows the no-connection message as a toast on this fragment's context.
        ToastCommon.getInstance().show(getContext(), R.string.fcc_no_connected);
    }

    // 地图控制是否可用
    @Override
    public void setWaringEnable(boolean enable) {
        // The null check lets this be called while the view is unbound, before onCreateView or
        // after onDestroyView, without touching a missing controller.
        if( mapController != null ) {
            mapController.setEnAble(enable);
        }
    }

}
