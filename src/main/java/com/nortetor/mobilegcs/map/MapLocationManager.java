/*
 * Requests a single location fix from the Android LocationManager and republishes it on the
 * default EventBus as a RequestLocationEvent. One shared instance acts as the LocationListener.
 * requestLocation picks the network provider when a network is connected and that provider exists,
 * otherwise GPS, and the reply arrives in onLocationChanged.
 */
package com.nortetor.mobilegcs.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;

import com.nortetor.mobilegcs.MobileGcsApplication;
import com.nortetor.mobilegcs.event.RequestLocationEvent;
import com.nortetor.open.utils.CommonUtil;

import de.greenrobot.event.EventBus;

/**
 * Description :定位管理工具类 .
 */
public class MapLocationManager implements LocationListener {

    public static MapLocationManager instance;

    /**
     * Creates the instance on the first call and returns that same object afterward, unless the
     * public field is reassigned directly.
     */
    public static MapLocationManager getInstance() {
        if (instance == null) {
            instance = new MapLocationManager();
        }
        return instance;
    }

    @SuppressWarnings({"ResourceType", "MissingPermission"})
    public void requestLocation() {
        LocationManager mLocationManager = (LocationManager) MobileGcsApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        LocationProvider gpsProvider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER);
        LocationProvider networkProvider = mLocationManager.getProvider(LocationManager.NETWORK_PROVIDER);
        // If neither provider exists, nothing is requested and so no event is ever posted for this
        // call.
        if (networkProvider != null || gpsProvider != null) {
            // Network is used only when a connection and the network provider both exist. Being
            // connected without a network provider falls through to GPS.
            if (CommonUtil.isNetworkConnected(MobileGcsApplication.getContext()) && networkProvider != null) {
                // The single update is delivered through the calling thread's Looper from
                // Looper.myLooper().
                mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.myLooper());
            } else {
                if (gpsProvider != null) {
                    mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.myLooper());
                }
            }
        }
    }

    public void onDestroy() {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fills the coordinates and sets isSuccess to true; address is left unset, and this class
        // never builds an event with isSuccess false.
        RequestLocationEvent requestLocationEvent = new RequestLocationEvent();
        requestLocationEvent.lat = location.getLatitude();
        requestLocationEvent.lon = location.getLongitude();
        requestLocationEvent.isSuccess = true;
        EventBus.getDefault().post(requestLocationEvent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

}
