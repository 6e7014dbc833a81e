/*
 * Circular obstacle given by a centre on the Mercator plane and a radius.
 */
package com.nortetor.mobilegcs.algorithms;

/**
 * 圆形障碍物
 */
public class ObstaclePoint {

    public MercatorPoint centerPoint;
    public double radius;
}
