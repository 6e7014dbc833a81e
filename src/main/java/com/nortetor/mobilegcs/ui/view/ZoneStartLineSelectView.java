/*
 * Lets the user pick a start line for a zone plan from a horizontal list, choose which end of that
 * line to start from, then enter spacing, altitude and speed in a dialog and hand the resulting
 * waypoints to the multi-point view. init inflates the layout, binds the views and creates a
 * ZoneLineSelectPresenter whose line list backs the RecyclerView. The presenter is attached while
 * the view is in a window and calls back through the ZoneLineSelectIView methods here to refresh
 * the list, show the start-point choice, draw lines or hide the panel. setGcsMapFeature,
 * setZonePointEditView and setMultiSelectPointView must be called before cancel, drawZoneLine or a
 * dialog save runs, because those paths use the three collaborators directly.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.map.IGcsMapFeature;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.model.ZoneLine;
import com.nortetor.mobilegcs.ui.mvp.ZoneLineSelectPresenter;
import com.nortetor.mobilegcs.utils.DisplayUtil;
import com.nortetor.mobilegcs.utils.ToastCommon;

import java.util.List;

public class ZoneStartLineSelectView extends RelativeLayout implements ZoneLineSelectPresenter.ZoneLineSelectIView {

    /**
     * These fields are filled by ButterKnife.bind in init and are only usable after that call.
     */
    @Bind(R.id.tv_zone_point)
    TextView tvZonePoint;
    @Bind(R.id.rv_lines)
    RecyclerView rvLines;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.ll_zone_confirm)
    LinearLayout llZoneConfirm;
    @Bind(R.id.ll_lines)
    LinearLayout llLines;
    @Bind(R.id.div_points_detail)
    View divPointsDetail;
    @Bind(R.id.tv_select_start_point)
    TextView tvSelectStartPoint;
    @Bind(R.id.vw_div)
    View vwDiv;
    @Bind(R.id.iv_question)
    ImageView ivQuestion;
    @Bind(R.id.rg_start_point)
    RadioGroup rgStartPoint;
    @Bind(R.id.rb_point1)
    RadioButton rbPoint1;
    @Bind(R.id.rb_point2)
    RadioButton rbPoint2;
    @Bind(R.id.rl_selected)
    RelativeLayout rlSelected;
    @Bind(R.id.rl_root)
    RelativeLayout rlRoot;
    /**
     * Holds the list that getZoneLineList returned during init; it redraws when the presenter
     * calls notifyAdapterChange.
     */
    ZoneLineAdapter zoneLineAdapter;
    ZoneLineSelectPresenter zoneLineSelectPresenter;
    /**
     * Map used to draw, clear and mark zone lines and waypoints; it is set from outside through
     * setGcsMapFeature.
     */
    IGcsMapFeature gcsMapFeature;
    MultiSelectPointView multiSelectPointView;
    ZonePointEditView zonePointEditView;
    /**
     * Replaced by a new window on every tap of the help icon.
     */
    PopupWindow mPopupWindow;

    /**
     * Kept so that a successful save in the dialog can dismiss it.
     */
    private AlertDialog zoneSettingDialog;


    public ZoneStartLineSelectView(Context context) {
        super(context);
        init();
    }

    public ZoneStartLineSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoneStartLineSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the layout is inflated before binding because the binder looks ids up among
     * the inflated children, and the presenter is created before the adapter because the adapter
     * takes the presenter's list.
     */
    private void init() {
        inflate(getContext(), R.layout.view_zone_line_select, this);
        ButterKnife.bind(this);
        zoneLineSelectPresenter = new ZoneLineSelectPresenter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvLines.setLayoutManager(linearLayoutManager);
        rvLines.setHasFixedSize(true);
        zoneLineAdapter = new ZoneLineAdapter(getPresenter().getZoneLineList());
        rvLines.setAdapter(zoneLineAdapter);

        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showZoneSettingDialog();
            }
        });

        // Cancel discards the line choice: it clears the presenter's selection, re-enables map
        // clicks and marker dragging, removes the drawn lines, and brings back the point edit view
        // with its zone redrawn.
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().clearZoneLine();
                gcsMapFeature.setMapClickAndMarkDragEnable(true);
                gcsMapFeature.clearZoneLine();
                zonePointEditView.setVisibility(VISIBLE);
                zonePointEditView.reDrawMapZone();
            }
        });

        // With two buttons, any id other than rb_point1 maps to start point 2, including -1, which
        // RadioGroup reports when its check is cleared.
        rgStartPoint.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_point1) {
                    getPresenter().setLineStartPoint(1);
                } else {
                    getPresenter().setLineStartPoint(2);
                }
            }
        });

        ivQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipView(ivQuestion, getResources().getString(R.string.choose_the_initial_sequence));
            }
        });
    }

    /**
     * 显示帮助信息
     *
     * @param anchorView
     * @param tip        帮助信息内容
     */
    private void showTipView(View anchorView, String tip) {

        // Positions the popup's left edge at the anchor's right edge and centres it vertically on
        // the anchor; e.g. an anchor spanning y 100 to 140 has centre 120, and content 60 px tall
        // gives y = 120 - 30 = 90.
        mPopupWindow = new PopupWindow(getContext());
        //设置popwindow高宽
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setClippingEnabled(false);
        //设置popwindow内容
        mPopupWindow.setOutsideTouchable(true);
        View contentView = View.inflate(getContext(), R.layout.view_faq, null);
        TextView tvTip = ((TextView) contentView.findViewById(R.id.tv_tip));
        tvTip.setText(tip);
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size before
        // it is shown; this is needed for getMeasuredHeight below.
        contentView.measure(0, 0);

        mPopupWindow.setContentView(contentView);

        PointF pointInScreen = new PointF();
        // The anchor's rectangle from DisplayUtil.calculeRectInWindow supplies the coordinates
        // used for showAtLocation.
        RectF r = DisplayUtil.calculeRectInWindow(anchorView);
        PointF anchorCenter = new PointF(r.centerX(), r.centerY());
        pointInScreen.x = r.right;
        pointInScreen.y = anchorCenter.y - contentView.getMeasuredHeight() / 2f;

        // With NO_GRAVITY, x and y are offsets from the top-left corner; the int casts truncate
        // the float coordinates toward zero.
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, (int) pointInScreen.x, (int) pointInScreen.y);

    }


    public ZoneLineSelectPresenter getPresenter() {
        return zoneLineSelectPresenter;
    }

    public void setGcsMapFeature(IGcsMapFeature gcsMapFeature) {
        this.gcsMapFeature = gcsMapFeature;
    }


    public void setMultiSelectPointView(MultiSelectPointView multiSelectPointView) {
        this.multiSelectPointView = multiSelectPointView;
    }

    public void setZonePointEditView(ZonePointEditView zonePointEditView) {
        this.zonePointEditView = zonePointEditView;
    }

    /**
     * The presenter can only reach this view between attach and detach, so its callbacks follow
     * the view's time in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        zoneLineSelectPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        zoneLineSelectPresenter.detachView();
    }

    /**
     * The loading and connection callbacks do nothing in this view.
     */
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
    public void notifyAdapterChange() {
        if (zoneLineAdapter != null) {
            zoneLineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any startPointIndex other than 1 checks point 2. If checking a radio changes its state, the
     * group listener fires and writes the same index back through setLineStartPoint.
     */
    @Override
    public void showSelectLinePoints(ZoneLine zoneLine) {
        rlSelected.setVisibility(VISIBLE);
        if (zoneLine.startPointIndex == 1) {
            rbPoint1.setChecked(true);
        } else {
            rbPoint2.setChecked(true);
        }
    }


    @Override
    public void hideZoneSelectLineView() {
        // GONE hides the panel and also frees its layout space.
        ZoneStartLineSelectView.this.setVisibility(GONE);
    }

    @Override
    public void drawZoneLine(List<ZoneLine> zoneLineList, List<WayPoint> zonePolyList) {
        // Clearing first keeps lines from an earlier draw from staying on the map.
        gcsMapFeature.clearZoneLine();
        gcsMapFeature.drawZoneLine(zoneLineList, zonePolyList);
    }

    /**
     * Rows show line numbers. The selected line gets the highlight colour and background; tapping
     * a line that is not selected asks the presenter to select it by position.
     */
    class ZoneLineAdapter extends RecyclerView.Adapter<ZoneLineAdapter.ViewHolder> {

        List<ZoneLine> zoneLineList;

        public ZoneLineAdapter(List<ZoneLine> zoneLineList) {
            this.zoneLineList = zoneLineList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root layout params in item_zone_line are not
            // applied to the row.
            View itemView = View.inflate(getContext(), R.layout.item_zone_line, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The click listener below uses this bind-time position and line.
            final ZoneLine zoneLine = zoneLineList.get(position);

            holder.tvLineNo.setText(zoneLine.lineNo);
            if (zoneLine.isSelected) {
                holder.tvLineNo.setTextColor(getResources().getColor(R.color.color_line_select));
                holder.tvLineNo.setBackgroundResource(R.drawable.btn_lineorder_select);
            } else {
                holder.tvLineNo.setTextColor(getResources().getColor(R.color.color_line_default));
                holder.tvLineNo.setBackgroundResource(R.drawable.btn_lineorder);
            }

            holder.tvLineNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected line does nothing.
                    if (!zoneLine.isSelected) {
                        getPresenter().selectLine(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return zoneLineList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tv_line_no)
            TextView tvLineNo;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(ViewHolder.this, itemView);
            }
        }
    }

    /**
     * Shows a ZoneSettingView in a dialog. On save, the presenter builds the waypoint list, and
     * the dialog stays open unless the list size is between 1 and 128.
     */
    private void showZoneSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final ZoneSettingView editView = new ZoneSettingView(getContext());
        editView.setOnSaveClickListener(new ZoneSettingView.OnSaveListener() {
            @Override
            public void onSave(int rule, float pathInterval, float altitude, float speed) {

                getPresenter().getZonePlanPointList();

                // Note the argument order: confirmZone takes pathInterval last, while onSave
                // delivers it second.
                final List<WayPoint> zonePolyList = getPresenter().confirmZone(rule, altitude, speed, pathInterval);

                // For example, 129 waypoints is rejected and 128 is accepted. The message depends
                // on the rule, and a rule other than the two constants gets no message at all.
                if (zonePolyList.size() > 128) {
                    if (rule == ZoneSettingView.ZONE_RULE_DEFAULT) {
                        ToastCommon.getInstance().show(getContext(), R.string.too_many_wp);
                    } else if (rule == ZoneSettingView.ZONE_RULE_PLANT_PRO) {
                        ToastCommon.getInstance().show(getContext(), R.string.too_many_wp_for_plant);
                    }
                } else if (zonePolyList.size() == 0) {
                    if (rule == ZoneSettingView.ZONE_RULE_DEFAULT) {
                        ToastCommon.getInstance().show(getContext(), R.string.wp_div_than_big);
                    } else if (rule == ZoneSettingView.ZONE_RULE_PLANT_PRO) {
                        ToastCommon.getInstance().show(getContext(), R.string.wp_div_than_big_for_plant);
                    }
                } else {
                    // On success the dialog closes and this panel is hidden at once; the map and
                    // multi-select updates follow after a delay.
                    zoneSettingDialog.dismiss();
                    setVisibility(GONE);

                    // new Handler() uses the calling thread's looper. After 800 ms it redraws the
                    // plan points, clears the lines, places markers for the waypoints, shows the
                    // multi-select view and passes it the selected line, the zone points and the
                    // waypoints.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            zonePointEditView.drawZonePointForPlan();
                            hideZoneSelectLineView();
                            gcsMapFeature.clearZoneLine();
                            gcsMapFeature.updateManyPointsMarker(zonePolyList);
                            multiSelectPointView.showMutiView();
                            multiSelectPointView.getPresenter().addPointListForZone(getPresenter().getSelectZoneLine(), getPresenter().getZonePointList(), zonePolyList);
                        }
                    }, 800);
                }
            }
        });
        builder.setView(editView);
        // The listener is empty; the dialog still closes when the button is tapped, because
        // AlertDialog buttons dismiss by default.
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // show() builds and displays the dialog, and the returned dialog is kept for onSave to
        // dismiss.
        zoneSettingDialog = builder.show();
    }
}
