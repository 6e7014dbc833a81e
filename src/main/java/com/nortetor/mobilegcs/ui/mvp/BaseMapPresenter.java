/*
 * Drives a map view from EventBus events, placing plane, home and phone markers and moving the
 * camera. Each incoming position is WGS84. Each handler converts it to GCJ and picks one by the
 * map rectify switch in CacheManager, passing coordinate type 1 for WGS84 and 0 for GCJ to the
 * view. planeHasShow is shared by the handlers: once set, requestLocation and location results no
 * longer move the camera. attachView registers and detachView unregisters with EventBus, so
 * handlers run only between those calls.
 */
package com.nortetor.mobilegcs.ui.mvp;

import android.util.Log;

import com.nortetor.mobilegcs.algorithms.geotransport.GCJPointer;
import com.nortetor.mobilegcs.algorithms.geotransport.WGSPointer;
import com.nortetor.mobilegcs.event.RequestLocationEvent;
import com.nortetor.mobilegcs.event.SwitchToX30Event;
import com.nortetor.mobilegcs.map.MapLocationManager;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.sdk.event.StartFlyEvent;
import com.nortetor.mobilegcs.ui.base.BaseIView;
import com.nortetor.mobilegcs.ui.base.BasePresenter;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.open.api.model.TXGGeoPoint;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.api.telemetry.TXGStateDetectionData;
import com.nortetor.open.event.ClientConnectionFail;
import com.nortetor.open.event.ClientConnectionSuccess;

import de.greenrobot.event.EventBus;

public class BaseMapPresenter<V extends BaseMapPresenter.BaseMapIView> extends BasePresenter<V> {


    /**
     * Package-visible and also settable through setPlaneHasShow; while true, location-driven
     * camera moves are skipped.
     */
    boolean planeHasShow;
    /**
     * Cleared after the first successful location moves the map, so later fixes only move the
     * person marker.
     */
    private boolean isFirstRequestLocation = true;


    public void requestLocation() {
        MapLocationManager.getInstance().requestLocation();
        //手机收到定位监听回调之前，读取天空端发送过来的坐标
        WGSPointer wgsPointer = CacheManager.getInstace().getLastFccLocation();
        if (wgsPointer != null) {
            GCJPointer gcjPointer = wgsPointer.toGCJPointer();
            //根据地图纠偏开关选择坐标
            double latitude;
            double longitude;
            if (CacheManager.getInstace().getMapReactifySwitch() == false) {
                latitude = wgsPointer.getLatitude();
                longitude = wgsPointer.getLongitude();
            } else {
                latitude = gcjPointer.getLatitude();
                longitude = gcjPointer.getLongitude();

            }
            if (!planeHasShow) {
                getView().moveToPoint(latitude, longitude, 16);
            }
        }
    }


    public void setPlaneHasShow(boolean bool) {
        this.planeHasShow = bool;
    }


    public void onEventMainThread(ClientConnectionSuccess event) {
        // Home is drawn on connect only if the SDK already has a home point; StartFlyEvent also
        // draws it on takeoff.
        TXGGeoPoint homePoint = TXGSdkManager.getInstance().getHomePoint();
        if (homePoint != null) {
            WGSPointer pointer = new WGSPointer(homePoint.getLat(), homePoint.getLon());
            GCJPointer gcjPointer = pointer.toGCJPointer();
            if (CacheManager.getInstace().getMapReactifySwitch() == false) {
                getView().showHome(pointer.getLatitude(), pointer.getLongitude(), 1);
            } else {
                getView().showHome(gcjPointer.getLatitude(), gcjPointer.getLongitude(), 0);
            }
        }
    }

    public void onEventMainThread(ClientConnectionFail event) {
        getView().removePlane();
    }

    //起飞时显示home点
    public void onEventMainThread(StartFlyEvent event) {
        WGSPointer pointer = new WGSPointer(event.getHomePoint().getLat(), event.getHomePoint().getLon());
        GCJPointer gcjPointer = pointer.toGCJPointer();
        if (CacheManager.getInstace().getMapReactifySwitch() == false) {
            getView().showHome(pointer.getLatitude(), pointer.getLongitude(), 1);
        } else {
            getView().showHome(gcjPointer.getLatitude(), gcjPointer.getLongitude(), 0);
        }
    }

    //接收SDK通过EventBus返回的航行轨迹数据
    public void onEventMainThread(TXGPostureData msgPose) {

        //天空端坐标系->WGS84坐标系->GCJ坐标系
        WGSPointer wgspointer = new WGSPointer(msgPose.getLat(), msgPose.getLon());
        GCJPointer gcjPointer = wgspointer.toGCJPointer();
        double lon = gcjPointer.getLongitude();
        double lat = gcjPointer.getLatitude();
        if (CacheManager.getInstace().getMapReactifySwitch() == false) {
            getView().showPlane(wgspointer.getLatitude(), wgspointer.getLongitude(), msgPose.getPsi(), 1);
        } else {
            getView().showPlane(lat, lon, msgPose.getPsi(), 0);
        }
        // Only the first posture event centres the map on the plane; setting the flag then also
        // stops later location-driven moves.
        if (!planeHasShow) {
            //第一次响应模拟数据、或者飞机数据，即中心点到飞机
            getView().moveToPlaneFirst();
            Log.d("basemap", "movetoplanefirst");
            planeHasShow = true;
        }

    }


    public void onEventMainThread(TXGStateDetectionData event) {

        event.getFlyModeInt();
    }


    public void onEventMainThread(RequestLocationEvent event) {
        WGSPointer wgsPointer = new WGSPointer(event.lat, event.lon);
        GCJPointer gcjPointer = wgsPointer.toGCJPointer();
        // A failed fix draws no person marker and leaves isFirstRequestLocation set, so a later
        // successful fix can still move the map.
        if (event.isSuccess) {
            if (CacheManager.getInstace().getMapReactifySwitch() == false) {
                getView().showPerson(wgsPointer.getLatitude(), wgsPointer.getLongitude(), 1);
            } else {
                getView().showPerson(gcjPointer.getLatitude(), gcjPointer.getLongitude(), 0);
            }
        }
        if (!planeHasShow) {
            if (isFirstRequestLocation && event.isSuccess) {
                if (CacheManager.getInstace().getMapReactifySwitch() == false) {
                    getView().moveToPoint(wgsPointer.getLatitude(), wgsPointer.getLongitude(), 16);
                } else {
                    getView().moveToPoint(gcjPointer.getLatitude(), gcjPointer.getLongitude(), 16);
                }
                isFirstRequestLocation = false;
            }
        }
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // Registration makes the onEventMainThread methods receive events on the main thread from
        // here on.
        EventBus.getDefault().register(this);

    }


    @Override
    public void detachView() {
        // Unregistered first, so no handler is delivered after the view is detached.
        EventBus.getDefault().unregister(this);
        super.detachView();

    }

    /**
     * Shows or hides the custom warning popups according to the event's enable flag.
     */
    public void onEventMainThread(SwitchToX30Event waringPopSettingEvent) {
        getView().setWaringEnable(waringPopSettingEvent.enable);
    }

    /**
     * 支持BasePresenter的接口。主要用来于BasePresenter交互，让BasePresenter能够更新视图
     */
    public interface BaseMapIView extends BaseIView {

        //设置个性化警告弹框显示与否
        void setWaringEnable(boolean enable);


        //显示设备飞机图标
        void showPlane(double lat, double lng, float bearing, int coordinateType);

        //移除飞机
        void removePlane();

        //显示home图标
        void showHome(double lat, double lng, int coordinateType);

        //显示本机位置图标
        void showPerson(double lat, double lng, int coordinateType);

        //地图移动到填写的lat，lan
        void moveToPoint(double lat, double lan, float zoomLevel);

        //地图移动至飞机中心点
        void moveToPlane();

        void zoomToMin();

        /**
         * Called once, from the first posture event, to centre the map on the plane.
         */
        void moveToPlaneFirst();


    }
}
