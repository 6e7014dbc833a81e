/*
 * Finds the convex hull of integer points by gift wrapping. It starts from the leftmost, then
 * lowest, point. From each hull vertex it picks the next one by cross products, and it stops on
 * returning to the start. It then appends the start again to close the list.
 */
package com.nortetor.mobilegcs.algorithms.convexhull;

import android.graphics.Point;

import java.util.LinkedList;

/**
 * Jarvis 步进 (卷包裹) 凸包算法
 */
public class JarvisMarch implements ConvexHullAlgo {

    private final LinkedList<Point> points;

    public JarvisMarch(LinkedList<Point> points) {
        this.points = points;
    }

    @Override
    public LinkedList<Point> convexHull() {
        LinkedList<Point> hull = new LinkedList<>();
        if (points.isEmpty()) {
            return hull;
        }
        // 最左 (再最下) 的点必在凸包上
        Point start = points.getFirst();
        for (Point p : points) {
            if (p.x < start.x || (p.x == start.x && p.y < start.y)) {
                start = p;
            }
        }
        Point current = start;
        do {
            hull.add(current);
            // 下一个顶点: 其余点都不在 current->next 的顺时针一侧; 共线时取最远的, 边上的点因此不计入
            Point next = null;
            for (Point p : points) {
                // Point.equals(x, y) compares coordinates, so copies of current elsewhere in the
                // list are skipped as well.
                if (p.equals(current.x, current.y)) {
                    continue;
                }
                // While next is null, the cross product is taken against p itself and is zero, so
                // the first other point is taken as the starting candidate.
                long cross = cross(current, next == null ? p : next, p);
                if (next == null || cross < 0 || (cross == 0 && distance2(current, p) > distance2(current, next))) {
                    next = p;
                }
            }
            if (next == null) { // 所有点重合
                break;
            }
            current = next;
        } while (!current.equals(start.x, start.y));
        // Closes the hull; if every point coincides, the result is that point listed twice.
        hull.add(start);
        return hull;
    }

    private static long cross(Point o, Point a, Point b) {
        // The products are taken in long, so multiplying large coordinate differences does not
        // overflow int.
        return (long) (a.x - o.x) * (b.y - o.y) - (long) (a.y - o.y) * (b.x - o.x);
    }

    private static long distance2(Point a, Point b) {
        long dx = a.x - b.x;
        long dy = a.y - b.y;
        return dx * dx + dy * dy;
    }
}
