package com.ralnono.lbs.common.utils.geometry;

import android.graphics.PointF;

import java.util.List;

public class PolygonUtils {

    /**
     * Determines if an arbitrary point falls within the area of an
     * arbitrary polygon. This implementation uses the ray casting
     * algorithm.
     *
     * Requires 3 or more <code>PointF</code>. Does NOT need to close the polygon (4 coords).
     *
     * @param coords the polygon coordinates
     * @param point the point to check for.
     * @return true if the point is within the area of the polygon.
     */
    public static boolean containsPoint(List<PointF> coords, PointF point) {
        boolean toReturn = false;

        int numCrossed = 0;

        if (coords.size() > 2) {

            // Find how many times a ray from the arbitrary point parallel
            // to the x-axis intersects with each of the edges.
            for (int i = 0; i < coords.size() - 1; i++) {
                if (rayCrossesEdge(point, coords.get(i), coords.get(i + 1))) {
                    numCrossed++;
                }
            }

            // Check against last point + first point (close)

            PointF lastPt = coords.get(coords.size() - 1);
            PointF firstPt = coords.get(0);
            if (!lastPt.equals(firstPt.x, firstPt.y)) {
                // note that last point is different of first point (then close shape)
                if (rayCrossesEdge(point, lastPt, firstPt)) {
                    numCrossed++;
                }
            }
        }

        if ((numCrossed & 1) != 0) {
            toReturn = true;
        }

        return toReturn;
    }

    /**
     * Returns true if the edge from a to b intersects with the
     * ray from pt towards positive x infinity.
     *
     * @param pt the point to check for
     * @param a the first point of the edge
     * @param b the second point of the edge
     * @return whether the ray crosses the edge (a,b)
     */
    private static boolean rayCrossesEdge(PointF pt, PointF a, PointF b) {

        boolean bothAboveOrBelow = ((a.y > pt.y) == (b.y > pt.y));
        if (bothAboveOrBelow) {
            // The edge cannot intersect with an horizontal line
            return false;
        }

        if (a.x == b.x) {
            // The line is vertical, so the intersection
            // is just at a.x
            return pt.x < a.x;
        }

        // x offset from a at which the edge reaches the height of pt
        double crossOffset = (double) (pt.y - a.y) * (b.x - a.x) / (b.y - a.y);

        return pt.x - a.x < crossOffset;
    }

    public static double approxSqrt(double val) {
        // Fast approximation: halves the exponent by working on the bit pattern
        return Double.longBitsToDouble(((Double.doubleToLongBits(val) >> 32) + 1072632448) << 31);
    }

}
