package es.zaltaren.sdk.utils.helpers;

import es.zaltaren.sdk.model.cartography.Point;

public final class PointComparator {
    /**
     * Compares two Points to check if they are positioned on the same floor and
     * (cartesian) position.
     *
     * @param p1 The first Point to be compared.
     * @param p2 The second Point to be compared.
     * @return true if both Points are in the same position or false if any of this doesn't match.
     */
    public static boolean isSamePosition(Point p1, Point p2) {
        if (GeometryUtils.isNear(p1.getCartesianCoordinate(), p2.getCartesianCoordinate())
                && p1.sameFloor(p2)) {
            return true;
        }
        return false;
    }
}
