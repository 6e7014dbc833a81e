/*
 * Stand-in for the Mapbox Android SDK's map options (com.mapbox.mapboxsdk.maps.MapboxMapOptions), given to the
 * MapView stand-in beside it. The plain view draws no tiles, so the texture mode it keeps changes nothing.
 */
package com.mapbox.mapboxsdk.maps;

public class MapboxMapOptions {

    private boolean textureMode;

    public MapboxMapOptions textureMode(boolean textureMode) {
        this.textureMode = textureMode;
        return this;
    }
}
