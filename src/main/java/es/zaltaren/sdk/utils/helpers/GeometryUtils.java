/*
 * Plane-geometry helpers on CartesianCoordinate: angles between vectors, distances, projection
 * onto a segment and a proximity test.
 */
package es.zaltaren.sdk.utils.helpers;

import es.zaltaren.sdk.model.location.CartesianCoordinate;

public class GeometryUtils {
    private static final String TAG = GeometryUtils.class.getSimpleName();
    public final static Double distanceThreshold = 0.5;

    /**
     * Returns the signed angle in radians from vector p1→p2 to vector p3→p4, taken as atan2 of the
     * cross and dot products, in the range -π to π. For (1,0) and (0,1) the result is π/2, and
     * swapping the two vectors flips the sign.
     */
    public static double angleBetweenVectors(CartesianCoordinate p1, CartesianCoordinate p2, CartesianCoordinate p3, CartesianCoordinate p4) {
        double V1x = (p2.getX() - p1.getX());
        double V1y = (p2.getY() - p1.getY());

        double V2x = (p4.getX() - p3.getX());
        double V2y = (p4.getY() - p3.getY());
        return Math.atan2(V1x * V2y - V1y * V2x, V1x * V2x + V1y * V2y);
    }

    /**
     * Gives the angle of the target as seen from point, relative to a heading yaw in radians, by
     * rotating the vector by -yaw before atan2. With the target straight up at (0,1), yaw 0 gives
     * π/2 and yaw π/2 gives 0.
     */
    public static double relativeAngle(double yaw, CartesianCoordinate point, CartesianCoordinate target) {
        double vX = target.getX() - point.getX();
        double vY = target.getY() - point.getY();
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        return Math.atan2(vY * cosYaw - vX * sinYaw, vX * cosYaw + vY * sinYaw);
    }

    public static double distance(CartesianCoordinate from, CartesianCoordinate to) {
        double vX = from.getX() - to.getX();
        double vY = from.getY() - to.getY();
        return Math.sqrt(Math.pow(vX, 2) + Math.pow(vY, 2));
    }

    /**
     * The ends are ordered by x and then y, so swapped arguments go through the same computation;
     * coincident ends return p3 itself.
     */
    public static <T extends CartesianCoordinate> CartesianCoordinate closestPointOnSegment(T p1, T p2, T p3) {
        if (p2.getX() < p1.getX() || (p2.getX() == p1.getX() && p2.getY() < p1.getY())) {
            T aux = p1;
            p1 = p2;
            p2 = aux;
        }

        double l2 = Math.pow(p1.getX() - p2.getX(), 2) + Math.pow(p1.getY() - p2.getY(), 2);

        if (l2 == 0.0) return p3;

        // t is the projection of p3 onto the segment as a fraction of its length, clamped to
        // [0,1]. For (0,0)-(4,0) and p3 at (1,3), t = 4/16 = 0.25, giving (1,0). At the clamped
        // ends the endpoint object itself is returned rather than a new coordinate.
        double t = Math.max(0, Math.min(1, ((p3.getX() - p1.getX()) * (p2.getX() - p1.getX()) + (p3.getY() - p1.getY()) * (p2.getY() - p1.getY())) / l2));

        if (t == 0.0) {
            return p1;
        } else if (t == 1.0) {
            return p2;
        } else {
            return new CartesianCoordinate(p1.getX() + t * (p2.getX() - p1.getX()), p1.getY() + t * (p2.getY() - p1.getY()));
        }
    }

    /**
     * The test is strict, so a distance of exactly 0.5 does not count as near.
     */
    public static boolean isNear(CartesianCoordinate from, CartesianCoordinate to) {
        return from.distanceTo(to) < distanceThreshold;
    }
}
