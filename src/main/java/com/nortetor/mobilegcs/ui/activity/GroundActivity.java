/*
 * Hosts the ground-control screen: a main container holds either a mission fragment (stand, points
 * or zone) or the camera view, and a small overlay window holds the other, with status bars on
 * top. The page mode comes from the launching intent's showType extra or from the saved state, and
 * the more-menu dialog can change it. curPageMode then decides which fragment getCurMapFragment
 * returns. switchMapAndVideo swaps the two windows by moving the CameraMainView popped from one
 * camera fragment into the other, then repositions the small window and shows it again after
 * delays. Connection events and onResume drive the status views and whether the small window
 * shows, while telemetry events rebuild a debug text that starts hidden.
 */
package com.nortetor.mobilegcs.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.event.FinishGroundEvent;
import com.nortetor.mobilegcs.event.SwitchToX30Event;
import com.nortetor.mobilegcs.map.MapLocationManager;
import com.nortetor.mobilegcs.model.FccGps;
import com.nortetor.mobilegcs.model.FccStatus;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.base.TXGBTBaseActivity;
import com.nortetor.mobilegcs.ui.fragment.CameraFragment;
import com.nortetor.mobilegcs.ui.fragment.FlyPointsFragment;
import com.nortetor.mobilegcs.ui.fragment.FlyStandFragment;
import com.nortetor.mobilegcs.ui.fragment.FlyZoneFragment;
import com.nortetor.mobilegcs.ui.mvp.GroundPresenter;
import com.nortetor.mobilegcs.ui.view.CameraMainView;
import com.nortetor.mobilegcs.ui.view.FccModeView;
import com.nortetor.mobilegcs.ui.view.FccStatusView;
import com.nortetor.mobilegcs.ui.view.MoreMenuView;
import com.nortetor.mobilegcs.utils.DensityUtil;
import com.nortetor.mobilegcs.utils.FragmentManagerUtil;
import com.nortetor.mobilegcs.utils.ToastCommon;
import com.nortetor.mobilegcs.utils.ViewToggleUtil;
import com.nortetor.open.api.telemetry.TXGAddOn1Data;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;
import com.nortetor.open.api.telemetry.TXGTelemetryBase;
import com.nortetor.open.event.ClientConnectionFail;
import com.nortetor.open.event.ClientConnectionSuccess;

import de.greenrobot.event.EventBus;

public class GroundActivity extends TXGBTBaseActivity implements GroundPresenter.GroundIView {

    /**
     * Key shared by the launching intent's extra and the saved-instance bundle; both carry the
     * page mode that ends up in curPageMode.
     */
    public static final String SHOW_TYPE = "showType";
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    @Bind(R.id.root_view)
    View rootView;
    @Bind(R.id.ag_fl_littlewin)
    FrameLayout littleWinFL;
    @Bind(R.id.ag_fl_littlewinCover)
    FrameLayout littleWinCoverFL;

    @Bind(R.id.view_fcc_mode)
    FccModeView viewFccMode;

    @Bind(R.id.view_fcc_status)
    FccStatusView viewFccStatus;

    @Bind(R.id.tv_status_test)
    TextView tvStatusTest;

    /**
     * Built in onCreate around the support fragment manager, one per container: main window
     * (fl_content) and small window (ag_fl_littlewin).
     */
    FragmentManagerUtil mainWinFMU;
    FragmentManagerUtil littleWinFMU;
    /**
     * Camera and stand fragments come in pairs, one per window; the points and zone fragments are
     * only ever placed in the main window here.
     */
    CameraFragment cameraFragment;
    CameraFragment littleCameraFragment;
    FlyStandFragment flyStandFragment;
    FlyStandFragment littleFlyStandFragment;
    FlyPointsFragment flyPointsFragment;
    FlyZoneFragment flyZoneFragment;
    GroundPresenter groundPresenter;
    /**
     * 0 while the map fills the main window and the small window shows video; 1 once
     * switchMapAndVideo has put video in the main window. Connection-loss handling reads it to
     * keep the small map visible.
     */
    int curWinMode = 0;

    /**
     * Latest text for each telemetry kind; each handler swaps in a fresh buffer for its own kind
     * and redraws the concatenation of all five.
     */
    StringBuffer latlng = new StringBuffer();
    StringBuffer status = new StringBuffer();
    StringBuffer addOn = new StringBuffer();
    StringBuffer dataLinkTest = new StringBuffer();
    StringBuffer msgCount = new StringBuffer();

    /**
     * 1 selects the stand fragment, 2 the points fragment and 3 the zone fragment for the main
     * window; for any other value initData places no mission fragment.
     */
    private int curPageMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ground);
        ButterKnife.bind(this);

        littleWinFMU = new FragmentManagerUtil(getSupportFragmentManager(), R.id.ag_fl_littlewin);
        mainWinFMU = new FragmentManagerUtil(getSupportFragmentManager(), R.id.fl_content);
        // These three are created once per activity instance and reused by every window switch;
        // flyStandFragment, flyPointsFragment and flyZoneFragment stay null until initData or the
        // menu creates them.
        littleFlyStandFragment = FlyStandFragment.newFragment(true);
        cameraFragment = CameraFragment.newFragment(false);
        littleCameraFragment = CameraFragment.newFragment(true);


        //test
        tvStatusTest.setVisibility(View.GONE);

        groundPresenter = new GroundPresenter();
        groundPresenter.attachView(this);


        viewFccStatus.setOnConnectionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectConnectTypeDialog();
            }
        });

        viewFccStatus.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewFccStatus.setOnMoreClickListenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });

        // Fragments are set up only on a fresh start. On recreation, the page mode comes back from
        // the saved state and the fields take the fragments that the fragment manager restored.
        if (savedInstanceState == null) {
            initData();
        } else {
            curPageMode = savedInstanceState.getInt(SHOW_TYPE);
            // Restored fragments are matched by class and by container ID: a camera or stand
            // fragment in the small window goes into the little field, any other one into the
            // main-window field, replacing the fresh instances made above.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                boolean little = fragment.getId() == R.id.ag_fl_littlewin;
                if (fragment instanceof CameraFragment) {
                    if (little) {
                        littleCameraFragment = (CameraFragment) fragment;
                    } else {
                        cameraFragment = (CameraFragment) fragment;
                    }
                } else if (fragment instanceof FlyStandFragment) {
                    if (little) {
                        littleFlyStandFragment = (FlyStandFragment) fragment;
                    } else {
                        flyStandFragment = (FlyStandFragment) fragment;
                    }
                } else if (fragment instanceof FlyPointsFragment) {
                    flyPointsFragment = (FlyPointsFragment) fragment;
                } else if (fragment instanceof FlyZoneFragment) {
                    flyZoneFragment = (FlyZoneFragment) fragment;
                }
            }
        }

        // Tapping the cover over the small window is the toggle between the map-main and
        // video-main layouts.
        littleWinCoverFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMapAndVideo();
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come first: initData reads showType and route through getIntent, which
        // would otherwise still return the original launch intent.
        setIntent(intent);
        initData();
    }

    /**
     * EventBus calls this on the main thread for each telemetry message; only posture,
     * state-detection and add-on-1 data change the text, and other subclasses are ignored.
     */
    public void onEventMainThread(TXGTelemetryBase event) {
        if (event instanceof TXGPostureData) {
            TXGPostureData msgPose = (TXGPostureData) event;
            // A new buffer each time keeps only the newest position instead of a growing history.
            latlng = new StringBuffer();
            latlng.append("经度：" + msgPose.getLon() + "\n");
            latlng.append("纬度：" + msgPose.getLat() + "\n");
            // The text view was set GONE in onCreate, so this redraw stays invisible unless
            // something makes the view visible.
            tvStatusTest.setText(latlng.toString() + status.toString() + addOn.toString() + dataLinkTest.toString() + msgCount.toString());

        } else if (event instanceof TXGStateDetectionData) {
            TXGStateDetectionData msg = (TXGStateDetectionData) event;
            int curFlightMode = msg.getFlyModeInt();
            status = new StringBuffer();
            status.append("飞行模式：" + msg.getFlyMode(this) + "  Mode:" + curFlightMode + "\n");
            status.append("落地:" + msg.hasFallGround() + "加锁：" + msg.hasLocked() + "\n");
            status.append("当前航路点：" + msg.getCurWayPointNo() + "\n");

            tvStatusTest.setText(latlng.toString() + status.toString() + addOn.toString() + dataLinkTest.toString() + msgCount.toString());

        } else if (event instanceof TXGAddOn1Data) {
            TXGAddOn1Data msg = (TXGAddOn1Data) event;
            addOn = new StringBuffer();
            addOn.append("RC RSSI：" + msg.getRcRssi() + "\n");
            tvStatusTest.setText(latlng.toString() + status.toString() + addOn.toString() + dataLinkTest.toString() + msgCount.toString());
        }
    }

    /**
     * Puts the camera in the small window, then rebuilds the main window for the page mode from
     * the current intent; runs on first creation and on each new intent.
     */
    private void initData() {
        //小窗显示视频
        littleWinFMU.replaceFragment(littleCameraFragment)
                .commitTransactions();
        // Falls back to stand mode (1) when the intent carries no showType extra.
        curPageMode = getIntent().getIntExtra(SHOW_TYPE, 1);

        // curPageMode is already the new mode here, so getCurMapFragment returns the fragment held
        // for that mode; for example, a new intent with showType 2 removes the previous
        // flyPointsFragment before a fresh one replaces it.
        mainWinFMU.removeFragment(getCurMapFragment())
                .commitTransactions();
        if (curPageMode == 1) {
            flyStandFragment = new FlyStandFragment();
            mainWinFMU.replaceFragment(flyStandFragment)
                    .commitTransactions();
        } else if (curPageMode == 2) {
            // Modes 2 and 3 hand the intent's route string to the fragment factory; when the extra
            // is absent getStringExtra yields null.
            String route = getIntent().getStringExtra("route");
            flyPointsFragment = FlyPointsFragment.newInstance(route);
            mainWinFMU.replaceFragment(flyPointsFragment)
                    .commitTransactions();
        } else if (curPageMode == 3) {
            String route = getIntent().getStringExtra("route");
            flyZoneFragment = FlyZoneFragment.newInstance(route);
            mainWinFMU.replaceFragment(flyZoneFragment)
                    .commitTransactions();
        }
        // Runs for every mode value, including the ones that placed no fragment.
        viewFccStatus.changeFlyMode(curPageMode);

    }

    /**
     * Maps curPageMode to its main-window fragment field, which may still be null; a mode outside
     * 1–3 yields a new FlyStandFragment that was never added.
     */
    public Fragment getCurMapFragment() {
        return curPageMode == 1 ? flyStandFragment : curPageMode == 2 ? flyPointsFragment : curPageMode == 3 ? flyZoneFragment : new FlyStandFragment();
    }


    /**
     * The most recently shown menu dialog; the click handler dismisses whatever this holds at the
     * moment of the click.
     */
    AlertDialog menuDialog = null;

    private void showMoreDialog() {
        // Opening the menu again first closes an earlier instance that is still showing.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MoreMenu_Transparent);
        MoreMenuView moreMenuView = new MoreMenuView(this);


        // Each mode entry puts a new fragment instance in the main window rather than reusing the
        // held one, then updates curPageMode and the status bar and hides the mission info.
        moreMenuView.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_fly_stand:
                        //站立模式：
                        flyStandFragment = new FlyStandFragment();
                        mainWinFMU.replaceFragment(flyStandFragment)
                                .commitTransactions();
                        curPageMode = 1;
                        viewFccStatus.changeFlyMode(curPageMode);
                        hideMissionStatus();
                        break;
                    case R.id.ll_fly_points:
                        //航点模式
                        flyPointsFragment = new FlyPointsFragment();
                        mainWinFMU.replaceFragment(flyPointsFragment)
                                .commitTransactions();
                        curPageMode = 2;
                        viewFccStatus.changeFlyMode(curPageMode);
                        hideMissionStatus();
                        break;
                    case R.id.ll_fly_zone://轨迹模式
                        flyZoneFragment = new FlyZoneFragment();
                        mainWinFMU.replaceFragment(flyZoneFragment)
                                .commitTransactions();
                        curPageMode = 3;
                        viewFccStatus.changeFlyMode(curPageMode);
                        hideMissionStatus();
                        break;
                    // Opening the route list leaves the page mode and the main window as they are.
                    case R.id.ll_my_route:
                        Intent intent = new Intent(GroundActivity.this, MyRouteActivity.class);
                        startActivity(intent);
                        break;
                }
                // Reached after every click the listener receives, including IDs that match no
                // case.
                menuDialog.dismiss();
            }
        });

        // The menu learns the mode current when the dialog is built; a later change needs a new
        // dialog.
        moreMenuView.setCurPageMode(curPageMode);

        builder.setView(moreMenuView);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //弹出框隐藏
            }
        });
        // show() both displays the dialog and returns it, so menuDialog is set before any click
        // can be handled.
        menuDialog = builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the SDK's connection state directly, so the views are correct on each return to
        // the activity whatever connection events came in meanwhile.
        if (TXGSdkManager.getInstance().hasConnected()) {
            viewFccStatus.connected();
            viewFccMode.setConnectStatus(true);
            // Only a Rainbow connection shows the small window.
            if (TXGSdkManager.getInstance().getConnectionType() == TXGSdkManager.CONNECT_TYPE_RAINBOW) {
                littleWinFL.setVisibility(View.VISIBLE);
                littleWinCoverFL.setVisibility(View.VISIBLE);
            }
        } else {
            viewFccStatus.disconnected();
            viewFccMode.setConnectStatus(false);
            // In video-main mode (1) the small window holds the map and its cover is the way back,
            // so it is left visible.
            if (curWinMode == 0) {
                littleWinFL.setVisibility(View.GONE);
                littleWinCoverFL.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate on recreation, so the restored page mode matches the restored
        // fragments.
        outState.putInt(SHOW_TYPE, curPageMode);
    }


    @Override
    protected void onDestroy() {
        // The presenter is detached and the map location manager released before the base class's
        // own teardown runs.
        groundPresenter.detachView();
        MapLocationManager.getInstance().onDestroy();
        super.onDestroy();
    }


    public void onEventMainThread(FinishGroundEvent event) {
        finish();
    }

    @Override
    public void onEventMainThread(final ClientConnectionSuccess event) {
        // Base handling runs first; the views then follow the same connected path as onResume, but
        // use the connection type carried by the event.
        super.onEventMainThread(event);
        viewFccStatus.connected();
        viewFccMode.setConnectStatus(true);
        // Same rule as onResume: only a Rainbow connection reveals the small window.
        if (event.getConnectType() == TXGSdkManager.CONNECT_TYPE_RAINBOW) {
            littleWinFL.setVisibility(View.VISIBLE);
            littleWinCoverFL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(ClientConnectionFail event) {
        super.onEventMainThread(event);
        viewFccStatus.disconnected();
        viewFccMode.setConnectStatus(false);
        // As in onResume, a lost connection hides the small window only while it holds video (mode
        // 0).
        if (curWinMode == 0) {
            littleWinFL.setVisibility(View.GONE);
            littleWinCoverFL.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFccStatusView(FccStatus status) {
        viewFccStatus.updateFccStatus(status);
    }

    /**
     * Presenter callback that this screen leaves empty.
     */
    @Override
    public void updateFccGps(FccGps fccGps) {
    }

    /**
     * 隐藏模式信息
     */
    public void hideMissionStatus() {
        // viewFccMode is null before binding and after the binder's unbind, so these forwarding
        // methods do nothing then.
        if (viewFccMode != null) {
            viewFccMode.hideFccMisson();
        }
    }

    /**
     * 计划航路点与距离更新
     */
    public void updateFccMissonPlan(String time, double distance) {
        if (viewFccMode != null) {
            viewFccMode.updateFccMissonPlan(time, distance);
        }
    }


    /**
     * 飞行时间和距离
     *
     * @param distance 距离
     */
    public void updateFccMissonOn(String time, double distance) {
        if (viewFccMode != null) {
            viewFccMode.updateFccMissonOn(time, distance);
        }
    }


    /**
     * 设置任务起始航点
     *
     * @param no 飞行起始点 当前航点位置
     */
    public void setMissonStartNo(int no) {
        if (viewFccMode != null) {
            viewFccMode.setMissonStartNo(no);
        }
    }

    /**
     * The status bar's visibility, not curWinMode, picks the direction: visible means the map is
     * in the main window, so the switch goes to video.
     */
    public void switchMapAndVideo() {
        if (viewFccStatus.getVisibility() == View.VISIBLE) {
            //切换到视频大窗+小地图

            if (littleCameraFragment != null) {
                // The video surface is one CameraMainView that moves between the two camera
                // fragments, so the small one gives it up before the main one takes it.
                CameraMainView videoCanvas = littleCameraFragment.popVcCamera();
                cameraFragment.replaceVcCamera(videoCanvas);

                // The small window stays hidden while it changes content and position, and is
                // shown again only after the delayed steps below.
                littleWinFL.setVisibility(View.GONE);
                littleWinCoverFL.setVisibility(View.GONE);

                //关闭无人机状态栏
                ViewToggleUtil.closeView(viewFccStatus, 1, null);
                // The rest runs from viewFccMode's close callback plus a 500 ms wait; with the
                // later 1500 ms step, the small window reappears about 2000 ms after the mode bar
                // finishes closing.
                ViewToggleUtil.closeView(viewFccMode, 2, new Runnable() {
                    @Override
                    public void run() {
                        littleWinFL.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                SwitchToX30Event switchToX30Event = new SwitchToX30Event();
                                switchToX30Event.enable = false;
                                EventBus.getDefault().post(switchToX30Event);

                                // Enter and exit animations mirror the pair used when switching
                                // back, so the two directions look reversed.
                                mainWinFMU.setAnim(R.anim.anim_acty_open_righttop_in, R.anim.anim_acty_open_leftdown_out)
                                        .showFragment(cameraFragment).commitTransactions();
                                Log.d("GroundActivity", "mainWinFMU cameraFragment commit");
                                littleWinFMU.showFragment(littleFlyStandFragment).commitTransactions();
                                Log.d("GroundActivity", "littleWinFMU flystand commit");
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) littleWinFL.getLayoutParams();
                                int[] rules = layoutParams.getRules();
                                // Writing 0 into the rules array clears the old top and right
                                // anchors; if they stayed while bottom and left are added,
                                // RelativeLayout would stretch the window between opposite parent
                                // edges.
                                rules[RelativeLayout.ALIGN_PARENT_TOP] = 0;
                                rules[RelativeLayout.ALIGN_PARENT_RIGHT] = 0;
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                                // Bottom-left placement sits 15 dp from the left and 10 dp from
                                // the bottom, converted to pixels for the current screen.
                                layoutParams.leftMargin = DensityUtil.dp2px(getApplicationContext(), 15);
                                layoutParams.bottomMargin = DensityUtil.dp2px(getApplicationContext(), 10);
                                littleWinFL.setLayoutParams(layoutParams);
                                // The cover gets the same LayoutParams object, so it keeps lying
                                // exactly over the small window.
                                littleWinCoverFL.setLayoutParams(layoutParams);


                                littleWinFL.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        littleWinFL.setVisibility(View.VISIBLE);
                                        littleWinCoverFL.setVisibility(View.VISIBLE);
                                        Log.d("GroundActivity", "littleWinFL flystand  visible");
                                    }
                                }, 1500);
                            }
                        }, 500);
                    }
                });
                // Set at once, while the delayed steps are still pending, so connection-loss
                // handling already treats the small window as the map.
                curWinMode = 1;
            }

        } else {
            //变回地图大窗+小视频

            CameraMainView videoCanvas = cameraFragment.popVcCamera();
            // The video surface moves back from the main camera fragment into the small one.
            littleCameraFragment.replaceVcCamera(videoCanvas);

            littleWinFL.setVisibility(View.GONE);
            littleWinCoverFL.setVisibility(View.GONE);


            // Unlike the other direction, this event and the fragment changes happen at once,
            // without waiting for the status bars.
            SwitchToX30Event switchToX30Event = new SwitchToX30Event();
            switchToX30Event.enable = true;
            EventBus.getDefault().post(switchToX30Event);

            // getCurMapFragment picks the mission fragment for the current page mode, so a mode
            // chosen through the menu is the one that comes back.
            mainWinFMU.setAnim(R.anim.anim_acty_open_leftdown_in, R.anim.anim_acty_open_righttop_out)
                    .showFragment(getCurMapFragment()).commitTransactions();
            littleWinFMU.showFragment(littleCameraFragment).commitTransactions();

            Log.d("GroundActivity", "littleWinFMU camerafragmnet commit");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) littleWinFL.getLayoutParams();
            int[] rules = layoutParams.getRules();

            // Clears the bottom and left anchors left by the other direction before anchoring
            // top-right, for the same stretching reason; the margins become 50 dp top and 60 dp
            // right.
            rules[RelativeLayout.ALIGN_PARENT_BOTTOM] = 0;
            rules[RelativeLayout.ALIGN_PARENT_LEFT] = 0;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = DensityUtil.dp2px(getApplicationContext(), 50);
            layoutParams.rightMargin = DensityUtil.dp2px(getApplicationContext(), 60);
            littleWinFL.setLayoutParams(layoutParams);
            littleWinCoverFL.setLayoutParams(layoutParams);

            // Both callbacks are posted at the same time, so the status bars reopen at 500 ms and
            // the small window appears at 1500 ms after this call, not 2000.
            littleWinFL.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //地图模式下,状态单打开
                    ViewToggleUtil.openView(viewFccStatus, 1, null);
                    ViewToggleUtil.openView(viewFccMode, 2, null);
                }
            }, 500);

            littleWinFL.postDelayed(new Runnable() {
                @Override
                public void run() {
                    littleWinFL.setVisibility(View.VISIBLE);
                    littleWinCoverFL.setVisibility(View.VISIBLE);
                    Log.d("GroundActivity", "littleWinFL camera  visible");
                }
            }, 1500);


            curWinMode = 0;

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
        ToastCommon.getInstance().show(this, R.string.fcc_no_connected);
    }

    @Override
    public void onBackPressed() {
        // A hidden status bar means video fills the main window, so Back first returns to the map;
        // only from the map layout does it leave the activity.
        if (viewFccStatus.getVisibility() == View.GONE) {
            switchMapAndVideo();
        } else {
            super.onBackPressed();
        }
    }
}
