/*
 * Shows the gimbal camera's live view with an overlay of flight, storage, ranging and gimbal-angle
 * readouts. It turns screen gestures and button taps into control commands sent through
 * TXGSdkManager. onCreateView inflates the layout, binds the views and runs init, which wires
 * every listener, applies GlobalSetting values and starts a storage query; CameraPresenter then
 * pushes readouts in through updateCameraInfo, updateFccInfo and updateSymbolSetting. cameraForm
 * decides whether gestures aim and zoom the camera or pick a tracking target, and shootStyle
 * decides whether the shoot button takes photos or toggles recording. The CameraMainView can be
 * handed between fragments with popVcCamera and replaceVcCamera, and littleStyle keeps most
 * overlay panels hidden.
 */
package com.nortetor.mobilegcs.ui.fragment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.model.PhotoTakeParameters;
import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.mobilegcs.pojo.PhotoTakeMode;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.base.TXGBaseFragment;
import com.nortetor.mobilegcs.ui.mvp.CameraPresenter;
import com.nortetor.mobilegcs.ui.view.CameraDirectionView;
import com.nortetor.mobilegcs.ui.view.CameraFocusView;
import com.nortetor.mobilegcs.ui.view.CameraGestureView;
import com.nortetor.mobilegcs.ui.view.CameraMainView;
import com.nortetor.mobilegcs.ui.view.CameraPtzModeFragment;
import com.nortetor.mobilegcs.ui.view.CameraTrackView;
import com.nortetor.mobilegcs.ui.view.SplashView;
import com.nortetor.mobilegcs.utils.DensityUtil;
import com.nortetor.mobilegcs.utils.GestureUtil;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.Defog;
import com.nortetor.x30.pojo.X30.ExposureDetail;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.Resolution;
import com.nortetor.x30.pojo.X30.StorageDevice;
import com.nortetor.x30.pojo.X30.VideoParameter;
import com.nortetor.x30.pojo.X30.WhiteBalance;
import com.nortetor.x30.pojo.X30.X30FileFinding;
import com.nortetor.x30.pojo.X30.X30FileType;
import com.nortetor.x30.setting.CameraSetting;

import java.text.DecimalFormat;

public class CameraFragment extends TXGBaseFragment implements CameraPresenter.CameraIView {

    //两种形态
    enum CameraForms {
        /**
         * CommonStyle routes gestures to camera aim, zoom and focus; TrackStyle routes slides and
         * releases to target selection and tracking. changeCameraStyle is the only method that
         * switches between them.
         */
        CommonStyle, TrackStyle
    }

    @Bind(R.id.fc_fl_sight)
    FrameLayout sightFL;
    @Bind(R.id.fc_sv)
    SplashView splashView;
    @Bind(R.id.fc_ll_nav)
    LinearLayout navLL;
    @Bind(R.id.fc_iv_transmission_quality)
    ImageView transQualityIV;
    @Bind(R.id.fc_tv_video_quality)
    TextView videoQualityTV;
    @Bind(R.id.fc_tv_flight_height)
    TextView flightHeightTV;
    @Bind(R.id.fc_tv_flight_speed)
    TextView flightSpeedTV;
    @Bind(R.id.fc_tv_battery)
    TextView batteryTV;
    @Bind(R.id.fc_iv_more)
    ImageView moreIV;
    @Bind(R.id.fc_ll_ctrls)
    LinearLayout ctrlsLL;
    @Bind(R.id.fc_iv_ctrl_camera_zoomcenter)
    ImageView zoomCenterIV;
    @Bind(R.id.fc_iv_ctrl_camera_switch)
    ImageView cameraSwitchIV;
    @Bind(R.id.fc_iv_ctrl_shoot)
    ImageView shootIV;
    @Bind(R.id.fc_iv_ctrl_setting)
    ImageView cameraSettingIV;
    @Bind(R.id.fc_iv_ctrl_list)
    ImageView cameraListIV;
    @Bind(R.id.fc_ll_ram)
    LinearLayout ramLL;
    @Bind(R.id.fc_tv_ram_leave)
    TextView ramLeaveTV;
    @Bind(R.id.fc_tv_ram_total)
    TextView ramTotalTV;
    @Bind(R.id.fc_ll_ranging)
    LinearLayout rangingLL;
    @Bind(R.id.fc_tv_dis)
    TextView rangingDisTV;
    @Bind(R.id.fc_tv_location)
    TextView locatoinTV;
    @Bind(R.id.fc_tv_yaw_pitch)
    TextView yawPitchTV;
    @Bind(R.id.fc_iv_haeundae)
    ImageView haeundaeIV;
    @Bind(R.id.fc_tv_stop)
    TextView stopTV;
    @Bind(R.id.fc_v_touch)
    View touchV;
    @Bind(R.id.fc_ll_record_time)
    LinearLayout recordTimeLL;
    @Bind(R.id.fc_tv_recording_time)
    TextView recordTimeTV;
    @Bind(R.id.fc_v_recording_state)
    View recordStateV;

    @Bind(R.id.fc_cgv)
    CameraGestureView cameraGestureView;

    @Bind(R.id.fc_ctv)
    CameraTrackView cameraTrackView;

    @Bind(R.id.fc_cfv)
    CameraFocusView cameraFocusView;

    //伺服云台
    @Bind(R.id.fc_cdv_v)
    CameraDirectionView cameraDirectionViewV;
    @Bind(R.id.fc_cdv_h)
    CameraDirectionView cameraDirectionViewH;

    /**
     * Read from the littleStyle argument in init. When true, init hides the overlay panels, and
     * onResume, updateSymbolSetting and the storage callback all check this flag before showing
     * anything.
     */
    Boolean isLittleStyle = false;

    //遮盖整个相机的ViewGroup
    ViewGroup cameraCoverFL;
    //主相机画面
    CameraMainView vcCamera;

    /**
     * Looked up before binding; init and replaceVcCamera search it for the layout's own vc_camera
     * view when swapping in another CameraMainView.
     */
    ViewGroup rootView;


    /**
     * Created on the first tap of haeundaeIV and reused afterwards, so its click listener is set
     * only once.
     */
    private CameraPtzModeFragment cameraPtzModeFragment = null;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_camera,container,false);
        rootView = (ViewGroup)view.findViewById(R.id.root_view);
        cameraCoverFL = (ViewGroup)view.findViewById(R.id.fc_fl_cameracover);
        // Binding must come before init, which sets listeners and visibility on the bound fields.
        ButterKnife.bind(this,view);
        init();
        return view;
    }

    /**
     * Starts in CommonStyle and is changed only by changeCameraStyle.
     */
    CameraForms cameraForm = CameraForms.CommonStyle;
    CameraPresenter cameraPresenter;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attachView call in init, giving each created view one attach and one
        // detach.
        cameraPresenter.detachView();

    }

    /**
     * Disconnects the main camera view if one is held; does nothing when vcCamera is null.
     */
    public void stopCamera(){
        if(vcCamera!=null){
            vcCamera.disconnect();
        }
    }

    private void init(){
        // Arguments are absent when the fragment was not made through newFragment; isLittleStyle
        // then stays false.
        if(getArguments()!=null) {
            isLittleStyle = getArguments().getBoolean("littleStyle", false);
        }
        cameraPresenter = new CameraPresenter();
        cameraPresenter.attachView(this);

        // 0.1f gives ClipDrawable level 1000 out of 10000, so one tenth of the quality icon shows
        // until updateCameraInfo reports a value.
        setTransmissionQuality(0.1f);//设置传输质量
        // The vertical bar is rotated 180 degrees and spans -100 to 75, while the horizontal bar
        // spans -175 to 175. updateCameraInfo feeds pitch to the vertical bar and motor yaw to the
        // horizontal one.
        cameraDirectionViewV.setOrientation(LinearLayout.VERTICAL);//朝向
        cameraDirectionViewV.setRotation(180);
        cameraDirectionViewV.setMin(-100);
        cameraDirectionViewV.setMax(75);
        cameraDirectionViewH.setOrientation(LinearLayout.HORIZONTAL);//朝向
        cameraDirectionViewH.setMin(-175);
        cameraDirectionViewH.setMax(175);

        //获取相机的存储信息
        getCameraRamInfo();

        // Each gesture callback checks cameraForm first, so the same touch does different things
        // per form. Commands are sent only while TXGSdkManager reports a connection.
        gestureUtil.setGestureListener(new GestureUtil.GestureListener() {
            @Override
            public void onDoubleClick(GestureUtil.Point point) {
                if(cameraForm==CameraForms.CommonStyle){
                if(TXGSdkManager.getInstance().hasConnected()) {
                    int sw = DensityUtil.getScreenWidth(getContext());
                    int sh = DensityUtil.getScreenHeight(getContext());
                    // Maps the double-tap point so the screen centre is 0 and the edges are -100
                    // and 100, with y flipped so up is positive. For a 1920x1080 screen, x=1440
                    // gives px=100*(1440-960)/960=50, and y=270 gives py=-100*(270-540)/540=50.
                    float px = 100 * (point.x-(sw/2)) / (sw / 2);
                    float py = -100 * (point.y-(sh/2)) / (sh / 2);
                    TXGSdkManager.getInstance().getConnection().getControlApi().pztFingerZoom(px, py,null);//待确认是否将坐标转换为-100到100.
                }
                }
            }

            @Override
            public void onSlide(GestureUtil.Point p1, GestureUtil.Point p2) {
                // A slide draws the aiming arrow in CommonStyle or the target selection box in
                // TrackStyle; the gimbal movement itself is sent from goMoveing.
                if(cameraForm==CameraForms.CommonStyle) {
                    cameraGestureView.showDirection(p1.x, p1.y, p2.x, p2.y);
                }else if(cameraForm==CameraForms.TrackStyle){
                    cameraTrackView.showTrackChoose(p1.x,p1.y,p2.x,p2.y);
                }
            }

            @Override
            public void onClick(GestureUtil.Point point) {
                if(cameraForm==CameraForms.CommonStyle) {
                    cameraFocusView.showFocus(point.x, point.y);
                    // Focus mode index 3 is the only one that sends a touch-point focus. The point
                    // goes out in screen pixels, truncated to int, together with the screen size.
                    if (GlobalSetting.GetInstance().getFocusModeParameter().getIndex()==3){
                        if(TXGSdkManager.getInstance().hasConnected()) {
                            TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraFocusFinger(new Point((int) point.x, (int) point.y), DensityUtil.getScreenWidth(getContext()), DensityUtil.getScreenHeight(getContext()), null);
                        }
                    }
                }
            }

            @Override
            public void goMoveing(int xspeed, int yspeed) {
                Log.d("CameraFragment-angle",xspeed+"----|"+yspeed);
                if(cameraForm==CameraForms.CommonStyle) {
                    if(TXGSdkManager.getInstance().hasConnected()) {
                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzControl(xspeed, yspeed, null);
                    }
                }
            }

            @Override
            public void onTap(GestureUtil.Point point) {

            }

            @Override
            public void onRelease() {
                // In TrackStyle, lifting the finger ends the selection: the box is hidden and
                // tracking starts on the chosen area.
                if(cameraForm==CameraForms.CommonStyle) {
                    cameraGestureView.hideAll();
                }else if(cameraForm==CameraForms.TrackStyle){
                    cameraTrackView.hideTrackChoose();
                    cameraTrackView.startTrack();
                }
            }

            @Override
            public void scaleIn() {
                if(cameraForm==CameraForms.CommonStyle) {
                    cameraGestureView.hideAll();
                    Log.d("CameraFragment","scaleIn");
                    if(TXGSdkManager.getInstance().hasConnected()) {
                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraZoomIn(null);
                    }
                }
            }

            @Override
            public void scaleOut() {
                if(cameraForm==CameraForms.CommonStyle) {
                    Log.d("CameraFragment","scaleOut");
                    cameraGestureView.hideAll();
                    if(TXGSdkManager.getInstance().hasConnected()) {
                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraZoomOut(null);
                    }
                }
            }

            @Override
            public void scaleStop() {
                if(cameraForm==CameraForms.CommonStyle) {
                    Log.d("CameraFragment","scaleStop");
                    cameraGestureView.hideAll();
                    if(TXGSdkManager.getInstance().hasConnected()) {
                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraStopZoom(null);
                    }
                }
            }
        });

        touchV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event on the touch view goes to GestureUtil. Returning true keeps the rest
                // of the gesture coming to this listener.
                gestureUtil.receiveGesture(event);
                return true;
            }
        });


        moreIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new settings dialog is built on every tap. Its callback updates the quality
                // label with the same SD, HD and FHD mapping used at the end of init; any other
                // resolution leaves the label as it was.
                X30SettingFragment x30SettingFragment = new X30SettingFragment();
                x30SettingFragment.setX30SettingCallback(new X30SettingFragment.X30SettingCallback() {
                    @Override
                    public void onResolutionChanged(Resolution resolution) {
                        if(Resolution.SD == resolution){
                            videoQualityTV.setText("SD");
                        }else if(Resolution.HD == resolution){
                            videoQualityTV.setText("HD");
                        }else if(Resolution.FHD == resolution){
                            videoQualityTV.setText("FHD");
                        }
                    }

                    @Override
                    public void onShowHelp() {
                        X30HelpFragment x30HelpFragment = new X30HelpFragment();
                        x30HelpFragment.show(getFragmentManager(), "");
                    }
                });
                x30SettingFragment.show(getFragmentManager(),"");
            }
        });

        zoomCenterIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TXGSdkManager.getInstance().hasConnected()) {
                    // Resets the zoom to its actual size.
                    TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraZoomToOne(null);
                }//复位，调整至实际大小
            }
        });

        cameraSwitchIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShootStyle();
            }
        });

        shootIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In shootStyle 0 the button takes photos according to the saved photo mode; in
                // shootStyle 1 it toggles recording through goRecord.
                if (shootStyle==0){

                    PhotoTakeParameters photoTakeParameters = GlobalSetting.GetInstance().getPhotoTakeParameters();
                    PhotoTakeMode photoTakeMode = photoTakeParameters.getMode();

                    // Mode index 0 takes one photo and flashes the splash view, 1 takes
                    // getSnapshotCount photos in a row, and 2 takes one after the saved delay; any
                    // other index does nothing. Each branch rereads storage 10000 ms later so the
                    // storage readout can change.
                    if (photoTakeMode.getIndex()==0){//单拍
                        if(TXGSdkManager.getInstance().hasConnected()) {
                            TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraTakePhotoOnce(null);

                            splashView.splash();

                            splashView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getCameraRamInfo();
                                }
                            },10*1000);
                        }

                    } else if (photoTakeMode.getIndex()==1){
                        if(TXGSdkManager.getInstance().hasConnected()) {
                            TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraTakePhotoContinuous(photoTakeParameters.getSnapshotCount(), null);

                            splashView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getCameraRamInfo();
                                }
                            },10*1000);
                        }
                    } else if (photoTakeMode.getIndex()==2){
                        if(TXGSdkManager.getInstance().hasConnected()) {
                            int time = GlobalSetting.GetInstance().getPhotoTakeParameters().getTime().getTime();
                            TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraTakePhotoDelay(time, null);
                            splashView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getCameraRamInfo();
                                }
                            },10*1000);
                        }
                    }
                }else {
                    goRecord();
                }
            }
        });

        cameraSettingIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag passed to the parameter dialog is false in record mode (shootStyle 1)
                // and true in photo mode.
                boolean isRecord = true;
                if(1==shootStyle){//录像模式
                    isRecord = false;
                }
                ParameterSettingFragment parameterSettingFragment = ParameterSettingFragment.newInstance(isRecord);
                parameterSettingFragment.show(getFragmentManager(),"");
            }
        });

        cameraListIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X30FileFragment x30FileFragment = new X30FileFragment();
                x30FileFragment.show(getFragmentManager(),"");
            }
        });

        haeundaeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraPtzModeFragment==null){
                    cameraPtzModeFragment = new CameraPtzModeFragment();
                    cameraPtzModeFragment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each button in the PTZ mode dialog sends one gimbal command when
                            // connected. Target follow switches to TrackStyle, and any other id
                            // returns to CommonStyle; the dialog is then dismissed in every case.
                            switch (v.getId()){
                                case R.id.btn_one_key_adjust:

                                    if (TXGSdkManager.getInstance().hasConnected()) {
                                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzOneKeyAdjust(null);
                                    }

                                    break;
                                case R.id.tv_ptz_one_key_center:
                                    if (TXGSdkManager.getInstance().hasConnected()) {
                                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzOneKeyCenter(null);
                                    }
                                    break;
                                case R.id.tv_ptz_one_key_down:
                                    if (TXGSdkManager.getInstance().hasConnected()) {
                                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzOneKeyDown(null);
                                    }
                                    break;
                                case R.id.tv_ptz_follow_mode:
                                    if (TXGSdkManager.getInstance().hasConnected()) {
                                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzFollowNose(null);
                                    }
                                    break;
                                case R.id.tv_ptz_target_follow:
                                    changeCameraStyle(CameraForms.TrackStyle);
                                    break;
                                default:
                                    changeCameraStyle(CameraForms.CommonStyle);
                                    break;
                            }
                            cameraPtzModeFragment.dismiss();
                        }
                    });
                }
                cameraPtzModeFragment.show(getFragmentManager(),"");
            }
        });

        // The aim and ranging overlays start hidden if they are turned off in the symbol settings;
        // onResume reapplies both flags each time the fragment resumes.
        if(!GlobalSetting.GetInstance().getSymbolSettingParameters().isHasAimOpen()){
            sightFL.setVisibility(View.GONE);
        }
        if(!GlobalSetting.GetInstance().getSymbolSettingParameters().isHasRangeOpen()){
            rangingLL.setVisibility(View.GONE);
        }

        // Focus mode indexes 0, 1 and 2 send auto, distant and near focus once at start; index 3
        // is handled per tap in onClick.
        if (GlobalSetting.GetInstance().getFocusModeParameter().getIndex()==0){//自动
            if(TXGSdkManager.getInstance().hasConnected()) {
                TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraFocusAuto(null);
            }
        }
        if (GlobalSetting.GetInstance().getFocusModeParameter().getIndex()==1){//远焦
            if(TXGSdkManager.getInstance().hasConnected()) {
                TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraFocusDistant(null);
            }
        }
        if (GlobalSetting.GetInstance().getFocusModeParameter().getIndex()==2){//近焦
            if(TXGSdkManager.getInstance().hasConnected()) {
                TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraFocusNear(null);
            }
        }

        // A vcCamera that is already set here was handed in by replaceVcCamera before this view
        // existed. It is removed from its old parent, which clears all of that parent's children,
        // and then put into cameraCoverFL in place of the layout's own vc_camera. A parent that is
        // missing or not a FrameLayout only gets a logged stack trace.
        if(vcCamera!=null){
            try {
                ((FrameLayout) vcCamera.getParent()).removeAllViews();
            }catch (Exception e){
                e.printStackTrace();
            }
            cameraCoverFL.removeView(rootView.findViewById(R.id.vc_camera));
            cameraCoverFL.addView(vcCamera);

        }else{
            // Otherwise the layout's own camera view is used and its parameters are synced.
            vcCamera = (CameraMainView) rootView.findViewById(R.id.vc_camera);
            vcCamera.syncCameraParameters();
        }
        // Little style hides the sight, status bar, controls, storage panel, gimbal mode button,
        // ranging panel and both direction bars.
        if(isLittleStyle){
            sightFL.setVisibility(View.GONE);
            navLL.setVisibility(View.GONE);
            ctrlsLL.setVisibility(View.GONE);
            ramLL.setVisibility(View.GONE);
            haeundaeIV.setVisibility(View.GONE);
            rangingLL.setVisibility(View.GONE);
            cameraDirectionViewH.setVisibility(View.GONE);
            cameraDirectionViewV.setVisibility(View.GONE);
        }

        // Any resolution other than SD, HD or FHD leaves the label with its layout text.
        Resolution resolution = GlobalSetting.GetInstance().getResolution();
        if(Resolution.SD == resolution){
            videoQualityTV.setText("SD");
        }else if(Resolution.HD == resolution){
            videoQualityTV.setText("HD");
        }else if(Resolution.FHD == resolution){
            videoQualityTV.setText("FHD");
        }
    }

    /**
     * Asks CameraSetting for the storage device; only onGetStorageDevice acts, and every other
     * callback is empty. The isDetached checks, one before the request and one in the callback,
     * stop a reply from reaching the views after the fragment is detached.
     */
    private void getCameraRamInfo() {
        if (isDetached()) return;
        CameraSetting.GetInstance().getStorageDevice(new CameraSetting.CameraSettingCallback() {
            @Override
            public void onSetX30Parameter(boolean status) {
            }

            @Override
            public void onGetMainFormatSuccess(VideoParameter videoParameter) {

            }

            @Override
            public void onGetMainFormatFailure() {

            }

            @Override
            public void onSyncSystemTimeFailure() {

            }

            @Override
            public void onGetVideoModeConfig(int mode) {

            }

            @Override
            public void onGetVideoInWhiteBalance(WhiteBalance mode) {

            }

            @Override
            public void onGetVideoInDayNight(DayNightMode mode) {

            }

            @Override
            public void onGetVideoInExposure(ExposureDetail mode) {

            }

            @Override
            public void onGetPhotographDetail(PhotographDetail mode) {

            }

            @Override
            public void onGetVideoInDefog(Defog defog) {

            }

            @Override
            public void onGetStorageDevice(StorageDevice storageDevice) {
                if (isDetached()) return;
                if(storageDevice==null)return;

                // Sizes are truncated by integer division. 3221225472 total bytes gives totalM
                // 3072 and totalG 3, shown as "3G"; 524288000 bytes gives totalG 0, so "500M" is
                // shown.
                long totalBytes = storageDevice.getTotalBytes();
                int totalM = (int)(totalBytes/1024/1024);
                int totalG = (int)(totalBytes/1024/1024/1024);

                // ramLeaveTV receives the used size, formatted the same way.
                long usedBytes = storageDevice.getUsedBytes();
                int usedM = (int)(usedBytes/1024/1024);
                int usedG = (int) (usedBytes/1024/1024/1024);

                if (totalG>0){
                    ramTotalTV.setText(totalG+"G");
                }else{
                    ramTotalTV.setText(totalM+"M");
                }
                if (usedG>0){
                    ramLeaveTV.setText(usedG+"G");
                }else{
                    ramLeaveTV.setText(usedM+"M");
                }

                // A total under 1 MiB (totalM 0) hides the storage panel; otherwise the panel is
                // shown unless little style is on.
                if (totalM==0){
                    ramLL.setVisibility(View.GONE);
                }else{
                    if(!isLittleStyle) {
                        ramLL.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCreateFileFindingHandle(long findingHandle) {

            }

            @Override
            public void onDestroyFileFindingHandle(boolean isSuccess) {

            }

            @Override
            public void onSetFileFindingConditionFailure() {

            }

            @Override
            public void onX30FileFinding(X30FileFinding x30FileFinding) {

            }

            @Override
            public void onDownloadFileSuccess(String fileName, X30FileType x30FileType) {

            }

            @Override
            public void onDownloadFileFailure() {

            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
        // Reapplies aim and ranging visibility on each resume so the panels follow the current
        // GlobalSetting flags; in little style they stay hidden.
        if(!isLittleStyle) {
            if (!GlobalSetting.GetInstance().getSymbolSettingParameters().isHasAimOpen()) {
                sightFL.setVisibility(View.GONE);
            } else {
                sightFL.setVisibility(View.VISIBLE);
            }
            if (!GlobalSetting.GetInstance().getSymbolSettingParameters().isHasRangeOpen()) {
                rangingLL.setVisibility(View.GONE);
            } else {
                rangingLL.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    /**
     * The icon's drawable must be a ClipDrawable, or the cast throws. A rate from 0 to 1 maps to
     * level 0 to 10000; for example, 0.75 gives 7500 and shows three quarters of the icon.
     */
    private void setTransmissionQuality(float rate){
        ClipDrawable drawable = ( ClipDrawable)transQualityIV.getDrawable();
        drawable.setLevel((int)(10000*rate));
        transQualityIV.setImageDrawable(drawable);
    }



    /**
     * Created with the fragment. init sets its listener, and touchV feeds it events.
     */
    GestureUtil gestureUtil = new GestureUtil();
    /**
     * 开始或停止录制
     */
    private void goRecord(){
        // recordTimeTV's tag holds the recording state. "notStart" starts recording; any other
        // tag, including none, stops it, resets the time to 00:00:00 and refreshes storage.
        if("notStart".equals(recordTimeTV.getTag())){

            recordTimeTV.setTag("recording");
            recordStateV.setVisibility(View.VISIBLE);
            shootIV.setImageResource(R.mipmap.fc_ctrl_recording);
            if(TXGSdkManager.getInstance().hasConnected()) {
                TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraStartTakeVideo(null);//开始录像
            }
        }else{
            recordTimeTV.setTag("notStart");
            recordStateV.setVisibility(View.GONE);
            recordTimeTV.setText("00:00:00");
            shootIV.setImageResource(R.mipmap.fc_ctrl_record);
            if(TXGSdkManager.getInstance().hasConnected()) {
                TXGSdkManager.getInstance().getConnection().getControlApi().ptzCameraStopTakeVideo(null);
            }
            getCameraRamInfo();
        }
    }

    /**
     * 0 means photo mode and 1 means record mode; changeShootStyle toggles between them.
     */
    int shootStyle = 0; //0-拍摄，1-录像
    private void changeShootStyle(){
        if(shootStyle==0){
            shootStyle = 1;
            // Entering record mode keeps the recording icon if a recording is running. Otherwise
            // the tag is reset to "notStart" so the next shoot tap starts recording.
            if("recording".equals(recordTimeTV.getTag())){
                shootIV.setImageResource(R.mipmap.fc_ctrl_recording);
            }else{
                shootIV.setImageResource(R.mipmap.fc_ctrl_record);
                recordStateV.setVisibility(View.GONE);
                recordTimeTV.setTag("notStart");
            }
        }else{
            // Returning to photo mode changes only the style and icon; the recording tag is left
            // as it is.
            shootStyle = 0;
            shootIV.setImageResource(R.mipmap.fc_ctrl_shoot);
        }
    }

    private void changeCameraStyle(CameraForms cameraForm){
        this.cameraForm = cameraForm;
        // All three overlays are disabled first and then only those of the chosen form are
        // enabled, so no overlay from the old form stays active.
        cameraGestureView.setEnAble(false);
        cameraTrackView.setEnAble(false);
        cameraFocusView.setEnAble(false);
        if(cameraForm==CameraForms.CommonStyle){
            cameraGestureView.setEnAble(true);
            cameraFocusView.setEnAble(true);
            stopTV.setVisibility(View.GONE);
            haeundaeIV.setVisibility(View.VISIBLE);
        }else if(cameraForm==CameraForms.TrackStyle){
            cameraTrackView.setEnAble(true);
            stopTV.setVisibility(View.VISIBLE);
            haeundaeIV.setVisibility(View.GONE);
            // The stop button's listener is set each time TrackStyle is entered. It returns to
            // CommonStyle and sends stop-track when connected.
            stopTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCameraStyle(CameraForms.CommonStyle);
                    if(TXGSdkManager.getInstance().hasConnected()) {
                        TXGSdkManager.getInstance().getConnection().getControlApi().ptzStopTrack(null);
                    }
                }
            });
        }

    }



    /**
     * Stores littleStyle under the same key that init reads.
     */
    public static CameraFragment newFragment(Boolean littleStyle){
        CameraFragment cameraFragment = new CameraFragment();
        Bundle bd = new Bundle();
        bd.putBoolean("littleStyle",littleStyle);
        cameraFragment.setArguments(bd);
        return cameraFragment;
    }

    /**
     * Removes the camera view from its FrameLayout parent, which clears all of that parent's
     * children, and returns it for another fragment to show. Returns null if no camera view is
     * held.
     */
    public CameraMainView popVcCamera(){
        if(vcCamera!=null){
            try {
                ((FrameLayout) vcCamera.getParent()).removeAllViews();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return vcCamera;
    }

    /**
     * Stores the camera view and, if this fragment's view exists, swaps it into cameraCoverFL in
     * place of the layout's vc_camera. Before onCreateView, cameraCoverFL is null, so init does
     * the swap instead. The view must have no parent, for example after popVcCamera, because
     * addView rejects a child that already has one.
     */
    public void replaceVcCamera(CameraMainView vcCamera){
        this.vcCamera = vcCamera;
        if(cameraCoverFL!=null) {
            cameraCoverFL.removeView(rootView.findViewById(R.id.vc_camera));
            cameraCoverFL.addView(vcCamera);
        }
    }

    public Boolean getPrepared(){
        // True only when the camera view's tag is "started"; false when there is no camera view.
        return vcCamera!=null? "started".equals(vcCamera.getTag()) : false;
    }

    @Override
    public void updateCameraInfo(float pitch, float yaw, int rangingFlag, float rangingDis, float rangingHeight, double latitude, double longitude, float motoryaw, float transmissionQuality) {
        // Angles are truncated to int for the direction bars, while the text shows the raw float
        // values.
        cameraDirectionViewV.setCur((int)pitch);
        cameraDirectionViewH.setCur((int)motoryaw);
        yawPitchTV.setText(getString(R.string.yaw) + " " + yaw + " " + getString(R.string.pitch) + " " + pitch);
        setTransmissionQuality(transmissionQuality);
        // Distance and position show only when rangingFlag is 1 and little style is off; otherwise
        // both are hidden and set to "N/A".
        if (rangingFlag==1&&!isLittleStyle){
            rangingDisTV.setVisibility(View.VISIBLE);
            locatoinTV.setVisibility(View.VISIBLE);
            rangingDisTV.setText(rangingDis + "m");
            locatoinTV.setText("Lat " + latitude + " Lon " + longitude);
        }else{
            rangingDisTV.setVisibility(View.GONE);
            locatoinTV.setVisibility(View.GONE);
            rangingDisTV.setText("N/A");
            locatoinTV.setText("N/A");

        }
    }

    @Override
    public void updateFccInfo(float flightHeight, float flightSpeed, float battery) {
        // Values are rounded to one decimal place; for example, 12.36 becomes "12.4". Height gets
        // m, speed m/s and battery V.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        flightHeightTV.setText(decimalFormat.format(flightHeight)+"m");
        flightSpeedTV.setText(decimalFormat.format(flightSpeed)+"m/s");
        batteryTV.setText(decimalFormat.format(battery)+"V");
    }

    @Override
    public void updateSymbolSetting(boolean hasAimOpen, boolean hasRangeOpen) {
        // Visibility follows the GlobalSetting symbol flags, as in onResume, and nothing changes
        // in little style.
        if(!isLittleStyle) {
            if (!GlobalSetting.GetInstance().getSymbolSettingParameters().isHasAimOpen()) {
                sightFL.setVisibility(View.GONE);
            } else {
                sightFL.setVisibility(View.VISIBLE);
            }

            if (!GlobalSetting.GetInstance().getSymbolSettingParameters().isHasRangeOpen()) {
                rangingLL.setVisibility(View.GONE);
            } else {
                rangingLL.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The presenter view callbacks from here down have empty bodies in this fragment.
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


}
