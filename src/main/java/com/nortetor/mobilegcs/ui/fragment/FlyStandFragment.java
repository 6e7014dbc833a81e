/*
 * Shows a flight screen built from several parts: a map with tap-to-fly waypoints, a
 * slide-to-unlock control that triggers the presenter's oneKeyFly, a joystick for direct control,
 * and two radio buttons that switch between tap-to-fly and joystick modes. User actions go to
 * FlyStandPresenter, which calls back through the view-interface methods to show or hide parts of
 * the screen. onCreateView inflates and binds the views, and onViewCreated then reads the
 * littleStyle argument, sets up the map and attaches every listener. In little style all controls
 * are hidden, which leaves a plain map.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.imap.core.MapView;
import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.base.AbsGcsMapFragment;
import com.nortetor.mobilegcs.ui.mvp.FlyStandPresenter;
import com.nortetor.mobilegcs.ui.view.JoystickView;
import com.nortetor.mobilegcs.ui.view.MapControllerView;
import com.nortetor.mobilegcs.utils.DisplayUtil;
import com.nortetor.mobilegcs.utils.ToastCommon;
import com.nortetor.mobilegcs.widget.SlideToUnlock;

public class FlyStandFragment extends AbsGcsMapFragment<FlyStandPresenter> implements FlyStandPresenter.FlyStandMapView {
    @Bind(R.id.vw_slide_unlock)
    SlideToUnlock vwSlideUnlock;
    @Bind(R.id.rl_mask)
    RelativeLayout rlMask;
    @Bind(R.id.view_control)
    JoystickView viewControl;
    @Bind(R.id.rb_click_fly)
    RadioButton rbClickFly;
    @Bind(R.id.rb_controller)
    RadioButton rbController;
    @Bind(R.id.view_rg)
    RadioGroup viewRG;
    @Bind(R.id.map_controller)
    MapControllerView mapController;

    /**
     * Set from the "littleStyle" argument in onViewCreated. When true, the map controller stays
     * disabled and only zoomCenter recenters the map.
     */
    private Boolean isLittleStyle = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fly_stand, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Puts littleStyle into the arguments bundle, so the value survives when the fragment is
     * recreated. Passing a null Boolean fails when putBoolean unboxes it.
     */
    public static FlyStandFragment newFragment(Boolean littleStyle) {
        FlyStandFragment flyStandFragment = new FlyStandFragment();
        Bundle argumnet = new Bundle();
        argumnet.putBoolean("littleStyle", littleStyle);
        flyStandFragment.setArguments(argumnet);

        return flyStandFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            isLittleStyle = getArguments().getBoolean("littleStyle", false);
        }

        // mMapView is inherited from the base class and is looked up here rather than bound. It is
        // initialized and given the saved state before the map feature is built on it.
        mMapView = (MapView) view.findViewById(R.id.mapview);

        mMapView.initialize(getIMpViewImp());

        mMapView.onCreate(savedInstanceState);

        initMapFeature(mMapView, 1);

        vwSlideUnlock.setOnUnlockListener(new SlideToUnlock.OnUnlockListener() {
            @Override
            public void onUnlock() {
                getPresenter().oneKeyFly();
            }
        });

        // The go button's tag carries the WayPoint chosen on the map. The cast fails if the tag
        // holds any other type.
        gcsMapFeature.setOnClickFlyGoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().clickFly((WayPoint) v.getTag());
            }
        });

        mapController.setGcsMap(gcsMapFeature);
        mapController.setOnClearClickListener(new MapControllerView.OnClearClickListener() {
            @Override
            public void onPathLineClearClick() {
                gcsMapFeature.clearPathLine();
            }

            @Override
            public void onRouteClearClick() {
                gcsMapFeature.clearAllLineAndWayPoint();
            }
        });
        // On phones the joystick gets no bottom margin and 20dp of left padding. Screens of 7
        // inches or more get a 35dp bottom margin and no padding instead.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewControl.getLayoutParams();

        int margin = DisplayUtil.dip2px(getContext(), 0);
        int padding = DisplayUtil.dip2px(getContext(), 20);
        if (isPad()) {
            margin = DisplayUtil.dip2px(getContext(), 35);
            padding = 0;
        }

        layoutParams.setMargins(0, 0, 0, margin);
        viewControl.setPadding(padding, 0, 0, 0);
        viewControl.setLayoutParams(layoutParams);


        // Outside loiter mode, an ACTION_DOWN on the rocker is consumed and a confirmation dialog
        // is shown, so the rocker's own touch handling never sees that press. In loiter mode every
        // event is passed on untouched.
        viewControl.getRocker().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getPresenter().isInLoiterMode()) {
                        return false;
                    } else {
                        showConfirmControlDialog();
                        return true;
                    }
                }
                return false;
            }
        });

        // This applies the same loiter-mode gate to the second joystick control.
        viewControl.getRockerVControl().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getPresenter().isInLoiterMode()) {
                        return false;
                    } else{
                        showConfirmControlDialog();
                        return true;
                    }

                }
                return false;
            }
        });

        // The joystick starts hidden; only the controller radio button's showControl makes it
        // visible.
        hideControl();
        viewRG = (RadioGroup) view.findViewById(R.id.view_rg);
        // Tap-to-fly is presenter mode 0. Map clicks and marker dragging are re-enabled here only
        // while not flying. During flight the flag is left as it is, and
        // updateOnePointMarkerDraggable changes it later while this button is checked.
        rbClickFly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getPresenter().setMode(0);
                    if (!getPresenter().isOnFly()){
                        gcsMapFeature.setMapClickAndMarkDragEnable(true);
                    }

                    hideControl();
                }
            }
        });

        // Joystick mode is presenter mode 1. The single-point marker is removed only when not
        // flying, but map clicks and dragging are disabled in both cases, so taps on the map set
        // no target while the joystick is shown.
        rbController.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getPresenter().setMode(1);
                    if (!getPresenter().isOnFly()){
                       gcsMapFeature.removeOnePointMarker();
                    }

                    gcsMapFeature.setMapClickAndMarkDragEnable(false);

                    showControl();
                }
            }
        });

        // Hides every control. Removing and re-adding mMapView makes it the last child, so it is
        // drawn above its siblings.
        if (isLittleStyle) {
            viewControl.setVisibility(View.GONE);
            rlMask.setVisibility(View.GONE);
            mapController.setVisibility(View.GONE);
            viewRG.setVisibility(View.GONE);
            mapController.setEnAble(false);
            ((ViewGroup) view).removeView(mMapView);
            ((ViewGroup) view).addView(mMapView);
        }
    }

    /**
     * Computes the diagonal as pixels divided by physical dpi on each axis. For example, 1080x1920
     * at 440 dpi gives 2.45 by 4.36 inches, a diagonal of about 5.0 inches, so the device is not
     * treated as a pad. The int-by-float division keeps the fraction.
     */
    private boolean isPad() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // 不小于7英寸则为Pad
        if (screenInches >= 7.0) {
            return true;
        }
        return false;
    }

    /**
     * Only the positive button acts, by asking the presenter to take control. Cancel simply
     * dismisses the dialog, so the joystick stays blocked until loiter mode.
     */
    private void showConfirmControlDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialog_confirm_control_title);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPresenter().control();
            }
        });
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * The unlock slider and its mask are shown only when the SDK reports a connection and the
     * presenter asks for the slider. In every other case both are hidden.
     */
    @Override
    public void onResume() {
        if (TXGSdkManager.getInstance().hasConnected()) {
            if (getPresenter().getIsShowUnLock()) {
                showUnlock();
            } else {
                hideUnlock();
            }
        } else {
            hideUnlock();
        }
        super.onResume();
    }

    /**
     * Outside little style, the map controller is disabled while the fragment is hidden and
     * re-enabled when it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isLittleStyle) {
            if (hidden) {
                mapController.setEnAble(false);
            } else {
                mapController.setEnAble(true);
            }
        }
    }

    @Override
    protected FlyStandPresenter createPresenter() {
        return new FlyStandPresenter();
    }

    @Override
    public void hideUnlock() {
        rlMask.setVisibility(View.GONE);
        vwSlideUnlock.setVisibility(View.GONE);
    }

    /**
     * The empty click listener makes the mask clickable, so taps on it are consumed instead of
     * reaching the views below it. reset puts the slider back at its start each time it appears.
     */
    @Override
    public void showUnlock() {
        rlMask.setVisibility(View.VISIBLE);

        rlMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        vwSlideUnlock.setVisibility(View.VISIBLE);
        vwSlideUnlock.reset();
    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void hideLoadDialog() {

    }

    @Override
    public void showNoConnectedToast() {
        ToastCommon.getInstance().show(getContext(), R.string.fcc_no_connected);
    }

    @Override
    public void hideClickFlyGoBtn() {
        gcsMapFeature.hideClickFlyGoBtn();
    }

    @Override
    public void hideClickFlyPopAndMarker() {
        gcsMapFeature.hindClickFlyPopAndMarker();
    }

    @Override
    public void updateFccDistance() {
        gcsMapFeature.updateFccDistance();
    }

    /**
     * The null check covers presenter calls that arrive after unbind has cleared the field. In
     * little style the controller stays disabled whatever the presenter asks.
     */
    @Override
    public void setWaringEnable(boolean enable) {
        if (!isLittleStyle && mapController != null) {
            mapController.setEnAble(enable);
        }
    }

    @Override
    public void showControl() {
        viewControl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideControl() {
        viewControl.setVisibility(View.GONE);
    }

    /**
     * The presenter's draggable state is applied only in tap-to-fly mode, so map interaction stays
     * off while joystick mode is selected.
     */
    @Override
    public void updateOnePointMarkerDraggable(boolean draggable) {
        if (rbClickFly.isChecked()) {
            gcsMapFeature.setMapClickAndMarkDragEnable(draggable);
        }
    }

    /**
     * Only little style animates the map to the aircraft; the full screen ignores this call.
     */
    @Override
    public void zoomCenter() {
        if (isLittleStyle) {
            gcsMapFeature.animateToPlane();
        }
    }

    /**
     * Unbinding after the base class's teardown sets every bound field to null. Later
     * view-interface calls that use those fields would then fail.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
