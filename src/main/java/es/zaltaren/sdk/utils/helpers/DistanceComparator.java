/*
 * Orders Point2f objects by ascending distance to a fixed point, so sorting puts the nearest first
 * and equal distances compare as 0. Because the comparator is raw, arguments other than Point2f
 * make the cast throw.
 */
package es.zaltaren.sdk.utils.helpers;

import es.zaltaren.sdk.v1.Point2f;

import java.util.Comparator;

final class DistanceComparator implements Comparator {
    final Point2f point;

    DistanceComparator(Point2f point) {
        this.point = point;
    }

    @Override
    public int compare(Object a, Object b) {
        Point2f p1 = (Point2f) a;
        Point2f p2 = (Point2f) b;
        return Double.compare(p1.distanceTo(point), p2.distanceTo(point));
    }
}
