/*
 * A RelativeLayout panel for planning or editing a waypoint route, for both zone and point
 * missions, driven by MultiSelectPresenter. init inflates the layout, binds the views, and sets up
 * a horizontal RecyclerView whose adapter holds the presenter's waypoint list; it also wires every
 * button. User actions go to the presenter, which calls back through the IMultiSelectView methods
 * to refresh the selection header, the list and the map markers. Map changes go to IGcsMapFeature,
 * and route-level events go to OnMultiSelectListener. The panel switches between a planning layout
 * (select, favourite and confirm controls, plus an add footer) and a detail layout (go and clear
 * buttons, per-point values). isEditMode, which the adapter also reads, locks points up to the
 * presenter's flying-to number.
 */
package com.nortetor.mobilegcs.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.map.IGcsMapFeature;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.ui.mvp.MultiSelectPresenter;
import com.nortetor.mobilegcs.utils.DisplayUtil;
import com.nortetor.mobilegcs.utils.ToastCommon;
import com.nortetor.mobilegcs.widget.itemtouchhelper.ItemTouchHelperAdapter;
import com.nortetor.mobilegcs.widget.itemtouchhelper.ItemTouchHelperViewHolder;
import com.nortetor.mobilegcs.widget.itemtouchhelper.SimpleItemTouchHelperCallback;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * Zone 任务规划和航点任务规划，编辑界面
 */
public class MultiSelectPointView extends RelativeLayout implements MultiSelectPresenter.IMultiSelectView{
    @Bind(R.id.ll_points)
    LinearLayout llPoints;
    @Bind(R.id.tv_selected_points_no)
    TextView tvSelectedPointsNo;
    @Bind(R.id.vw_div)
    View vwDiv;
    @Bind(R.id.div_points_detail)
    View pointsDetailDiv;
    @Bind(R.id.tv_piont_desc1)
    TextView tvPiontDesc1;
    @Bind(R.id.tv_piont_desc2)
    TextView tvPiontDesc2;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.iv_arr)
    ImageView ivArr;
    @Bind(R.id.rv_points)
    RecyclerView rvPoints;
    @Bind(R.id.rl_selected)
    RelativeLayout rlSelected;
    @Bind(R.id.cb_all_selected)
    CheckBox cbAllSelected;
    @Bind(R.id.tv_set_first)
    TextView tvSetFirst;
    @Bind(R.id.btn_fav)
    ImageView btnFav;
    @Bind(R.id.tv_confirm_route)
    TextView tvConfirmRoute;
    @Bind(R.id.ll_point_detail)
    LinearLayout llPointDetail;
    @Bind(R.id.iv_clear)
    ImageView ivClear;
    @Bind(R.id.ll_point_opt)
    LinearLayout llPointOpt;
    @Bind(R.id.iv_go)
    ImageView ivGo;
    @Bind(R.id.tv_replan_zone)
    TextView tvReplanZone;
    @Bind(R.id.ll_fav_confirm)
    LinearLayout llFavConfirm;
    @Bind(R.id.tv_edit_ok)
    TextView tvEditOk;
    @Bind(R.id.tv_edit_cancel)
    TextView tvEditCancel;

    /**
     * Holds the dialog opened from the selection header so that the save handler of its edit view
     * can dismiss it. It is replaced each time the header is tapped.
     */
    AlertDialog editDialog = null;
    /**
     * Holds the favourite-route dialog so that the save callback can close the same instance that
     * was shown.
     */
    AlertDialog routeSettingDialog;

    MultiSelectPresenter multiSelectPresenter;
    IGcsMapFeature gcsMapFeature;
    ZonePointEditView zonePointEditView;

    PointsAdapter pointsAdapter;
    OnMultiSelectListener onMultiSelectListener;

    /**
     * Created in init and attached to rvPoints, so that drag gestures reach the adapter's
     * onItemMove and onItemMoveEnd.
     */
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Set only by setForZone. Once true, the adapter leaves out the add footer outside edit mode,
     * and the favourite dialog offers the zone route name.
     */
    boolean isForZone;
    /**
     * A single dialog reused by every showProgressDialog call. It is created on first use and kept
     * after dismissal.
     */
    ProgressDialog progressDialog;

    /**
     * Kept so that opening the add dialog again first closes a copy that is still showing.
     */
    AlertDialog addPointDialog;

    /**
     * Uses the please_wait text, and through the next overload the dialog is cancelable.
     */
    protected void showProgressDialog() {
        showProgressDialog(getResources().getString(R.string.please_wait));
    }

    protected void showProgressDialog(String message) {
        showProgressDialog(true,message);
    }

    /**
     * On the first call ProgressDialog.show creates and shows the dialog. Later calls only replace
     * the message of the kept instance and show it again. Cancelability is set after showing, so
     * every call applies its own flag. Without a context nothing happens.
     */
    protected void showProgressDialog(boolean cancleable, String message) {
        if (getContext() == null) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }else{
            progressDialog = ProgressDialog.show(getContext(), "", message);
        }
        progressDialog.show();
        progressDialog.setCancelable(cancleable);
    }

    /**
     * Only hides the dialog. The instance stays in progressDialog so the next show can reuse it.
     */
    protected void dismissProgressDialog() {
        if (getContext() == null) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public MultiSelectPresenter getPresenter() {
        return multiSelectPresenter;
    }

    public void setGcsMapFeature(IGcsMapFeature gcsMapFeature) {
        this.gcsMapFeature = gcsMapFeature;
    }

    public void setZonePointEditView(ZonePointEditView zonePointEditView) {
        this.zonePointEditView = zonePointEditView;
    }

    /**
     * All three constructors end in init, so the layout, list and listeners exist whichever
     * constructor inflation or code uses.
     */
    public MultiSelectPointView(Context context) {
        super(context);
        init();
    }

    public MultiSelectPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiSelectPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the whole panel. Binding must follow inflation because every lookup is required. The
     * presenter created here has no view attached until onAttachedToWindow runs.
     */
    private void init() {
        inflate(getContext(), R.layout.view_multiselect_points, this);
        ButterKnife.bind(this);
        // The list width is the screen width minus two 80dp margins and 2dp. For example, if
        // dip2px gives 240 for 80 and 6 for 2, a 1080-pixel screen leaves 1080 - 480 - 6 = 594
        // pixels.
        rvPoints.getLayoutParams().width = DisplayUtil.getSceenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 80) * 2
                - DisplayUtil.dip2px(getContext(), 2);

        multiSelectPresenter = new MultiSelectPresenter();


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvPoints.setLayoutManager(layoutManager);
        rvPoints.setHasFixedSize(true);

        // The adapter keeps the list reference returned here. Swaps in onItemMove and removals in
        // onItemDismiss therefore act on that list directly.
        pointsAdapter = new PointsAdapter(multiSelectPresenter.getWayPointList());
        rvPoints.setAdapter(pointsAdapter);

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(pointsAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rvPoints);

        // Any change of checked state is passed to the presenter together with the current edit
        // mode. This includes changes made through setChecked in resetView and in
        // setAllSelectedChecked.
        cbAllSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter().allSelectedCheck(isChecked, isEditMode);
            }
        });


        rlSelected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is the waypoint last stored by showSelectedManyView or
                // showSelectedOneView. The edit view starts from that waypoint, and its save
                // button carries the edited waypoint back in its own tag.
                final WayPoint wayPoint = (WayPoint) v.getTag();

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                EditWayPointView editView = new EditWayPointView(getContext(), wayPoint);
                editView.setOnSaveClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WayPoint wp = (WayPoint) v.getTag();
                        getPresenter().updateWayPointFromEdit(wp);
                        editDialog.dismiss();
                    }
                });
                builder.setView(editView);
                builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                editDialog = builder.show();
            }
        });


        tvSetFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the first point needs exactly one selected point. Zero selected points
                // and more than one each show their own toast.
                if (getPresenter().getSelectedSize() == 0) {
                    ToastCommon.getInstance().show(getContext(), R.string.please_selected_wp);
                } else if (getPresenter().getSelectedSize() > 1) {
                    ToastCommon.getInstance().show(getContext(), R.string.only_selected_one_wp);
                } else {
                    getPresenter().selectedFirst();
                }
            }
        });

        tvConfirmRoute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With at least one waypoint, the panel switches to the detail layout: the
                // favourite/confirm row and the operation row are hidden, and go, clear and the
                // per-point values are shown.
                if (getPresenter().getWayPointList().size() <1){
                    ToastCommon.getInstance().show(getContext(), R.string.no_waypoints);
                }else{
                    llFavConfirm.setVisibility(GONE);
                    ivGo.setVisibility(VISIBLE);
                    pointsDetailDiv.setVisibility(VISIBLE);
                    llPointOpt.setVisibility(GONE);
                    ivClear.setVisibility(VISIBLE);
                    pointsAdapter.setShowDetail(true);
                    llPointDetail.setVisibility(VISIBLE);


                    // Each selected point is unchecked and its marker is redrawn at its index in
                    // the full list; then the presenter's selection is cleared. gcsMapFeature must
                    // already be set through setGcsMapFeature.
                    for (WayPoint wayPoint : getPresenter().getSelectedPoints()) {
                        wayPoint.isChecked = false;
                        int index = getPresenter().getWayPointList().indexOf(wayPoint);
                        gcsMapFeature.updateManyPointsMarker(index, wayPoint);
                    }

                    getPresenter().clearSelectPoints();
                }
            }
        });


        // Returns from the detail layout to the planning layout, and turns map clicks and marker
        // dragging back on.
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llFavConfirm.setVisibility(VISIBLE);
                llPointDetail.setVisibility(GONE);
                pointsDetailDiv.setVisibility(GONE);
                ivGo.setVisibility(GONE);
                ivClear.setVisibility(GONE);
                llPointOpt.setVisibility(VISIBLE);
                gcsMapFeature.setMapClickAndMarkDragEnable(true);
                pointsAdapter.setShowDetail(false);
            }
        });


        ivGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter().getWayPointList().size() <1){
                    ToastCommon.getInstance().show(getContext(), R.string.no_waypoints);
                }else{
                    // Edit mode ends first. The listener is told the edit is confirmed before the
                    // presenter uploads and starts the route, so onMultiSelectListener must
                    // already be set.
                    if(isEditMode) {
                        isEditMode = false;
                    }
                    onMultiSelectListener.onConfirmRouteEdit();
                    getPresenter().uploadPointsAndGo();
                }
            }
        });

        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().removeSelected();
            }
        });

        btnFav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter().getWayPointList().size() <1){
                    ToastCommon.getInstance().show(getContext(), R.string.no_waypoints);
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    String name;
                    // The default route name offered in the dialog depends on whether the panel is
                    // used for a zone.
                    if (isForZone) {
                        name = getContext().getResources().getString(R.string.my_zone_route);
                    } else {
                        name = getContext().getResources().getString(R.string.my_points_route);
                    }
                    RouteSettingView settingView = new RouteSettingView(getContext(), name);
                    // On save, the presenter stores the route under the entered name and the
                    // dialog kept in routeSettingDialog is closed.
                    settingView.setOnSaveClickListener(new RouteSettingView.OnSaveListener() {
                        @Override
                        public void onSave(String name) {
                            getPresenter().favRoute(name);
                            routeSettingDialog.dismiss();
                        }
                    });
                    builder.setView(settingView);
                    builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                    routeSettingDialog = builder.show();
                }
            }
        });

        // Clears all waypoints and resets the layout, then hides the panel, which notifies
        // onMultiViewHide. Finally it asks the zone edit view to redraw the zone, so that view
        // must have been set through setForZone or setZonePointEditView.
        tvReplanZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearWayPoints();
                hideMutiView();
                zonePointEditView.reDrawMapZone();
            }
        });

        // Makes the same switch to the detail layout as the confirm-route button. It is used in
        // edit mode, where viewSwitchToEditMode hides that button.
        tvEditOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter().getWayPointList().size() <1){
                    ToastCommon.getInstance().show(getContext(), R.string.no_waypoints);
                }else{
                    llFavConfirm.setVisibility(GONE);
                    ivGo.setVisibility(VISIBLE);
                    pointsDetailDiv.setVisibility(VISIBLE);
                    llPointOpt.setVisibility(GONE);
                    ivClear.setVisibility(VISIBLE);
                    pointsAdapter.setShowDetail(true);
                    llPointDetail.setVisibility(VISIBLE);


                    for (WayPoint wayPoint : getPresenter().getSelectedPoints()) {
                        wayPoint.isChecked = false;
                        int index = getPresenter().getWayPointList().indexOf(wayPoint);
                        gcsMapFeature.updateManyPointsMarker(index, wayPoint);
                    }

                    getPresenter().clearSelectPoints();
                }
            }
        });

        tvEditCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the presenter reports changed waypoints, the user must confirm first.
                // Otherwise edit mode ends at once and the listener is told that no restart is
                // needed.
                if (getPresenter().hasModifiedWayPoints()) {
                    notifyCancelEditWayPoint();
                } else {
                    isEditMode = false;
                    setVisibility(GONE);
                    onMultiSelectListener.onCancelEditRoute(false);
                }
            }
        });
    }

    /**
     * The positive answer ends edit mode, hides the panel and tells the listener that a restart is
     * needed. The negative button has no handler, so it only closes the dialog and editing goes
     * on.
     */
    private void notifyCancelEditWayPoint() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.cancel_edit_title);
        builder.setMessage(R.string.cancel_edit_message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isEditMode = false;
                setVisibility(GONE);
                onMultiSelectListener.onCancelEditRoute(true);

            }
        });
        builder.setNegativeButton(R.string.cancle, null);
        builder.show();
    }


    public void setOnMultiSelectListener(OnMultiSelectListener onMultiSelectListener) {
        this.onMultiSelectListener = onMultiSelectListener;
    }

    /**
     * Marks the panel as used for zone planning and shows the replan button. The adapter reads
     * isForZone each time it counts items, so the footer rule changes from the next refresh.
     */
    public void setForZone(ZonePointEditView zonePointEditView) {
        setZonePointEditView(zonePointEditView);
        this.isForZone = true;
        tvReplanZone.setVisibility(VISIBLE);
    }

    /**
     * Shows the panel again in the planning layout, with the edit ok/cancel pair hidden. Map
     * clicks are re-enabled only outside edit mode. Unchecking select-all notifies the presenter
     * through the checkbox listener if the box was checked.
     */
    public void resetView() {
        setVisibility(VISIBLE);
        llFavConfirm.setVisibility(VISIBLE);
        llPointDetail.setVisibility(GONE);
        pointsDetailDiv.setVisibility(GONE);
        ivGo.setVisibility(GONE);
        ivClear.setVisibility(GONE);
        llPointOpt.setVisibility(VISIBLE);
        if(!isEditMode){
            gcsMapFeature.setMapClickAndMarkDragEnable(true);
        }
        pointsAdapter.setShowDetail(false);
        cbAllSelected.setChecked(false);
        tvSetFirst.setVisibility(VISIBLE);
        btnFav.setVisibility(VISIBLE);
        tvConfirmRoute.setVisibility(VISIBLE);
        tvEditOk.setVisibility(GONE);
        tvEditCancel.setVisibility(GONE);
    }

    public void showReplanBtn() {
        tvReplanZone.setVisibility(VISIBLE);
    }

    /**
     * Swaps the planning buttons for the edit ok/cancel pair. It does not change isEditMode, which
     * setEditMode sets separately.
     */
    public void viewSwitchToEditMode() {
        tvSetFirst.setVisibility(GONE);
        btnFav.setVisibility(GONE);
        tvConfirmRoute.setVisibility(GONE);
        tvReplanZone.setVisibility(GONE);
        tvEditOk.setVisibility(VISIBLE);
        tvEditCancel.setVisibility(VISIBLE);
    }

    /**
     * The adapter also reads this flag. In edit mode the add footer appears even for zones. Points
     * numbered up to the presenter's flying-to number are drawn as flown and cannot be toggled or
     * dragged, and resetView leaves map clicks alone. The go button, edit cancel and its confirm
     * dialog each clear the flag.
     */
    private boolean isEditMode = false;

    public void setEditMode(boolean enable) {
        isEditMode = enable;
    }

    /**
     * The view is reset before the presenter. Unchecking select-all in resetView can therefore
     * reach the presenter before its own reset runs.
     */
    public void clearWayPoints() {
        resetView();
        getPresenter().reset();

    }

    /**
     * Attaches this view as the presenter's target while the panel is in a window;
     * onDetachedFromWindow detaches it again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        multiSelectPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        multiSelectPresenter.detachView();
    }


    @Override
    public void showMutiView() {
        setVisibility(VISIBLE);
    }

    /**
     * The header shows the count after the selected_wp_num label, then the given waypoint's
     * values, with two spaces before each of speed, delay and heading. For example, altitude 50,
     * speed -1, delay -1 and heading 90 produce the altitude text, then two spaces and the heading
     * text. The second description line is hidden.
     */
    @Override
    public void showSelectedManyView(int size, WayPoint wayPoint) {
        rlSelected.setVisibility(VISIBLE);
        rlSelected.setTag(wayPoint);
        tvSelectedPointsNo.setText(getResources().getString(R.string.selected_wp_num) + size);
        // Only values that are not the "unset" marker are shown
        StringBuffer sb = new StringBuffer();
        if(wayPoint.altitude != -1000){
            sb.append(String.format(getResources().getString(R.string.alt_desc),""+wayPoint.altitude));
        }
        if(wayPoint.speed != -1){
            sb.append("  "+String.format(getResources().getString(R.string.speed_desc),""+wayPoint.speed));
        }
        if(wayPoint.delay != -1){
            sb.append("  "+String.format(getResources().getString(R.string.delay_desc),""+wayPoint.delay));
        }
        if(wayPoint.head != -1){
            sb.append("  "+String.format(getResources().getString(R.string.head_desc),""+wayPoint.head));
        }
        tvPiontDesc1.setText(sb.toString());
        tvPiontDesc2.setVisibility(GONE);
    }

    /**
     * Shows one point's number and its four values, then its WGS longitude and latitude. The point
     * is first converted in place when isTransport reports false. Coordinates are printed with
     * seven decimals, so 113.25 becomes 113.2500000.
     */
    @Override
    public void showSelectedOneView(WayPoint point) {
        rlSelected.setVisibility(VISIBLE);
        rlSelected.setTag(point);
        tvPiontDesc2.setVisibility(VISIBLE);
        tvSelectedPointsNo.setText(getResources().getString(R.string.selected_wp) + point.no);
        String formatDesc1 = getContext().getString(R.string.pointsfly_wp_desc1);
        String formatDesc2 = getContext().getString(R.string.pointsfly_wp_desc2);
        DecimalFormat latlagDf = new DecimalFormat("0.0000000");
        tvPiontDesc1.setText(String.format(formatDesc1, "" + point.altitude, "" + point.speed, "" + point.delay, "" + point.head));
        if (!point.isTransport()) {
            point.transportWgs();
        }
        tvPiontDesc2.setText(String.format(formatDesc2, latlagDf.format(point.getWgsLongitude()), latlagDf.format(point.getWgsLatitude())));
    }

    @Override
    public void hideSelectedView() {
        rlSelected.setVisibility(GONE);
    }

    /**
     * The list refresh runs 300 ms later on a Handler created on the calling thread. Each call
     * posts its own refresh, so several quick calls refresh several times.
     */
    @Override
    public void notifyAdatper() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pointsAdapter.notifyDataSetChanged();
            }
        },300);
        
    }

    /**
     * Bulk marker changes go to the listener, and are skipped while none is set.
     */
    @Override
    public void updateMarker(List<WayPoint> wayPoint) {
        if (onMultiSelectListener != null) {
            onMultiSelectListener.onUpdateWayPoint(wayPoint);
        }
    }

    /**
     * A single marker is redrawn on the map at the given list index, and skipped while no map
     * feature is set.
     */
    @Override
    public void updateMarker(int index,WayPoint wayPoint) {
        if (gcsMapFeature != null) {
            gcsMapFeature.updateManyPointsMarker(index,wayPoint);
        }
    }

    /**
     * Hides the panel before passing the start number and points to the listener.
     */
    @Override
    public void notifyMissonStart(int startNo,List<WayPoint> wayPoint) {
        setVisibility(GONE);
        if (onMultiSelectListener != null) {
            onMultiSelectListener.onMissonStart(startNo,wayPoint);
        }
    }

    @Override
    public void hideMutiView() {
        setVisibility(GONE);
        if (onMultiSelectListener != null) {
            onMultiSelectListener.onMultiViewHide();
        }
    }

    @Override
    public void setAllSelectedChecked(boolean checked) {
        cbAllSelected.setChecked(checked);
    }

    @Override
    public void scrollToIndex(int position) {
        rvPoints.scrollToPosition(position);
    }

    /**
     * The listener receives the time first and the distance second, the reverse of this method's
     * parameter order.
     */
    @Override
    public void showMissionStatus(double distanceTotal, String flightTime) {
        if (onMultiSelectListener != null) {
            onMultiSelectListener.onMissionPlan(flightTime, distanceTotal);
        }
    }
    /**
     * Clears the status by sending an empty time and a distance of -1.
     */
    @Override
    public void hideMissonStatus(){
        if (onMultiSelectListener != null) {
            onMultiSelectListener.onMissionPlan("",-1d);
        }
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
        ToastCommon.getInstance().show(getContext(),R.string.fcc_no_connected);
    }


    /**
     * On save, the new waypoint is added to the presenter first and then drawn on the map;
     * gcsMapFeature must be set. The dialog is kept in addPointDialog so the handler can dismiss
     * it.
     */
    private void showAddPointDialog() {
        if (addPointDialog != null && addPointDialog.isShowing()) {
            addPointDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        EditPointDialog zonePointDialog = new EditPointDialog(getContext());
        zonePointDialog.setTitle(R.string.waypoint);
        zonePointDialog.setOnSaveClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WayPoint wayPoint = (WayPoint) v.getTag();
                getPresenter().addPoint(wayPoint);
                gcsMapFeature.addWayPoint(wayPoint);
                addPointDialog.dismiss();
            }
        });
        builder.setView(zonePointDialog);
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        addPointDialog = builder.show();
    }

    /**
     * Lists the waypoints and, in planning mode, one trailing add footer. getItemCount and
     * getItemViewType use complementary conditions, so the extra slot at index size() is always
     * the footer. The footer exists when the panel is not a zone outside edit mode, detail display
     * is off, and there are fewer than 128 points. For example, 5 points with isForZone false and
     * detail off give 6 items, and position 5 is the footer.
     */
    public class PointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {


        public static final int VIEW_TYPE_NORMAL = 0X01;
        public static final int VIEW_TYPE_FOOTER = 0X02;

        /**
         * The same list the presenter returned in init; this adapter changes it in place when
         * items are dragged or dismissed.
         */
        List<WayPoint> pointList;
        boolean isShowDetail;

        public PointsAdapter(List<WayPoint> pointList) {
            this.pointList = pointList;
        }

        /**
         * The full refresh is needed because detail mode changes both the item count (the footer)
         * and every row's layout.
         */
        public void setShowDetail(boolean isShowDetail) {
            this.isShowDetail = isShowDetail;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Any view type other than VIEW_TYPE_NORMAL gets the footer layout.
            if (viewType == VIEW_TYPE_NORMAL) {
                View itemView = View.inflate(getContext(), R.layout.item_multiselect_point, null);
                holder = new PointViewHolder(itemView);
            } else {
                View itemView = View.inflate(getContext(), R.layout.item_add_point, null);
                holder = new FooterViewHolder(itemView);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return (((!isForZone) || isEditMode) && (!isShowDetail) && (pointList.size() < 128) && position == pointList.size()) ? VIEW_TYPE_FOOTER : VIEW_TYPE_NORMAL;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof PointViewHolder) {
                final PointViewHolder pointViewHolder = (PointViewHolder) holder;

                final WayPoint wayPoint = pointList.get(position);
                // Both fields are reset on every bind, so a recycled holder does not keep state
                // from an earlier row.
                pointViewHolder.tvPointNo.setVisibility(View.VISIBLE);
                pointViewHolder.llPointDetail.setVisibility(View.GONE);
                // A checked point gets the selected look, with a distinct icon for the start
                // point, and keeps that look even if it has already been flown.
                if (wayPoint.isChecked) {
                    if (wayPoint.isStartPoint) {
                        pointViewHolder.tvPointNo.setBackgroundResource(R.drawable.ic_marker_start_select);
                    } else {
                        pointViewHolder.tvPointNo.setBackgroundResource(R.drawable.ic_marker_yellow_opt);
                    }

                } else {
                    if (wayPoint.isStartPoint) {
                        pointViewHolder.tvPointNo.setBackgroundResource(R.drawable.ic_marker_start);
                    } else {
                        pointViewHolder.tvPointNo.setBackgroundResource(R.drawable.ic_marker_blue_opt);
                    }

                    // Only unchecked points in edit mode whose number is at or below the flying-to
                    // number get the flown icons. For example, when flying to 3, points 1 to 3
                    // look flown and point 4 onwards stays blue.
                    if (isEditMode) {
                        int flyingToWpNo = getPresenter().getFlightingToWp();
                        if (wayPoint.no <= flyingToWpNo) {
                            if (wayPoint.isStartPoint) {
                                pointViewHolder.tvPointNo.setBackgroundResource(R.drawable.ic_marker_start_flyed);
                            } else {
                                pointViewHolder.tvPointNo.setBackgroundResource(R.drawable.ic_marker_blue_flyed);
                            }
                        }
                    }
                }

                if (isShowDetail) {
                    pointViewHolder.llPointDetail.setVisibility(View.VISIBLE);

                    pointViewHolder.tvAlt.setText(wayPoint.altitude + getResources().getString(R.string.m));
                    pointViewHolder.tvSpeed.setText(wayPoint.speed + getResources().getString(R.string.m_s));
                    pointViewHolder.tvHead.setText(wayPoint.head + "°");
                    pointViewHolder.tvDelay.setText(wayPoint.delay + getResources().getString(R.string.second));

                    // In detail mode the number is disabled, so tapping it does not toggle the
                    // selection.
                    pointViewHolder.tvPointNo.setEnabled(false);
                } else {
                    pointViewHolder.llPointDetail.setVisibility(View.GONE);
                    pointViewHolder.tvPointNo.setEnabled(true);
                }
                pointViewHolder.tvPointNo.setText("" + wayPoint.no);

                pointViewHolder.tvPointNo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int flyingToWpNo = getPresenter().getFlightingToWp();
                        // Outside edit mode every point toggles. In edit mode only points numbered
                        // above the flying-to number do.
                        if (!isEditMode || wayPoint.no > flyingToWpNo) {
                            boolean isChecked = wayPoint.isChecked;
                            wayPoint.isChecked = !isChecked;
                            // The presenter recounts the selection. The marker is redrawn at this
                            // row's bound position, the map moves to the point only when it
                            // becomes checked, and then the row is rebound.
                            getPresenter().checkSelectedSize();
                            gcsMapFeature.updateManyPointsMarker(position, wayPoint);
                            if(wayPoint.isChecked){
                                gcsMapFeature.moveToPoint(wayPoint.getLatitudeForMap(),wayPoint.getLongitudeForMap());
                            }
                            notifyItemChanged(position, wayPoint);
                        }
                    }
                });
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.ivAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The footer's add button opens the new-waypoint dialog.
                        showAddPointDialog();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            if ((isForZone && !isEditMode) || isShowDetail || (pointList.size() >= 128)) {
                return pointList.size();
            } else {
                return pointList.size() + 1;
            }
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {

            // In edit mode a swap is refused when either point has already been reached. For
            // example, when flying to 3, dragging point 5 onto point 3 returns false and the list
            // stays unchanged.
            if (isEditMode) {
                WayPoint fromWayPoint = pointList.get(fromPosition);
                WayPoint toWayPoint = pointList.get(toPosition);
                int flyingToWpNo = getPresenter().getFlightingToWp();
                if (fromWayPoint.no <= flyingToWpNo || toWayPoint.no <= flyingToWpNo) {
                    return false;
                }
            }
            // The swap is made in the list before RecyclerView is told about the move; returning
            // true reports the move as done.
            Collections.swap(pointList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemMoveEnd(int postion) {
            // When a drag ends, the presenter refreshes for the new order.
            if (multiSelectPresenter != null) {
                multiSelectPresenter.dragRefresh();
            }
        }

        @Override
        public void onItemDismiss(int position) {
            // The waypoint is removed from the list before the item removal is announced.
            pointList.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public boolean canMove(int position) {
            return false;
        }

        public class PointViewHolder extends RecyclerView.ViewHolder implements
                ItemTouchHelperViewHolder {
            @Bind(R.id.tv_point_no)
            TextView tvPointNo;
            @Bind(R.id.fl_point_no)
            FrameLayout flPointNo;
            @Bind(R.id.tv_alt)
            TextView tvAlt;
            @Bind(R.id.tv_speed)
            TextView tvSpeed;
            @Bind(R.id.tv_head)
            TextView tvHead;
            @Bind(R.id.tv_delay)
            TextView tvDelay;
            @Bind(R.id.ll_point_detail)
            LinearLayout llPointDetail;

            public PointViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void onItemSelected() {
                // The row is highlighted in light grey while it is being dragged; onItemClear sets
                // the background to colour 0 again.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.iv_add)
            ImageView ivAdd;

            public FooterViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /**
     * Route-level events for the host. They cover mission start with its start number and points,
     * bulk marker updates, the panel being hidden, and plan status (an empty time with -1 distance
     * means clear). They also cover a cancelled edit, with whether a restart is needed, and a
     * confirmed edit, sent before upload.
     */
    public interface OnMultiSelectListener {
        void onMissonStart(int startNo,List<WayPoint> wayPoints);

        void onUpdateWayPoint(List<WayPoint> wayPoints);

        void onMultiViewHide();

        void onMissionPlan(String time, double distance);

        void onCancelEditRoute(boolean needReStart);

        void onConfirmRouteEdit();
    }

    public boolean isEditMode() {
        return isEditMode;
    }
}
