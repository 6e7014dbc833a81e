/*
 * Edits the vertices of an area on the map. A horizontal strip lists the points, a panel shows the
 * selected point's WGS coordinates, and buttons add, edit, delete, clear or confirm points. The
 * point list comes from a ZonePointEditPresenter, created once in init and read by the adapter.
 * The view implements the presenter's view interface and attaches to it only while in a window, so
 * the presenter can refresh the strip, the panel and the map. The owner must call setGcsMapFeature
 * and setZoneStartLineSelectView before any button or point tap, since the handlers use both
 * without null checks.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import com.nortetor.mobilegcs.ui.mvp.ZonePointEditPresenter;
import com.nortetor.mobilegcs.utils.DisplayUtil;
import com.nortetor.mobilegcs.utils.ToastCommon;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 编辑区域航点
 */

public class ZonePointEditView extends RelativeLayout implements ZonePointEditPresenter.ZonePointEditIView {

    @Bind(R.id.tv_zone_point)
    TextView tvZonePoint;
    @Bind(R.id.ll_point_opt)
    LinearLayout llPointOpt;
    @Bind(R.id.rv_points)
    RecyclerView rvPoints;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.ll_zone_confirm)
    LinearLayout llZoneConfirm;
    @Bind(R.id.ll_points)
    LinearLayout llPoints;
    @Bind(R.id.div_points_detail)
    View divPointsDetail;
    @Bind(R.id.tv_selected_points_no)
    TextView tvSelectedPointsNo;
    @Bind(R.id.vw_div)
    View vwDiv;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.tv_piont_desc)
    TextView tvPiontDesc;
    @Bind(R.id.iv_arr)
    ImageView ivArr;
    @Bind(R.id.rl_selected)
    RelativeLayout rlSelected;

    ZonePointAdapter zonePointAdapter;
    ZonePointEditPresenter zonePointEditPresenter;
    ZoneStartLineSelectView zoneStartLineSelectView;
    IGcsMapFeature gcsMapFeature;
    MultiSelectPointView multiSelectPointView;
    AlertDialog editZonePointDialog;
    AlertDialog addZonePointDialog;

    public ZonePointEditView(Context context) {
        super(context);
        init();
    }

    public ZonePointEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZonePointEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_zone_point_edit, this);
        ButterKnife.bind(this);

        zonePointEditPresenter = new ZonePointEditPresenter();
        // The strip's width is the screen width minus 80dp on each side. If 80dp comes to 240px on
        // a 1080px-wide screen, the strip gets 1080 - 480 = 600px.
        rvPoints.getLayoutParams().width = DisplayUtil.getSceenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 80f) * 2;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvPoints.setLayoutManager(layoutManager);
        // The size is fixed because the width is set explicitly above, so adapter changes do not
        // resize the strip itself.
        rvPoints.setHasFixedSize(true);
        zonePointAdapter = new ZonePointAdapter(zonePointEditPresenter.getZoneWayPointList());
        rvPoints.setAdapter(zonePointAdapter);

        llPointOpt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rlSelected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditZonePointDialog();
            }
        });

        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zone needs at least three vertices. With fewer, a toast asks for them and
                // nothing else changes.
                if (getPresenter().getZoneWayPointList().size() < 3) {
                    ToastCommon.getInstance().show(getContext(), R.string.please_set_vertex);
                    return;
                }

                // Confirm goes ahead only when the map reports the outline as a convex hull. The
                // start-line picker is shown and given the hull's points before the map's zone
                // markers are cleared. Map clicks and marker drags are then turned off, and this
                // view hides itself.
                if (gcsMapFeature.isConvexHull()) {
                    zoneStartLineSelectView.setVisibility(View.VISIBLE);
                    zoneStartLineSelectView.getPresenter().setZonePointList(gcsMapFeature.getConvexHullWayPointList());
                    gcsMapFeature.setMapClickAndMarkDragEnable(false);
                    gcsMapFeature.clearZonePoint();
                    setVisibility(View.GONE);
                } else {
                    ToastCommon.getInstance().show(getContext(), R.string.please_avoid_line_overlap);
                }
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel empties both the presenter's list and the map's zone markers, so the
                // strip and the map stay in step.
                getPresenter().clearZonePoint();
                gcsMapFeature.clearZonePoint();
            }
        });

        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes whichever point the presenter holds as selected. The map is not touched
                // here; it is redrawn through removeMapZonePoint.
                getPresenter().removeSelectZonePoint();
            }
        });
    }

    /**
     * 重绘区域航点
     */
    public void reDrawMapZone() {
        // Clears the map and re-adds every point in list order with the flag set to true. The map
        // markers then follow the presenter's list, which the strip's tap handler relies on when
        // it passes an adapter position as the marker index.
        gcsMapFeature.clearZonePoint();
        for (WayPoint wayPoint : getPresenter().getZoneWayPointList()) {
            gcsMapFeature.addZonePoint(wayPoint, true);
        }
    }

    /**
     * 规划时绘制区域航点
     */
    public void drawZonePointForPlan() {
        // Unlike reDrawMapZone, this does not clear first and passes false, so markers already on
        // the map remain.
        for (WayPoint wayPoint : getPresenter().getZoneWayPointList()) {
            gcsMapFeature.addZonePoint(wayPoint, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a view attached to a window is handed to the presenter. detachView runs on detach,
        // and the same presenter is reused if the view attaches again.
        zonePointEditPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        zonePointEditPresenter.detachView();
    }

    public ZonePointEditPresenter getPresenter() {
        return zonePointEditPresenter;
    }

    public void setGcsMapFeature(IGcsMapFeature gcsMapFeature) {
        this.gcsMapFeature = gcsMapFeature;
    }

    public void setMultiSelectPointView(MultiSelectPointView multiSelectPointView) {
        this.multiSelectPointView = multiSelectPointView;
    }

    public void setZoneStartLineSelectView(ZoneStartLineSelectView zoneStartLineSelectView) {
        this.zoneStartLineSelectView = zoneStartLineSelectView;
    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void hideLoadDialog() {

    }

    @Override
    public void showNoConnectedToast() {

    }

    @Override
    public void notifyZonePointAdapter() {
        // Rebinds every row. This refreshes the marker colours after a selection change and moves
        // the trailing add slot when the count changes.
        if (zonePointAdapter != null)
            zonePointAdapter.notifyDataSetChanged();
    }

    @Override
    public void toggleSelectPointView(WayPoint selectPoint) {
        // A null point hides the selection panel. Otherwise the panel shows the point's number
        // and, with seven decimals, its WGS longitude then latitude; for example 113.9 prints as
        // 113.9000000. The point is also stored as the panel's tag.
        if (selectPoint == null) {
            rlSelected.setVisibility(GONE);
        } else {
            rlSelected.setVisibility(VISIBLE);
            rlSelected.setTag(selectPoint);
            tvPiontDesc.setVisibility(VISIBLE);
            tvSelectedPointsNo.setText(getResources().getString(R.string.selected_wp) + selectPoint.no);
            String formatDesc = getContext().getString(R.string.zonefly_wp_desc);
            DecimalFormat latlagDf = new DecimalFormat("0.0000000");
            // transportWgs is called first when isTransport returns false, so the WGS getters
            // below are read only after that call.
            if (!selectPoint.isTransport()) {
                selectPoint.transportWgs();
            }
            tvPiontDesc.setText(String.format(formatDesc, latlagDf.format(selectPoint.getWgsLongitude()), latlagDf.format(selectPoint.getWgsLatitude())));
        }
    }

    @Override
    public void removeMapZonePoint(WayPoint selectPoint) {
        // Rather than removing one marker, the whole zone is rebuilt from the presenter's current
        // list, so marker indexes match list positions again.
        gcsMapFeature.clearZonePoint();
        for (WayPoint wayPoint : getPresenter().getZoneWayPointList()) {
            gcsMapFeature.addZonePoint(wayPoint, true);
        }
    }

    @Override
    public void showSelectView(WayPoint wayPoint) {
        // The same display as the non-null branch of toggleSelectPointView. It expects a non-null
        // point, because wayPoint.no is read without a check.
        rlSelected.setVisibility(VISIBLE);
        rlSelected.setTag(wayPoint);
        tvPiontDesc.setVisibility(VISIBLE);
        tvSelectedPointsNo.setText(getResources().getString(R.string.selected_wp) + wayPoint.no);
        String formatDesc = getContext().getString(R.string.zonefly_wp_desc);
        DecimalFormat latlagDf = new DecimalFormat("0.0000000");
        if (!wayPoint.isTransport()) {
            wayPoint.transportWgs();
        }
        tvPiontDesc.setText(String.format(formatDesc, latlagDf.format(wayPoint.getWgsLongitude()), latlagDf.format(wayPoint.getWgsLatitude())));
    }

    private void showEditZonePointDialog() {
        // At most one edit dialog is open at a time. One that is already showing is dismissed
        // before a new one is built around the presenter's selected point.
        if (editZonePointDialog != null && editZonePointDialog.isShowing()) {
            editZonePointDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final EditPointDialog zonePointDialog = new EditPointDialog(getContext(), zonePointEditPresenter.getSelectPoint());
        zonePointDialog.setOnSaveClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is read as the edited point. The presenter returns that
                // point's index in its list, and the index tells the map which marker to update.
                WayPoint wayPoint = (WayPoint) v.getTag();
                int index = getPresenter().updateZonePointFromEdit(wayPoint);
                gcsMapFeature.updateZonePoint(index, wayPoint);
                editZonePointDialog.dismiss();
            }
        });
        builder.setView(zonePointDialog);
        // Cancelling changes nothing, because the presenter and the map are updated only in the
        // save listener.
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // show creates and displays the dialog. Keeping it in the field is what lets the save
        // listener, and the next call, dismiss it.
        editZonePointDialog = builder.show();
    }

    private void showAddZonePointDialog() {
        // Follows the same pattern as the edit dialog, but with an empty EditPointDialog. On save,
        // the point taken from the tag goes to the presenter's addZonePoint and is drawn on the
        // map with the flag set to true, as in a redraw.
        if (addZonePointDialog != null && addZonePointDialog.isShowing()) {
            addZonePointDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final EditPointDialog zonePointDialog = new EditPointDialog(getContext());
        zonePointDialog.setOnSaveClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WayPoint wayPoint = (WayPoint) v.getTag();
                getPresenter().addZonePoint(wayPoint);
                gcsMapFeature.addZonePoint(wayPoint, true);
                addZonePointDialog.dismiss();
            }
        });
        builder.setView(zonePointDialog);
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        addZonePointDialog = builder.show();
    }

    /**
     * Shows one numbered marker per point and, while there are fewer than six points, a trailing
     * add slot that opens the add dialog.
     */
    class ZonePointAdapter extends RecyclerView.Adapter<ZonePointAdapter.ViewHolder> {

        List<WayPoint> pointList;

        public ZonePointAdapter(List<WayPoint> wayPoints) {
            this.pointList = wayPoints;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so the item layout's root size attributes are
            // not applied and RecyclerView supplies default layout params.
            View itemView = View.inflate(getContext(), R.layout.item_zone_point, null);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Given getItemCount, any position past the last point index can only be the trailing
            // add slot.
            if (position > pointList.size() - 1) {
                holder.ivAdd.setVisibility(VISIBLE);
                holder.tvPointNo.setVisibility(GONE);
                holder.ivAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddZonePointDialog();
                    }
                });
            } else {
                // Both branches set visibility and background, because a recycled holder may
                // previously have shown the other kind of row.
                holder.ivAdd.setVisibility(GONE);
                holder.tvPointNo.setVisibility(VISIBLE);
                final WayPoint wayPoint = pointList.get(position);
                if (wayPoint.isChecked) {
                    holder.tvPointNo.setBackgroundResource(R.drawable.ic_marker_yellow_opt);
                } else {
                    holder.tvPointNo.setBackgroundResource(R.drawable.ic_marker_blue_opt);
                }
                holder.tvPointNo.setText("" + wayPoint.no);
                holder.tvPointNo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The presenter updates the checked state first, so isChecked read next
                        // already holds the new value for the map marker and the camera move. The
                        // bound position serves as the map marker index.
                        getPresenter().checkSelected(wayPoint);
                        gcsMapFeature.selectZonePoint(position, wayPoint.isChecked);

                        if (wayPoint.isChecked) {
                            gcsMapFeature.moveToPoint(wayPoint.getLatitudeForMap(), wayPoint.getLongitudeForMap());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // With 4 points this returns 5, and position 4 becomes the add slot. From 6 points on,
            // it returns the plain size and no add slot appears.
            return pointList.size() >= 6 ? pointList.size() : pointList.size() + 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_point_no)
            TextView tvPointNo;
            @Bind(R.id.iv_add)
            ImageView ivAdd;
            @Bind(R.id.fl_point_no)
            FrameLayout flPointNo;

            /**
             * The holder binds its three views from the item view once, when it is created, and
             * then keeps them across rebinds.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
