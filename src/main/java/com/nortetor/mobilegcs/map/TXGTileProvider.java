/*
 * Supplies map tiles to an AMap tile overlay by giving each tile a URL. getTileUrl fills the
 * GOOGLE_CHINA pattern with the satellite layer code and the tile's x, y and zoom. Only the
 * satellite code is passed in by getTileUrl.
 */
package com.nortetor.mobilegcs.map;

import com.amap.api.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

public class TXGTileProvider extends UrlTileProvider {

    // 谷歌分类
    public static final String VersionGoogleMap = "m@692";//地图
    public static final String VersionGoogleTerrain = "t@692";//地形
    public static final String VersionGoogleSatellite = "s@692";//卫星
    public static final String VersionGoogleLabels = "h@692";//标签
    public static final String VersionGoogleLabelsTerrain = "p@692"; //地形标签
    public static final String VersionGoogleLabelsSatellite = "y@692"; //标签卫星

    /**
     * 构造
     *
     * @param w 瓦片宽度
     * @param h 瓦片高度
     */
    public TXGTileProvider(int w, int h) {
        // Width and height go to UrlTileProvider as the tile size in pixels.
        super(w, h);
    }


    @Override
    public URL getTileUrl(int x, int y, int z) {

        URL url = null;
        try {
            String lyrs = VersionGoogleSatellite; //卫星
            // The pattern uses positional arguments: %1$s takes the layer code, %2$d x, %3$d y,
            // %4$d the zoom.
            url = new URL(String.format(GOOGLE_CHINA, lyrs, x, y, z));
        } catch (MalformedURLException e) {
            // On a malformed URL the trace is printed and null is returned for that tile.
            e.printStackTrace();
        }
        return url;
    }

    //google
    public static final String GOOGLE_CHINA = "http://www.google.cn/maps/vt?lyrs=%1$s&x=%2$d&y=%3$d&z=%4$d&hl=ZH-en";
}
