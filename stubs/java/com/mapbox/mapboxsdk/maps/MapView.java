/*
 * Stand-in for the Mapbox Android SDK's map view (com.mapbox.mapboxsdk.maps.MapView), a renderer that needs
 * Android native code. It is a plain FrameLayout with a plain background: it draws no map tiles. The app's own
 * com.nortetor.imap_mapbox keeps and draws the markers, lines, polygons and camera on top of it.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context, MapboxMapOptions options) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    // A plain view has no renderer to start, pause or free: the lifecycle calls have nothing to do.

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
