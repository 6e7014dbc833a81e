/*
 * Builds back-and-forth coverage paths and offset outlines for polygons in planar x/y coordinates.
 * Small helpers compute orientation, distances, feet of perpendiculars, circle crossings and
 * general-form line coefficients (A, B, C with Ax + By + C = 0), and the planners are built on
 * them. GetShrinkResults and GetExpandResults move every edge of a polygon by a distance and
 * intersect neighbouring moved edges to get the new vertices. GetDefaultResults and GetResults
 * sweep lines parallel to the first edge at a fixed spacing, intersect them with the other edges
 * and emit the hits in alternating order. abstacleAvoidance rewrites a waypoint list so that it
 * detours around a circle. The methods keep no state apart from the shared tolerance g_dEPS.
 */
package com.nortetor.mobilegcs.algorithms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RoutePlaner
{
    /**
     * Shared tolerance for the box test in OnSegment, the range test on t in getCrossoverPoint and
     * the whole-number tests on sweep counts. It is public and not final, so changing it alters
     * all of these at once; the exact == 0 checks in SegmentIntersect do not use it.
     */
    public static double g_dEPS = 0.0000001;

    /**
     * Cross product of (pk - pi) and (pj - pi). It is zero when the three points are collinear,
     * and its sign tells which side of line pi-pj pk lies on. Example: pi (0,0), pj (1,0), pk
     * (0,1) gives 0*0 - 1*1 = -1.
     */
    public static double Direction(MercatorPoint pi, MercatorPoint pj, MercatorPoint pk)
    {
        MercatorPoint points1= new MercatorPoint(pk.x - pi.x, pk.y - pi.y);
        MercatorPoint points2= new MercatorPoint(pj.x - pi.x, pj.y - pi.y);
        return points1.x * points2.y - points1.y * points2.x;
    }

    /**
     * Tests only whether pk lies inside the axis-aligned box spanned by pi and pj, widened by
     * g_dEPS on every side. It does not test collinearity, so callers pass points already known to
     * lie on the line through pi and pj.
     */
    public static boolean OnSegment(MercatorPoint pi, MercatorPoint pj, MercatorPoint pk)
    {
        double x_min, x_max, y_min, y_max;

        if (pi.x < pj.x)
        {
            x_min = pi.x;
            x_max = pj.x;
        }
        else
        {
            x_min = pj.x;
            x_max = pi.x;
        }

        if (pi.y < pj.y)
        {
            y_min = pi.y;
            y_max = pj.y;
        }
        else
        {
            y_min = pj.y;
            y_max = pi.y;
        }

        if(pk.x - x_min < -g_dEPS || pk.x - x_max > g_dEPS ||
                pk.y - y_min < -g_dEPS || pk.y - y_max > g_dEPS)
        {
            return false;
        }

        return true;
    }

    /**
     * Orientation test for the closed segments p1-p2 and p3-p4. They cross properly when each
     * segment's endpoints lie on opposite sides of the other's line, so both products are
     * negative. Otherwise an endpoint counts only when its cross product is exactly zero and it
     * falls within the other segment's box, which covers touching and collinear overlap.
     */
    public boolean SegmentIntersect(MercatorPoint p1, MercatorPoint p2,
                                     MercatorPoint p3, MercatorPoint p4)
    {
        double d1 = Direction(p3, p4, p1);
        double d2 = Direction(p3, p4, p2);
        double d3 = Direction(p1, p2, p3);
        double d4 = Direction(p1, p2, p4);

        if(((d1 * d2) < 0) && ((d3 * d4) < 0))
        {
            return true;
        }
        else if((d1 == 0) && OnSegment(p3, p4, p1))
        {
            return true;
        }
        else if((d2 == 0) && OnSegment(p3, p4, p2))
        {
            return true;
        }
        else if((d3 == 0) && OnSegment(p1, p2, p3))
        {
            return true;
        }
        else if((d4 == 0) && OnSegment(p1, p2, p4))
        {
            return true;
        }

        return false;
    }

    public static double GetLineLength(MercatorPoint p1, MercatorPoint p2)
    {
        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * Shoelace formula for three vertices; the absolute value makes the result independent of
     * vertex order.
     */
    public static double GetTriangleArea(MercatorPoint p1, MercatorPoint p2, MercatorPoint p3)
    {
        return Math.abs(p1.x * p2.y + p2.x * p3.y + p3.x * p1.y
                - p1.x * p3.y - p2.x * p1.y - p3.x * p2.y) / 2;
    }

    /**
     * Distance from p3 to the infinite line through p1 and p2, taken as twice the triangle area
     * over the base length. p1 and p2 must differ, or the base is zero.
     */
    public static double GetVerticalLineLength(MercatorPoint p1, MercatorPoint p2, MercatorPoint p3)
    {

        return 2 * GetTriangleArea(p1, p2, p3) / GetLineLength(p1, p2);
    }

    /**
     * Same distance for a line given as Ax + By + C = 0; A and B must not both be zero.
     */
    public static double GetVerticalLineLength(double A, double B, double C, MercatorPoint p3)
    {
        return Math.abs(p3.x * A + p3.y * B + C) / Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2));
    }

    /**
     * Slope of line p1-p3. Equal x values give an infinite or NaN result, which getVerticalPoint
     * avoids by checking first.
     */
    public static double GetLineK(MercatorPoint p1,MercatorPoint p3)
    {
        return (p3.y - p1.y) / (p3.x - p1.x);
    }

    public static MercatorPoint getVerticalPoint(MercatorPoint p1, MercatorPoint p2, MercatorPoint p3) {
        // Foot of the perpendicular from p3 on line p1-p2, found from the slope. When p1.x equals
        // p2.x, the slope is not finite, and the foot is straight across from p3 on x = p1.x.
        if (p1.x == p2.x) {
            return new MercatorPoint(p1.x, p3.y);
        }
        double k = GetLineK(p1, p2);
        // Solves for the foot on y = k(x - p1.x) + p1.y. Example: p1 (0,0), p2 (1,1) and p3 (2,0)
        // give k = 1, x = (0 + 0 + 2) / 2 = 1 and y = 1, so the foot is (1,1).
        double x = (Math.pow(k, 2) * p1.x + (p3.y - p1.y) * k + p3.x) / (Math.pow(k,2) + 1);
        double y = (x - p1.x) * k + p1.y;
        MercatorPoint point = new MercatorPoint(x,y);
        return point;
    }

    /**
     * Returns the points where the circle meets segment ptStart-ptEnd, ordered from ptStart. It
     * solves along the unit direction for t = a - f and t = a + f and keeps each t that lies
     * between 0 and the segment length, within g_dEPS. The list therefore holds zero, one or two
     * points; a tangent line (f equal to 0) in range yields the same point twice.
     */
    public static List<MercatorPoint> getCrossoverPoint(MercatorPoint ptStart, MercatorPoint ptEnd, MercatorPoint ptCenter, double radius) {
        List<MercatorPoint> mercatorPoints = new ArrayList<MercatorPoint>();
        double jd, sq, fDis;
        fDis = Math.sqrt((ptEnd.x - ptStart.x) * (ptEnd.x - ptStart.x) + (ptEnd.y - ptStart.y) * (ptEnd.y - ptStart.y));

        MercatorPoint d = new MercatorPoint();
        d.x = (ptEnd.x - ptStart.x) / fDis;
        d.y = (ptEnd.y - ptStart.y) / fDis; // 直线ptStart->
        // ptEnd单位向量
        MercatorPoint E = new MercatorPoint();
        E.x = ptCenter.x - ptStart.x;
        E.y = ptCenter.y - ptStart.y; // ptStart指向圆心的向量E

        // a is the distance along the segment to the point nearest the centre; sq is a squared and
        // jd is |E| squared.
        double a = E.x * d.x + E.y * d.y;
        sq = a * a;
        jd = E.x * E.x + E.y * E.y;
        // f is sqrt(radius^2 - |E|^2 + a^2); a negative value means no crossing, and the list stays
        // empty. Example: start (0,0), end (10,0), centre (5,0) and radius 4 give a = 5, f = 4,
        // and points at t = 1 and t = 9.
        if (radius * radius - jd + sq >= 0) {
            double f = Math.sqrt(radius * radius - jd + sq);
            //第一交点
            double t = a - f;
            if ((t - 0.0 > -g_dEPS) && (t - fDis < g_dEPS)) {
                MercatorPoint point = new MercatorPoint();
                point.x = ptStart.x + d.x * t;
                point.y = ptStart.y + d.y * t;
                mercatorPoints.add(point);
            }
            //第二交点
            t = a + f;
            if ((t - 0.0 > -g_dEPS) && (t - fDis < g_dEPS)) {
                MercatorPoint point = new MercatorPoint();
                point.x = ptStart.x + d.x * t;
                point.y = ptStart.y + d.y * t;
                mercatorPoints.add(point);
            }
        }
        return mercatorPoints;
    }

    /**
     * GetLineParaA, B and C give the general form of the line through p1 and p2; both points
     * satisfy Ax + By + C = 0. sqrt(A^2 + B^2) equals the length of p1-p2, so shifting C by that
     * length times d moves the line by distance d.
     */
    public static double GetLineParaA(MercatorPoint p1, MercatorPoint p2)
    {
        return p1.y - p2.y;
    }

    public static double GetLineParaB(MercatorPoint p1, MercatorPoint p2)
    {
        return p2.x - p1.x;
    }

    public static double GetLineParaC(MercatorPoint p1, MercatorPoint p2)
    {
        return (p2.y - p1.y) * p2.x + (p1.x - p2.x)  * p2.y;
    }

    /**
     * Returns C of the line parallel to p1-p2 at distance dDis on p3's side. If p3's residual is
     * positive, lowering C moves the zero line toward positive values; otherwise raising C moves
     * it toward negative ones. A p3 on the line counts as the negative side, and a negative dDis
     * moves away from p3, which GetExpandResults relies on.
     */
    public static double GetLineParaC(MercatorPoint p1, MercatorPoint p2, MercatorPoint p3, double dDis)
    {
        double dC = GetLineParaC(p1, p2);
        double dTmp = GetLineLength(p1, p2) * dDis;
        double dA = GetLineParaA(p1, p2);
        double dB = GetLineParaB(p1, p2);

        if((dA * p3.x + dB * p3.y + dC) > 0)
        {
            return (dC - dTmp);
        }

        return (dC + dTmp);
    }

    /**
     * Mirror of the four-argument GetLineParaC: the parallel line lies dDis away from p3, on the
     * far side of p1-p2 from it. A p3 exactly on the line sends it to the positive side.
     */
    public static double GetLineParaCForOut(MercatorPoint p1, MercatorPoint p2, MercatorPoint p3, double dDis)
    {
        double dC = GetLineParaC(p1, p2);
        double dTmp = GetLineLength(p1, p2) * dDis;
        double dA = GetLineParaA(p1, p2);
        double dB = GetLineParaB(p1, p2);

        if((dA * p3.x + dB * p3.y + dC) > 0)
        {
            return (dC + dTmp);
        }

        return (dC - dTmp);
    }

    /**
     * GetVerticalLineParaA, B and C describe a line perpendicular to p1-p2. Its normal (A, B) is
     * the direction p1 - p2, and C is chosen so that p1 satisfies the equation.
     */
    public static double GetVerticalLineParaA(MercatorPoint p1, MercatorPoint p2)
    {
        return p1.x - p2.x;
    }

    public static double GetVerticalLineParaB(MercatorPoint p1, MercatorPoint p2)
    {
        return p1.y - p2.y;
    }

    // 经过p1的垂线
    public static double GetVerticalLineParaC(MercatorPoint p1, MercatorPoint p2)
    {
        return -(p1.y - p2.y) * p1.y - (p1.x - p2.x) * p1.x;
    }

    /**
     * Shifts the line (A1, B1, C1) by dDis toward p3, using the same rule as the four-argument
     * GetLineParaC but taking the length from A1 and B1.
     */
    public static double GetVerticalLineParaC(double A1, double B1, double C1, MercatorPoint p3, double dDis)
    {
        double dTmp = Math.sqrt(Math.pow(A1, 2) + Math.pow(B1, 2)) * dDis;
        // 延伸
        if ((A1 * p3.x + B1 * p3.y + C1) > 0)
        {
            return (C1 - dTmp);
        }

        // 收缩
        return (C1 + dTmp);
    }

    /**
     * Intersection of two general-form lines by Cramer's rule. In the x and y formulas both the
     * numerator and the denominator are negated, so the signs agree. Parallel lines make the
     * denominators zero and give infinite or NaN coordinates. Example: y = 0 as (0, 1, 0) and x =
     * 2 as (1, 0, -2) give x = -2 / -1 = 2 and y = 0 / 1 = 0.
     */
    public static MercatorPoint GetIntersectPoint(double dAP, double dBP, double dCP,
                                                  double dAL, double dBL, double dCL)
    {
        MercatorPoint ptIntersect = new MercatorPoint();
        ptIntersect.x = (dBP * dCL - dBL * dCP) / (dBL * dAP - dBP * dAL);
        ptIntersect.y = (dAP * dCL - dAL * dCP) / (dAL * dBP - dAP * dBL);

        return ptIntersect;
    }

    /**
     * Insets a polygon. At each vertex, the two edges meeting there are moved dDis / 2 toward
     * their other neighbour vertex and intersected to give the new vertex. The list needs at least
     * two points. It comes back empty when dDis exceeds the greatest distance of any later vertex
     * from the first edge, which includes a two-point list with positive dDis.
     */
    public static LinkedList<MercatorPoint> GetShrinkResults(List<MercatorPoint> ptArr, double dDis)
    {
        LinkedList<MercatorPoint> arrValue = new LinkedList<MercatorPoint>();
        MercatorPoint p1 = ptArr.get(0);
        MercatorPoint p2 = ptArr.get(1);

        double maxLen = 0;
        for(int i = 2;i < ptArr.size();i++)
        {
            double len = GetVerticalLineLength(p1, p2, ptArr.get(i));
            if(len > maxLen)
            {
                maxLen = len;
            }
        }

        if(dDis > maxLen)
        {
            return arrValue;
        }

        // j and k are the next two indices, wrapping around the list, so this pass finds the new
        // position of vertex j from edges i-j and k-j. Example with four vertices: i = 3 gives j =
        // 0 and k = 1.
        for(int i = 0;i < ptArr.size();i++)
        {
            int j = i + 1;
            if(i + 1 == ptArr.size())
            {
                j = 0;
            }

            int k = j + 1;
            if(k == ptArr.size())
            {
                k = 0;
            }
            double dA1 = GetLineParaA(ptArr.get(i), ptArr.get(j));
            double dB1 = GetLineParaB(ptArr.get(i), ptArr.get(j));
            double dC1 = GetLineParaC(ptArr.get(i), ptArr.get(j), ptArr.get(k), dDis / 2);

            double dA2 = GetLineParaA(ptArr.get(k), ptArr.get(j));
            double dB2 = GetLineParaB(ptArr.get(k), ptArr.get(j));
            double dC2 = GetLineParaC(ptArr.get(k), ptArr.get(j), ptArr.get(i), dDis / 2);

            MercatorPoint ptIntersect = GetIntersectPoint(dA1, dB1, dC1, dA2, dB2, dC2);
            arrValue.add(ptIntersect);
        }

        // The loop stored vertex i + 1's result in slot i. Rotating by one moves the last entry to
        // the front, so slot m holds the new vertex m.
        Collections.rotate(arrValue, 1);

        return arrValue;
    }

    /**
     * Same construction as GetShrinkResults, but each edge moves the full dDis away from the
     * neighbouring vertex, because the negative distance reverses the side GetLineParaC picks. It
     * uses the same early return when dDis is above the first-edge height.
     */
    public static LinkedList<MercatorPoint> GetExpandResults(List<MercatorPoint> ptArr, double dDis)
    {
        LinkedList<MercatorPoint> arrValue = new LinkedList<MercatorPoint>();
        MercatorPoint p1 = ptArr.get(0);
        MercatorPoint p2 = ptArr.get(1);

        double maxLen = 0;
        for(int i = 2;i < ptArr.size();i++)
        {
            double len = GetVerticalLineLength(p1, p2, ptArr.get(i));
            if(len > maxLen)
            {
                maxLen = len;
            }
        }

        if(dDis > maxLen)
        {
            return arrValue;
        }

        for(int i = 0;i < ptArr.size();i++)
        {
            int j = i + 1;
            if(i + 1 == ptArr.size())
            {
                j = 0;
            }

            int k = j + 1;
            if(k == ptArr.size())
            {
                k = 0;
            }
            double dA1 = GetLineParaA(ptArr.get(i), ptArr.get(j));
            double dB1 = GetLineParaB(ptArr.get(i), ptArr.get(j));
            double dC1 = GetLineParaC(ptArr.get(i), ptArr.get(j), ptArr.get(k), -dDis);

            double dA2 = GetLineParaA(ptArr.get(k), ptArr.get(j));
            double dB2 = GetLineParaB(ptArr.get(k), ptArr.get(j));
            double dC2 = GetLineParaC(ptArr.get(k), ptArr.get(j), ptArr.get(i), -dDis);

            MercatorPoint ptIntersect = GetIntersectPoint(dA1, dB1, dC1, dA2, dB2, dC2);
            arrValue.add(ptIntersect);
        }

        Collections.rotate(arrValue, 1);

        return arrValue;
    }

    /**
     * Shrinks the boundary by half the spacing and then sweeps it. When the shrink returns an
     * empty list, the size guard in GetDefaultResults gives an empty path.
     */
    public static LinkedList<MercatorPoint> GetPlantProtectionResults(List<MercatorPoint> ptList, double dDis)
    {
        // step 1. shrink boundary
        List<MercatorPoint> ptShrinkArr = GetShrinkResults(ptList, dDis);

        // step 2. get results
        return GetDefaultResults(ptShrinkArr, dDis);
    }

    /**
     * Scans segments from startIndex on and returns the first circle crossing found, which is the
     * crossing nearest that segment's start. Returns null when no such segment meets the circle.
     * For a segment that starts inside, only the exit crossing passes the range test, so the exit
     * is what gets returned.
     */
    public static MercatorPoint getNextTargetPoint(LinkedList<MercatorPoint> wayPointList, int startIndex, ObstaclePoint obstaclePoint) {
        for(int i = startIndex;i < wayPointList.size() -1 ;i++) {
            int j = i+1;

            MercatorPoint beginPoint = wayPointList.get(i);
            MercatorPoint endPoint = wayPointList.get(j);

            List<MercatorPoint> points = getCrossoverPoint(beginPoint,endPoint,obstaclePoint.centerPoint,obstaclePoint.radius);

            if(points.size() > 0) {
                return points.get(0);
            }
        }
        return null;
    }

    /**
     * Walks each segment and copies endpoints on or outside the circle, dropping points strictly
     * inside. A segment that enters or cuts through the circle gets a rectangular detour: from the
     * entry crossing to two corners on the tangent parallel to the chord, then to the exit
     * crossing. Example: centre (0,0), radius 5 and segment (-10,3) to (10,3) cross at (-4,3) and
     * (4,3). The chord lies 3 from the centre, so the tangent is y = 5 and the output is (-10,3),
     * (-4,3), (-4,5), (4,5), (4,3), (10,3).
     */
    public static LinkedList<MercatorPoint> abstacleAvoidance(LinkedList<MercatorPoint> wayPointList, ObstaclePoint obstaclePoint) {
        LinkedList<MercatorPoint> newWayPointList = new LinkedList<MercatorPoint>();

        for(int i = 0;i < wayPointList.size() -1 ;i++) {
            int j = i+1;
            MercatorPoint beginPoint = wayPointList.get(i);
            MercatorPoint endPoint = wayPointList.get(j);

            double beginLength = GetLineLength(beginPoint,obstaclePoint.centerPoint);
            double endLength = GetLineLength(endPoint,obstaclePoint.centerPoint);

            double vLineLength = GetVerticalLineLength(beginPoint,endPoint,obstaclePoint.centerPoint);

            MercatorPoint vPoint = getVerticalPoint(beginPoint,endPoint,obstaclePoint.centerPoint);
            boolean vPointOnSegment = OnSegment(beginPoint,endPoint,vPoint);

            // Only the very first point is emitted here; every later segment's start was already
            // added as the previous segment's end.
            if(i == 0 && beginLength >= obstaclePoint.radius) {
                newWayPointList.add(beginPoint);
            }

            // A detour is considered when the segment crosses inward, crosses outward, or has both
            // ends outside while the foot of the perpendicular from the centre lies on it closer
            // than the radius, so it passes through the circle.
            if (beginLength >= obstaclePoint.radius && endLength <= obstaclePoint.radius ||
                    beginLength <= obstaclePoint.radius && endLength >= obstaclePoint.radius ||
                    (beginLength > obstaclePoint.radius && endLength > obstaclePoint.radius && vLineLength < obstaclePoint.radius && vPointOnSegment)
                    ) {

                MercatorPoint startWaypoint = null ; //绕行起点
                MercatorPoint endWayPoint = null;//绕行终点

                List<MercatorPoint> points = getCrossoverPoint(beginPoint,endPoint,obstaclePoint.centerPoint,obstaclePoint.radius);

                // With both ends outside, the two crossings are the entry and the exit, in order
                // from beginPoint.
                if(beginLength > obstaclePoint.radius && endLength > obstaclePoint.radius) {
                    startWaypoint = points.get(0);
                    endWayPoint = points.get(1);
                } else if(beginLength > obstaclePoint.radius && endLength <= obstaclePoint.radius) {
                    // The segment enters the circle, so the detour starts at its crossing and ends
                    // at the first crossing found on later segments, scanning from endPoint.
                    startWaypoint = points.get(0);
                    endWayPoint = getNextTargetPoint(wayPointList,j,obstaclePoint);
                } else if (beginLength <= obstaclePoint.radius && endLength > obstaclePoint.radius) {
                }

                if(startWaypoint != null) {
                    newWayPointList.add(startWaypoint);
                }

                // The detour needs both ends. When the segment enters but no later segment leaves
                // the circle, only the entry crossing is kept.
                if(endWayPoint != null) {
                    // line1 and line2 are perpendicular to the chord, through its start and its
                    // end.
                    LinePoint line1 = new LinePoint();
                    line1.paramsA = GetVerticalLineParaA(startWaypoint,endWayPoint);
                    line1.paramsB = GetVerticalLineParaB(startWaypoint,endWayPoint);
                    line1.paramsC = GetVerticalLineParaC(startWaypoint,endWayPoint);

                    LinePoint line2 = new LinePoint();
                    line2.paramsA = GetVerticalLineParaA(endWayPoint,startWaypoint);
                    line2.paramsB = GetVerticalLineParaB(endWayPoint,startWaypoint);
                    line2.paramsC = GetVerticalLineParaC(endWayPoint,startWaypoint);

                    // line3 is parallel to the chord and pushed away from the centre by radius
                    // minus the chord's distance. It therefore lies exactly radius from the centre
                    // and touches the circle on the side of the chord away from the centre.
                    LinePoint line3 = new LinePoint();
                    line3.paramsA = GetLineParaA(startWaypoint,endWayPoint);
                    line3.paramsB = GetLineParaB(startWaypoint,endWayPoint);
                    double vLength = GetVerticalLineLength(startWaypoint,endWayPoint,obstaclePoint.centerPoint);
                    line3.paramsC = GetLineParaCForOut(startWaypoint,endWayPoint,obstaclePoint.centerPoint,obstaclePoint.radius - vLength);

                    MercatorPoint point1 = GetIntersectPoint(line1.paramsA,line1.paramsB,line1.paramsC,line3.paramsA,line3.paramsB,line3.paramsC);
                    MercatorPoint point2 = GetIntersectPoint(line2.paramsA,line2.paramsB,line2.paramsC,line3.paramsA,line3.paramsB,line3.paramsC);

                    newWayPointList.add(point1);
                    newWayPointList.add(point2);
                    newWayPointList.add(endWayPoint);
                }


            } else if(beginLength < obstaclePoint.radius && endLength < obstaclePoint.radius) {
            }

            // Endpoints on or outside the circle are kept, after any detour added for this
            // segment.
            if(endLength >= obstaclePoint.radius) {
                newWayPointList.add(endPoint);
            }
        }

        return newWayPointList;
    }

    /**
     * Variant of the two-argument sweep. The line count is maxLen / dDis truncated, with no
     * whole-number adjustment, and there is no guard on list size, so fewer than two points
     * throws. Example: maxLen 25 and dDis 10 give two sweep lines, at 10 and 20 from the first
     * edge.
     */
    public static LinkedList<MercatorPoint> GetDefaultResults(List<MercatorPoint> ptList, ObstaclePoint obstaclePoint,double dDis)
    {
        LinkedList<MercatorPoint> arrValue = new LinkedList<MercatorPoint>();

        MercatorPoint p1 = ptList.get(0);
        MercatorPoint p2 = ptList.get(1);

        double maxLen = 0;
        int maxLenPointIndex = 2;
        for (int i = 2; i < ptList.size(); i++) {
            double len = GetVerticalLineLength(p1, p2, ptList.get(i));
            if (len > maxLen) {
                maxLen = len;
                maxLenPointIndex = i;
            }
        }

        int lineMaxNum = (int) (maxLen / dDis);

        if (lineMaxNum < 1) {
            return arrValue;
        } else {
            arrValue.add(p1);
            arrValue.add(p2);
            LinkedList<LinePoint> linePoints = new LinkedList<LinePoint>();
            // Collects edges 1-2, 2-3, up to last-0, leaving out the first edge p1-p2 that the
            // sweep lines run parallel to. j never wraps here because i + 1 stays below the size;
            // only k wraps to 0 on the closing edge.
            for (int i = 0; i < ptList.size() - 1; i++) {

                int j = i + 1;
                if (i + 1 == ptList.size()) {
                    j = 0;
                }

                int k = j + 1;
                if (k == ptList.size()) {
                    k = 0;
                }

                LinePoint linePoint = new LinePoint();
                linePoint.begin = ptList.get(j);
                linePoint.end = ptList.get(k);
                linePoint.paramsA = GetLineParaA(linePoint.begin, linePoint.end);
                linePoint.paramsB = GetLineParaB(linePoint.begin, linePoint.end);
                linePoint.paramsC = GetLineParaC(linePoint.begin, linePoint.end);
                linePoints.add(linePoint);
            }

            MercatorPoint maxLengthPoint = ptList.get(maxLenPointIndex);

            //是否反向
            boolean isReverse = false;
            // Pass i builds the line parallel to p1-p2 at (i + 1) * dDis toward the farthest
            // vertex and keeps the hits that fall within each edge's box. The edge order flips on
            // every pass, so consecutive lines are walked in opposite directions.
            for (int i = 0; i < lineMaxNum; i++) {
                double dAP = GetLineParaA(p1, p2);
                double dBP = GetLineParaB(p1, p2);
                double dCP = GetLineParaC(p1, p2, maxLengthPoint, ((i + 1) * dDis));
                if (isReverse) {
                    for (int j = linePoints.size() - 1; j >= 0; j--) {
                        LinePoint linePoint = linePoints.get(j);
                        MercatorPoint ptIntersectL = GetIntersectPoint(dAP, dBP, dCP, linePoint.paramsA, linePoint.paramsB, linePoint.paramsC);
                        if (OnSegment(linePoint.begin, linePoint.end, ptIntersectL)) {
                            arrValue.add(ptIntersectL);
                        }
                    }
                } else {
                    for (int j = 0; j < linePoints.size(); j++) {
                        LinePoint linePoint = linePoints.get(j);
                        MercatorPoint ptIntersectL = GetIntersectPoint(dAP, dBP, dCP, linePoint.paramsA, linePoint.paramsB, linePoint.paramsC);
                        if (OnSegment(linePoint.begin, linePoint.end, ptIntersectL)) {
                            arrValue.add(ptIntersectL);
                        }
                    }
                }

                if (!isReverse) {
                    isReverse = true;
                } else {
                    isReverse = false;
                }

                // The cap is checked only after a whole pass, so a result can end up a few points
                // over 129.
                if (arrValue.size() >= 129) {
                    return arrValue;
                }

            }
        }

        return arrValue;
    }

    /**
     * Main sweep planner. It emits p1 and p2, then lines parallel to p1-p2 spaced dDis apart
     * toward the vertex farthest from that edge, each intersected with every other edge in
     * alternating order. Lists with fewer than two points, or with too little height for one line,
     * give an empty result.
     */
    public static LinkedList<MercatorPoint> GetDefaultResults(List<MercatorPoint> ptList, double dDis)
    {
        LinkedList<MercatorPoint> arrValue = new LinkedList<MercatorPoint>();

        if(ptList.size() >= 2)
        {
            MercatorPoint p1 = ptList.get(0);
            MercatorPoint p2 = ptList.get(1);

            double maxLen = 0;
            int maxLenPointIndex = 2;
            for(int i = 2;i < ptList.size();i++)
            {
                double len = GetVerticalLineLength(p1, p2, ptList.get(i));
                if(len > maxLen)
                {
                    maxLen = len;
                    maxLenPointIndex = i;
                }
            }



            // If the height is a whole multiple of dDis within g_dEPS, the last line would pass
            // through the farthest vertex. One line is dropped and the vertex is appended after
            // the final pass instead. Example: maxLen 30 with dDis 10 gives lines at 10 and 20 and
            // then the vertex; maxLen 25 gives lines at 10 and 20 only. A two-point list has
            // maxLen 0, which counts as whole, so lineMaxNum becomes -1 and index 2 is never read.
            int lineMaxNum = (int)(Math.floor(maxLen / dDis));
            boolean isAverage = false;
            if (Math.abs(lineMaxNum - maxLen / dDis) < g_dEPS) {
                isAverage = true;
            }

            if(isAverage) {
                lineMaxNum -= 1;
            }

            if(lineMaxNum < 1)
            {
                return arrValue;
            }
            else
            {
                arrValue.add(p1);
                arrValue.add(p2);
                LinkedList<LinePoint> linePoints = new LinkedList<LinePoint>();
                // Same edge list as the three-argument version: every edge except p1-p2, with k
                // wrapping round to close the polygon.
                for(int i = 0;i < ptList.size() - 1;i++)
                {

                    int j = i + 1;
                    if(i + 1 == ptList.size())
                    {
                        j = 0;
                    }

                    int k = j + 1;
                    if(k == ptList.size())
                    {
                        k = 0;
                    }

                    LinePoint linePoint = new LinePoint();
                    linePoint.begin = ptList.get(j);
                    linePoint.end = ptList.get(k);
                    linePoint.paramsA = GetLineParaA(linePoint.begin, linePoint.end);
                    linePoint.paramsB = GetLineParaB(linePoint.begin, linePoint.end);
                    linePoint.paramsC = GetLineParaC(linePoint.begin, linePoint.end);
                    linePoints.add(linePoint);
                }

                MercatorPoint maxLengthPoint = ptList.get(maxLenPointIndex);

                //是否反向
                boolean isReverse = false;
                // Reverse passes visit the edges from last to first, so each line's hits come out
                // opposite to the previous line and the path zigzags.
                for(int i = 0;i < lineMaxNum;i++)
                {
                    double dAP = GetLineParaA(p1,p2);
                    double dBP = GetLineParaB(p1,p2);
                    double dCP = GetLineParaC(p1, p2, maxLengthPoint, ((i + 1) * dDis));
                    if(isReverse)
                    {
                        for(int j=linePoints.size()-1;j>=0;j--) {
                            LinePoint linePoint = linePoints.get(j);
                            MercatorPoint ptIntersectL = GetIntersectPoint(dAP,dBP,dCP,linePoint.paramsA,linePoint.paramsB,linePoint.paramsC);
                            if(OnSegment(linePoint.begin,linePoint.end,ptIntersectL)) {
                                arrValue.add(ptIntersectL);
                            }
                        }
                    }
                    else
                    {
                        for(int j = 0;j< linePoints.size();j++) {

                            LinePoint linePoint = linePoints.get(j);

                            MercatorPoint ptIntersectL = GetIntersectPoint(dAP,dBP,dCP,linePoint.paramsA,linePoint.paramsB,linePoint.paramsC);
                            if(OnSegment(linePoint.begin,linePoint.end,ptIntersectL)) {
                                arrValue.add(ptIntersectL);
                            }

                        }
                    }

                    if(!isReverse)
                    {
                        isReverse = true;
                    }
                    else
                    {
                        isReverse = false;
                    }

                    // On the final pass of a whole-multiple height, the farthest vertex closes the
                    // path.
                    if(i==lineMaxNum-1 && isAverage) {
                        arrValue.add(maxLengthPoint);
                    }

                    if (arrValue.size() >= 129) {
                        return arrValue;
                    }

                }
            }
        }

        return arrValue;
    }

    /**
     * Sweep for the four-sided polygon p1, p2, p3, p4 with base p1-p2. Sides p2-p3 and p1-p4 are
     * split into a long side, which reaches the vertex farther from the base, and a short side,
     * and p3-p4 is the top edge. Each sweep line meets the long side and either the short side or,
     * once above the near vertex, the top edge, in alternating order. The path ends at the far
     * vertex or at both top vertices.
     */
    public static LinkedList<MercatorPoint> GetResults(MercatorPoint p1, MercatorPoint p2, MercatorPoint p3, MercatorPoint p4, double dDis)
    {
        // p1->p2 base line
        double dLen3 = GetVerticalLineLength(p1, p2, p3);
        double dLen4 = GetVerticalLineLength(p1, p2, p4);

        boolean bFlag = false; // 比较短的线是p3还是p4
        if(dLen3 < dLen4)
        {
            bFlag = true;
        }
        else
        {
            bFlag = false;
        }

        double dLenMax = 0;
        double dLenMin = 0;
        if(bFlag)
        {
            dLenMax = dLen4;
            dLenMin = dLen3;
        }
        else
        {
            dLenMax = dLen3;
            dLenMin = dLen4;
        }

        double dNumMax = dLenMax / dDis;
        double dNumMin = dLenMin / dDis;

        // Each side's line count is the floor of its height over the spacing, minus one on an
        // exact multiple. Example: heights 20 and 35 with dDis 10 give iLineNumMin 1 and
        // iLineNumMax 3.
        int iLineNumMax = (int) (Math.floor(dNumMax));
        int iLineNumMin = (int) (Math.floor(dNumMin));

        boolean bMax = false;
        boolean bMin = false;
        if(Math.abs(iLineNumMax - dNumMax) < g_dEPS)
        {
            bMax = true;
        }

        if(Math.abs(iLineNumMin - dNumMin) < g_dEPS)
        {
            bMin = true;
        }

        if(bMax)
        {
            iLineNumMax--;
        }
        if(bMin)
        {
            iLineNumMin--;
        }

        LinkedList<MercatorPoint> arrValue = new LinkedList<MercatorPoint>();

        if(iLineNumMax < 1)
        {
            return arrValue;
        }
        else
        {
            // With p3 nearer (bFlag true), the long side is p1-p4 and the short side p2-p3.
            // Otherwise, ties included, the long side is p2-p3 and the short side p1-p4.
            MercatorPoint ptEndL;
            if(bFlag)
            {
                ptEndL = p4;
            }
            else
            {
                ptEndL = p3;
            }

            MercatorPoint ptBeginL;
            if(bFlag)
            {
                ptBeginL = p1;
            }
            else
            {
                ptBeginL = p2;
            }

            MercatorPoint ptEndS;
            if(bFlag)
            {
                ptEndS = p3;
            }
            else
            {
                ptEndS = p4;
            }

            MercatorPoint ptBeginS;
            if(bFlag)
            {
                ptBeginS = p2;
            }
            else
            {
                ptBeginS = p1;
            }

            double dAL = GetLineParaA(ptBeginL, ptEndL);
            double dBL = GetLineParaB(ptBeginL, ptEndL);
            double dCL = GetLineParaC(ptBeginL, ptEndL);

            double dAS = GetLineParaA(ptBeginS, ptEndS);
            double dBS = GetLineParaB(ptBeginS, ptEndS);
            double dCS = GetLineParaC(ptBeginS, ptEndS);

            // The top edge p3-p4 stands in for the short side on lines above the near vertex.
            double dAO = GetLineParaA(ptEndL, ptEndS);
            double dBO = GetLineParaB(ptEndL, ptEndS);
            double dCO = GetLineParaC(ptEndL, ptEndS);

            // The path is at p2 after the base, so the first pass visits the side containing p2
            // first. From here on bFlag stops naming the nearer vertex and only toggles the
            // direction each pass.
            arrValue.add(p1);
            arrValue.add(p2);

            for(int i = 0;i < iLineNumMax;i++)
            {
                double dAP = GetLineParaA(p1,p2);
                double dBP = GetLineParaB(p1,p2);
                double dCP = GetLineParaC(p1, p2, ptEndL, ((i + 1) * dDis));

                MercatorPoint ptIntersectL = GetIntersectPoint(dAP,dBP,dCP,dAL,dBL,dCL);
                MercatorPoint ptIntersectS;
                if(i < iLineNumMin)
                {
                    ptIntersectS = GetIntersectPoint(dAP,dBP,dCP,dAS,dBS,dCS);
                }
                else
                {
                    ptIntersectS = GetIntersectPoint(dAP,dBP,dCP,dAO,dBO,dCO);
                }

                // On the first line past the short side (i = 1 in the 20 and 35 example), the path
                // turns the near top corner. ptEndS is inserted when the last point's
                // line-equation residual is smaller for the short side than for the long one;
                // these residuals are not divided by side length.
                if(i == iLineNumMin)
                {
                    MercatorPoint ptTmp = arrValue.getLast();
                    double dTmpS = ptTmp.x * dAS + ptTmp.y * dBS + dCS;
                    double dTmpL = ptTmp.x * dAL + ptTmp.y * dBL + dCL;
                    if(Math.abs(dTmpS) < Math.abs(dTmpL))
                    {
                        arrValue.add(ptEndS);
                    }
                }

                if(bFlag)
                {
                    arrValue.add(ptIntersectS);
                    arrValue.add(ptIntersectL);
                }
                else
                {
                    arrValue.add(ptIntersectL);
                    arrValue.add(ptIntersectS);
                }

                if(!bFlag)
                {
                    bFlag = true;
                }
                else
                {
                    bFlag = false;
                }

                if(arrValue.size() >= 129)
                {
                    return arrValue;
                }
            }

            // When the long side needs more lines than the short one, the far vertex ptEndL ends
            // the path.
            if(iLineNumMin != iLineNumMax)
            {
                arrValue.add(ptEndL);
                return arrValue;
            }

            // With equal counts both top vertices remain. The one on the side whose residual for
            // the last point is smaller comes first.
            MercatorPoint ptTmp = arrValue.getLast();
            double dTmpL = ptTmp.x * dAL + ptTmp.y * dBL + dCL;
            double dTmpS = ptTmp.x * dAS + ptTmp.y * dBS + dCS;
            if(Math.abs(dTmpL) < Math.abs(dTmpS))
            {
                arrValue.add(ptEndL);
                arrValue.add(ptEndS);
            }
            else
            {
                arrValue.add(ptEndS);
                arrValue.add(ptEndL);
            }
        }

        return arrValue;
    }
}
