/*
 * Mutable x/y pair on the Mercator plane; the no-argument constructor leaves both coordinates at
 * zero.
 */
package com.nortetor.mobilegcs.algorithms;

/**
 * 墨卡托平面上的点 (单位: 米, 见 MercatorProjection)
 */
public class MercatorPoint {

    public double x;
    public double y;

    public MercatorPoint() {
    }

    public MercatorPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
