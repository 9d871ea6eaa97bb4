package es.zaltaren.sdk.utils.helpers;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.List;

public final class PathLength {
    /**
     * Calculate length of a given path.
     *
     * @param path List of points of the given path.
     */
    public static float pathLength(List<? extends Point> path) {
        float lengths = 0;
        if (path.isEmpty()) {
            return 0;
        }
        CartesianCoordinate lastCoord = path.get(0).getCartesianCoordinate();
        for (int i = 1; i < path.size(); i++) {
            CartesianCoordinate currentCoord = path.get(i).getCartesianCoordinate();
            lengths += lastCoord.distanceTo(currentCoord);
            lastCoord = currentCoord;
        }
        return lengths;
    }
}
