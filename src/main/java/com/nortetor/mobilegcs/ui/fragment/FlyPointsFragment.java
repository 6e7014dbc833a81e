/*
 * Runs the waypoint flight map screen by wiring the map feature, the point selection view, the
 * mission control view and the map controller to one another. Map clicks, marker drags and marker
 * clicks go to the selection view's presenter, and its waypoint list is redrawn as markers.
 * Starting a mission locks map editing and passes the points to the mission control view. That
 * view's end and edit callbacks unlock editing and rebuild the selection state. When a route id is
 * supplied, the stored route is read from Realm and loaded into both views after short delays.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.nortetor.mobilegcs.ui.activity.GroundActivity;
import com.nortetor.mobilegcs.ui.base.AbsGcsMapFragment;
import com.nortetor.mobilegcs.ui.mvp.BaseMapPresenter;
import com.nortetor.mobilegcs.ui.mvp.FlyPointsPresenter;
import com.nortetor.mobilegcs.ui.view.MapControllerView;
import com.nortetor.mobilegcs.ui.view.MissonControlView;
import com.nortetor.mobilegcs.ui.view.MultiSelectPointView;
import com.nortetor.mobilegcs.utils.ToastCommon;

import io.realm.Realm;

import java.util.List;

public class FlyPointsFragment extends AbsGcsMapFragment {

    /**
     * Argument key whose value is matched against the "id" field of a stored RealmRoute in
     * onViewCreated.
     */
    public static final String ROUTE = "route";
    @Bind(R.id.multi_select_view)
    MultiSelectPointView multiSelectView;
    @Bind(R.id.misson_control_view)
    MissonControlView missonControlView;
    @Bind(R.id.map_controller)
    MapControllerView mapController;
    /**
     * Opened only when arguments are present, and closed in onDestroyView.
     */
    Realm realm;

    /**
     * A null or empty route leaves the fragment without arguments, so onViewCreated skips route
     * loading and starts with an empty map.
     */
    public static FlyPointsFragment newInstance(String route){
        FlyPointsFragment flyPointsFragment = new FlyPointsFragment();
        if (!TextUtils.isEmpty(route)){
            Bundle args = new Bundle();
            args.putString(ROUTE, route);
            flyPointsFragment.setArguments(args);
        }
        return flyPointsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fly_points, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map view is looked up by hand rather than bound, and is initialized and given the
        // saved state before initMapFeature wraps it in gcsMapFeature, which every listener below
        // relies on.
        mMapView = (MapView) view.findViewById(R.id.mapview);
        mMapView.initialize(getIMpViewImp());
        mMapView.onCreate(savedInstanceState);
        initMapFeature(mMapView, 2);
        // A tap on the map becomes a new waypoint in the selection presenter, and a dragged marker
        // updates that same waypoint's stored data.
        gcsMapFeature.setOnMapClickListener(new OnMapClickListener() {
            @Override
            public void onMapClick(WayPoint wayPoint) {
                multiSelectView.getPresenter().addPoint(wayPoint);
            }
        });
        gcsMapFeature.setOnMarkDragListener(new OnMarkDragListener() {
            @Override
            public void onMapDrag(WayPoint wayPoint) {
                multiSelectView.getPresenter().updateOneWayPointFromMap(wayPoint);
            }
        });
        gcsMapFeature.setOnMarkClickListener(new OnMarkClickListener() {
            @Override
            public void onMarkClick(Object mark) {
                // zone points are not selectable
                if (mark instanceof WayPoint && !((WayPoint)mark).isZonePoint){
                    multiSelectView.getPresenter().onMarkClick((WayPoint)mark);
                }
            }
        });
        // Loads the stored route by id; a missing record or a JSON string that RouteBean.toBean
        // turns into null leaves the map empty.
        if (getArguments() != null){
            String routeId = getArguments().getString(ROUTE);
            realm = Realm.getDefaultInstance();
            RealmRoute realmRoute = realm.where(RealmRoute.class).equalTo("id", routeId).findFirst();
            if (realmRoute != null){
                String routeJson = realmRoute.getRouteJson();
                Log.d(ROUTE, routeJson);
                RouteBean route = RouteBean.toBean(routeJson);
                if (route != null){
                    // The route's points reach the selection presenter after 300 ms and the map
                    // markers after 500 ms, so the points are set before they are drawn.
                    getPresenter().setPlaneHasShow(true);
                    multiSelectView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // onDestroyView unbinds the views and sets this field to null, so a
                            // callback that fires after the view is destroyed does nothing.
                            if (multiSelectView != null)
                                multiSelectView.getPresenter().setFavRoute(route);
                        }
                    }, 300);

                    mMapView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapView != null)
                                gcsMapFeature.updateManyPointsMarker(route.getRouteTask().getWayPoints());
                        }
                    }, 500);
                }
            }
        }

        // The controller's clear-route action empties the selection, removes all lines and
        // markers, and passes -1 to updateCurWpNo. It also hides mission control, returning the
        // screen to its editing state.
        mapController.setGcsMap(gcsMapFeature);
        mapController.setOnClearClickListener(new MapControllerView.OnClearClickListener() {
            @Override
            public void onRouteClearClick() {
                multiSelectView.clearWayPoints();
                gcsMapFeature.clearAllLineAndWayPoint();
                gcsMapFeature.updateCurWpNo(-1);
                missonControlView.setVisibility(View.GONE);
            }

            @Override
            public void onPathLineClearClick() {
                gcsMapFeature.clearPathLine();
            }
        });

        multiSelectView.setGcsMapFeature(gcsMapFeature);
        // Callbacks from the selection view keep the map markers, the mission control view and the
        // host activity in step with the waypoint list.
        multiSelectView.setOnMultiSelectListener(new MultiSelectPointView.OnMultiSelectListener() {

            @Override
            public void onMultiViewHide() {

            }

            @Override
            public void onUpdateWayPoint(List<WayPoint> wayPoints) {
                gcsMapFeature.updateManyPointsMarker(wayPoints);
            }


            // Starting a mission locks map clicks and dragging, then shows a freshly reset mission
            // control view running the given points; firstWpNo is reported to the host activity.
            @Override
            public void onMissonStart(int firstWpNo, List<WayPoint> wayPoint) {
                gcsMapFeature.setMapClickAndMarkDragEnable(false);
                missonControlView.setVisibility(View.VISIBLE);
                missonControlView.reset();
                missonControlView.startMission(wayPoint);

                // Assumes the host is a GroundActivity; the cast fails if it is not.
                if (!isDetached()){
                    GroundActivity homeActivity = (GroundActivity) getActivity();
                    homeActivity.setMissonStartNo(firstWpNo);
                }
            }

            // When backUp is true, the waypoints saved by onMissonEdit are restored and redrawn as
            // markers that cannot be dragged. In both cases editing is locked again and the
            // mission resumes.
            @Override
            public void onCancelEditRoute(boolean backUp) {
                if (backUp){
                    multiSelectView.getPresenter().restoreWayPoints();
                    gcsMapFeature.clearAllLineAndWayPoint();
                    gcsMapFeature.updateManyPointsMarkerDisableDrag(multiSelectView.getPresenter().getWayPointList());
                }
                gcsMapFeature.setMapClickAndMarkDragEnable(false);
                missonControlView.setVisibility(View.VISIBLE);
                missonControlView.getPresenter().missonResume();
            }

            @Override
            public void onConfirmRouteEdit() {

            }

            @Override
            public void onMissionPlan(String time, double dis) {
                if (!isDetached()) {
                    GroundActivity homeActivity = (GroundActivity) getActivity();
                    // A distance of -1 hides the activity's mission status; any other value passes
                    // the time and distance to the activity.
                    if (dis != -1) {
                        homeActivity.updateFccMissonPlan(time,dis);
                    } else {
                        homeActivity.hideMissionStatus();
                    }
                }
            }
        });
        // Callbacks from mission control return the screen to editing or pass the current waypoint
        // number to the map.
        missonControlView.setOnMissonControlListener(new MissonControlView.OnMissonControlListener() {
            @Override
            public void onMissonEnd(boolean clearWayPointMarks) {
                // Ending a mission unlocks editing, clears all marks only when asked to, resets
                // each point's fly status and the current waypoint number, and redraws whatever
                // points remain.
                gcsMapFeature.setMapClickAndMarkDragEnable(true);
                if (clearWayPointMarks){
                    gcsMapFeature.clearAllLineAndWayPoint();
                    multiSelectView.getPresenter().reset();
                }
                multiSelectView.resetView();
                multiSelectView.getPresenter().resetWayPointFlyStatus();
                gcsMapFeature.updateManyPointsMarker(multiSelectView.getPresenter().getWayPointList());
                multiSelectView.getPresenter().resetCurrentWpNo();
            }

            @Override
            public void onMissonEdit() {
                // The waypoints are backed up before editing so that onCancelEditRoute(true) can
                // restore them.
                multiSelectView.getPresenter().backupWayPointsBeforeEdit();
                gcsMapFeature.setMapClickAndMarkDragEnable();
                multiSelectView.setEditMode(true);
                multiSelectView.resetView();
                multiSelectView.viewSwitchToEditMode();
            }

            @Override
            public void onUpdateCurWpNo(int wpNo) {
                gcsMapFeature.updateCurWpNo(wpNo);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The map controller is disabled while the fragment is hidden and enabled again when it is
        // shown.
        if(hidden){
            mapController.setEnAble(false);
        }else {
            mapController.setEnAble(true);
        }
    }

    @Override
    protected BaseMapPresenter createPresenter() {
        return new FlyPointsPresenter();
    }

    /**
     * Closes the Realm opened for route loading, then unbind nulls the view fields checked by the
     * delayed runnables.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realm != null){
            realm.close();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void showLoadDialog() {
        showProgressDialog();
    }

    @Override
    public void hideLoadDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showNoConnectedToast() {
        ToastCommon.getInstance().show(getContext(), R.string.fcc_no_connected);
    }

    @Override
    public void setWaringEnable(boolean flag) {
        // Guarded because this can be called when the views are not bound and mapController is
        // null.
        if (mapController != null){
            mapController.setEnAble(flag);
        }
    }
}
