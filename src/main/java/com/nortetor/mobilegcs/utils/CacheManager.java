/*
 * Keeps app settings and the last known position in one private SharedPreferences file, reached
 * through a single instance created at class load. init must run with a Context before any getter
 * or setter, because prefs() reads that stored context. Setters use apply(), so the getters read
 * the new values back at once while the disk write happens in the background.
 */
package com.nortetor.mobilegcs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortetor.mobilegcs.algorithms.geotransport.WGSPointer;

/**
 * 应用缓存 (SharedPreferences)
 */
public class CacheManager {

    private static final String FILE_NAME = "gcs_cache";
    private static final String LAST_LAT_KEY = "last_fcc_lat";
    private static final String LAST_LON_KEY = "last_fcc_lon";
    private static final String LAST_FLY_MODE_KEY = "last_fly_mode";
    private static final String VOICE_KEY = "voice_switch";
    private static final String MAP_REACTIFY_KEY = "map_reactify";
    private static final String MAP_TYPE_KEY = "map_type";
    private static final String MAP_IMPL_KEY = "map_impl";
    private static final String GOOGLE_SATELLITE_KEY = "google_satellite";

    private static CacheManager sInstance = new CacheManager();

    private Context context;

    private CacheManager() {
    }

    public static CacheManager getInstace() {
        return sInstance;
    }

    /**
     * Keeps only the application context, so the long-lived instance holds no activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        // Before init the context is null and this throws a NullPointerException.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveLastFccLocation(double lat, double lon) {
        // Doubles are stored as text because SharedPreferences has no double type; String.valueOf
        // and parseDouble round-trip the value, e.g. 22.5431 comes back as 22.5431.
        prefs().edit().putString(LAST_LAT_KEY, String.valueOf(lat))
                .putString(LAST_LON_KEY, String.valueOf(lon)).apply();
    }

    /**
     * @return null when no position was ever saved
     */
    public WGSPointer getLastFccLocation() {
        SharedPreferences prefs = prefs();
        String lat = prefs.getString(LAST_LAT_KEY, null);
        String lon = prefs.getString(LAST_LON_KEY, null);
        // If either half is missing, the result is null rather than a point with one coordinate.
        if (lat == null || lon == null) {
            return null;
        }
        return new WGSPointer(Double.parseDouble(lat), Double.parseDouble(lon));
    }

    /**
     * @param mode 1 定点, 2 航点, 3 区域
     */
    public void setLastFlyMode(int mode) {
        prefs().edit().putInt(LAST_FLY_MODE_KEY, mode).apply();
    }

    public int getLastFlyMode() {
        // Returns 1 until a mode has been saved.
        return prefs().getInt(LAST_FLY_MODE_KEY, 1);
    }

    public boolean getVoiceSwitch() {
        return prefs().getBoolean(VOICE_KEY, false);
    }

    public void setVoiceSwitch(boolean open) {
        prefs().edit().putBoolean(VOICE_KEY, open).apply();
    }

    /**
     * @return true 地图按国测局坐标 (GCJ-02) 纠偏显示
     */
    public boolean getMapReactifySwitch() {
        return prefs().getBoolean(MAP_REACTIFY_KEY, false);
    }

    public void setMapReactifySwitch(boolean open) {
        prefs().edit().putBoolean(MAP_REACTIFY_KEY, open).apply();
    }

    /**
     * @return 1 普通地图, 2 卫星地图
     */
    public int getMapType() {
        // Returns 1 until a type has been saved.
        return prefs().getInt(MAP_TYPE_KEY, 1);
    }

    public void setMapType(int type) {
        prefs().edit().putInt(MAP_TYPE_KEY, type).apply();
    }

    public int getMapImpl() {
        // Returns 0 unless a value has been stored under this key; this class has no setter for
        // it.
        return prefs().getInt(MAP_IMPL_KEY, 0);
    }

    public boolean isGoogleSatellite() {
        return prefs().getBoolean(GOOGLE_SATELLITE_KEY, false);
    }
}
