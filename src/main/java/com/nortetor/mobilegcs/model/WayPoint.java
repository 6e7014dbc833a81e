/*
 * Holds one route waypoint with its flight settings and a position kept in two frames:
 * latitude/longitude as GCJ and wgsLatitude/wgsLongitude as WGS. The factories and setLatLngForMap
 * write one pair and convert it into the other through GCJPointer or WGSPointer. The map switch in
 * CacheManager decides which pair the map-facing methods read and write. A value of -200 in a WGS
 * field marks that pair as not yet computed, and the map getters fill it in lazily.
 */
package com.nortetor.mobilegcs.model;

import android.graphics.Point;

import com.google.gson.annotations.Expose;
import com.nortetor.imap.model.ILatLng;
import com.nortetor.mobilegcs.algorithms.geotransport.GCJPointer;
import com.nortetor.mobilegcs.algorithms.geotransport.WGSPointer;
import com.nortetor.mobilegcs.utils.CacheManager;

import java.io.Serializable;
import java.util.UUID;

public class WayPoint implements Serializable {

    /**
     * Values for the type argument of buildDefault; any value other than GEO_TYPE_GCJ is treated
     * as WGS.
     */
    public static final int GEO_TYPE_GCJ = 0;
    public static final int GEO_TYPE_WGS = 1;

    public boolean isChecked;
    public boolean isZonePoint;
    public boolean isStartPoint;
    public boolean isOnFly;
    /**
     * 图传蓝牙同步时使用该参数，代表第几个航点
     */
    public int uploadNo = 1;

    /**
     * Each new instance gets a fresh random id.
     */
    @Expose
    public String id = UUID.randomUUID().toString();

    @Expose
    public int no;

    /**
     * 续航:
     *      0x00:停止飞行
     *      0x01：返航
     *      0x02：悬停
     *      0x03：降落
     *      其他：航点序号
     */
    @Expose
    public int nextWp;

    @Expose
    public float speed;
    @Expose
    public float altitude;
    @Expose
    public int delay;
    @Expose
    public int head;

    /**
     * 二进制数从右向左取，取 bit1 和 bit2
     *      00：绝对机头向
     *      01：参考机头朝向下点连线
     *      10：追点模式
     */
    @Expose
    public int snapshotMode;

    /**
     * 开关切换：
     *      0：不切换
     *      1：打开
     */
    @Expose
    public boolean shutterSwitch;

    /**
     * 二进制数从右向左取，取 bit1 和 bit2
     *      00：不拍照
     *      01：到达拍照
     *      10：进入拍照
     */
    @Expose
    public int snapshotParams = 3;
    @Expose
    public float ptzYaw;
    @Expose
    public float ptzPitch;

    @Expose
    private double latitude;
    @Expose
    private double longitude;

    /**
     * -200 lies outside any valid latitude or longitude, so it marks the WGS pair as unconverted;
     * isTransport and the map getters test for it.
     */
    @Expose
    private double wgsLatitude = -200;
    @Expose
    private double wgsLongitude = -200;

    public int flyStatus = 0;

    public Point screenPoint;

    /**
     * Writes the given pair into the frame chosen by type, derives the other frame, then sets
     * speed 5, altitude 10, delay 0 and head 0. For example, GEO_TYPE_WGS with (30.0, 120.0)
     * stores those values in the WGS fields and fills latitude/longitude through transportGcj.
     */
    public static WayPoint buildDefault(double lat, double lng, int type) {
        WayPoint point = new WayPoint();
        if(type == GEO_TYPE_GCJ) {
            point.latitude = lat;
            point.longitude = lng;
            point.transportWgs();
        }else {
            point.wgsLatitude = lat;
            point.wgsLongitude = lng;

            point.transportGcj();
        }
        point.speed=5;
        point.altitude=10;
        point.delay = 0;
        point.head = 0;
        return point;
    }

    public static WayPoint buildDefaultForGcj(double lat, double lng) {
        return buildDefault(lat, lng, GEO_TYPE_GCJ);
    }
    public static WayPoint buildDefaultForWgs(double lat, double lng) {
        return buildDefault(lat, lng, GEO_TYPE_WGS);
    }

    /**
     * A true map switch means map coordinates are GCJ, so the tapped position is stored as GCJ;
     * otherwise it is stored as WGS.
     */
    public static WayPoint buildDefaultForMap(double lat, double lng) {
        if(CacheManager.getInstace().getMapReactifySwitch()){
            return buildDefaultForGcj(lat, lng);
        }else {
            return buildDefaultForWgs(lat, lng);
        }
    }

    public boolean isTransport() {
        return wgsLatitude != -200 && wgsLongitude != -200;
    }

    /**
     * Overwrites both WGS fields from the current GCJ pair, so call it after any change to
     * latitude or longitude.
     */
    public void transportWgs() {
        GCJPointer gcjPointer = new GCJPointer(latitude, longitude);
        WGSPointer wgsPointer = gcjPointer.toExactWGSPointer();
        this.wgsLatitude = wgsPointer.getLatitude();
        this.wgsLongitude = wgsPointer.getLongitude();
    }

    public void transportGcj() {
        WGSPointer wgsPointer = new WGSPointer(wgsLatitude, wgsLongitude);
        GCJPointer gcjPointer = wgsPointer.toGCJPointer();

        this.latitude = gcjPointer.getLatitude();
        this.longitude = gcjPointer.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Changes only the GCJ field; the WGS pair keeps its old value until transportWgs runs.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getWgsLatitude() {
        return wgsLatitude;
    }

    public void setWgsLatitude(double wgsLatitude) {
        this.wgsLatitude = wgsLatitude;
    }

    public double getWgsLongitude() {
        return wgsLongitude;
    }

    public void setWgsLongitude(double wgsLongitude) {
        this.wgsLongitude = wgsLongitude;
    }

    /**
     * When the switch is off and the WGS longitude is still -200, this calls transportWgs, which
     * also fills the WGS latitude, before returning.
     */
    public double getLongitudeForMap () {
        if (CacheManager.getInstace().getMapReactifySwitch()){
            return this.longitude;
        }else {
            if (this.wgsLongitude == -200) {
                this.transportWgs();
            }

            return this.wgsLongitude;
        }
    }

    public double getLatitudeForMap () {
        if (CacheManager.getInstace().getMapReactifySwitch()){
            return this.latitude;
        }else {
            if (this.wgsLatitude == -200) {
                this.transportWgs();
            }

            return this.wgsLatitude;
        }
    }

    public ILatLng getLatLngForMap() {
        return new ILatLng(getLatitudeForMap(), getLongitudeForMap());
    }

    /**
     * Mirrors buildDefaultForMap: stores the pair in the frame the map uses and recomputes the
     * other frame so both stay in step.
     */
    public void setLatLngForMap(double lat, double lng) {
        if (CacheManager.getInstace().getMapReactifySwitch()){
            this.latitude = lat;
            this.longitude = lng;
            this.transportWgs();
        }else {
            this.wgsLatitude = lat;
            this.wgsLongitude = lng;
            this.transportGcj();
        }
    }
}
