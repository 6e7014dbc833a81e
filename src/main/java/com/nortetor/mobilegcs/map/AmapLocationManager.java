/*
 * Keeps one shared AMap location client and reports fixes as events. requestLocation creates and
 * configures the client on first use (high accuracy, 60000 ms interval, mock locations off). It
 * reapplies the options when the address or single-shot flags differ from the previous call,
 * starts the client if it is not running, and returns the client's last known fix straight away.
 * New fixes arrive later in onLocationChanged, which posts a RequestLocationEvent on the default
 * EventBus. onDestroy releases the client, and the next request builds a fresh one.
 */
package com.nortetor.mobilegcs.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nortetor.mobilegcs.MobileGcsApplication;
import com.nortetor.mobilegcs.event.RequestLocationEvent;

import de.greenrobot.event.EventBus;

public class AmapLocationManager implements AMapLocationListener {
    /**
     * Created on first getInstance call; onDestroy clears only the client, so this object survives
     * it.
     */
    public static AmapLocationManager instance;

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    // the options the client was last given
    private boolean needAddress, onceLocation;

    /**
     * Lazily builds the shared manager once; every later call returns that same object.
     */
    public static AmapLocationManager getInstance() {
        if (instance == null) {
            instance = new AmapLocationManager();
        }
        return instance;
    }

    /**
     * 请求定位
     *
     * @param isNeedAddress 是否需要详地址
     * @param once          是否只定位一次
     * @return 最近一次定位结果
     */
    public AMapLocation requestLocation(boolean isNeedAddress, boolean once) {
        // Options are set when the client is created. A later call with other options sets them
        // and stops the client, so it starts again below with them.
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(MobileGcsApplication.getContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(this);

            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();

            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否获取详地址
            mLocationOption.setNeedAddress(isNeedAddress);

            //设置是否只获取一次定位结果
            mLocationOption.setOnceLocation(once);

            //设置是否强制刷新WIFI
            mLocationOption.setWifiActiveScan(true);
            //不允许模拟位置
            mLocationOption.setMockEnable(false);
            //设置定位间隔
            mLocationOption.setInterval(60000);

            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        } else if (needAddress != isNeedAddress || onceLocation != once) {
            // For example, requestGeo (false, false) after requestLocationAddressOnce (true, true)
            // differs in both flags, so the client is switched to continuous fixes without
            // address.
            mLocationOption.setNeedAddress(isNeedAddress);
            mLocationOption.setOnceLocation(once);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.stopLocation();
        }
        // Recorded after either branch so the next call compares against the options now in force.
        needAddress = isNeedAddress;
        onceLocation = once;

        //启动定位
        if (!mLocationClient.isStarted()) {
            // Starting is asynchronous; the fix it produces reaches onLocationChanged, not the
            // value returned below.
            mLocationClient.startLocation();
        }
        //获取最近一次定位
        return mLocationClient.getLastKnownLocation();
    }

    /**
     * 请求定位包含详细地址，只请求一次
     */
    public AMapLocation requestLocationAddressOnce() {
        return requestLocation(true, true);
    }

    /**
     * 请求定位不包含详细地址
     */
    public AMapLocation requestGeo() {
        return requestLocation(false, false);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null callback posts nothing, so subscribers receive no event for it.
        if (amapLocation != null) {
            // Error code 0 marks success; any other code posts an event with only isSuccess false,
            // so subscribers must check that flag before reading lat, lon or address.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功，发送位置信息
                RequestLocationEvent event = new RequestLocationEvent();
                event.lat = amapLocation.getLatitude();
                event.lon = amapLocation.getLongitude();
                event.address = amapLocation.getAddress();
                event.isSuccess = true;
                EventBus.getDefault().post(event);
            } else {
                //定位失败
                RequestLocationEvent event = new RequestLocationEvent();
                event.isSuccess = false;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 获取最后一次定位地址
     */
    public AMapLocation getLastLocation() {
        return mLocationClient.getLastKnownLocation();
    }


    /**
     * 销毁AMapLocationClient
     */
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            //销毁定位客户端，同时销毁本地定位服务。
            mLocationClient.onDestroy();
            // Dropping the reference makes the next requestLocation build and configure a new
            // client with that call's options.
            mLocationClient = null;
        }
    }

}
