package com.nortetor.mobilegcs.algorithms.convexhull;

import android.graphics.Point;

import java.util.LinkedList;

/**
 * 凸包算法
 */
public interface ConvexHullAlgo {

    /**
     * @return 凸包顶点, 首尾闭合 (第一个顶点在末尾重复一次); 边上的共线点和内部点不计入
     */
    LinkedList<Point> convexHull();
}
