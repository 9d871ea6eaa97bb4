package es.zaltaren.sdk.utils.helpers;

import android.location.Location;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.v1.Point2f;

import java.util.ArrayList;
import java.util.List;

public final class BuildingDistances {
    /**
     * Returns the distance between the position and the edge of the building.
     *
     * @param building The building.
     * @param position The position.
     * @return The distance to the edge of the building, 0 if the position is inside the building,
     * {@link Float#MAX_VALUE} if the building is null.
     */
    public static float distanceToBuilding(Building building, Location position) {
        if (building == null) {
            return Float.MAX_VALUE;
        }
        double latitude = position.getLatitude();
        double longitude = position.getLongitude();
        Dimensions dimensions = building.getDimensions();
        // Position in the same floor coordinates and units (cartesian coordinates).
        CartesianCoordinate coordinate = new CoordinateConverter(
                dimensions,
                building.getCenter(),
                building.getRotation())
                .toCartesianCoordinate(new Coordinate(latitude, longitude));
        Point2f location = new Point2f(coordinate.getX(), coordinate.getY());
        // Building dimensions and location in positioning coordinates and units.
        double width = dimensions.getWidth();
        double height = dimensions.getHeight();
        // Position in the building coordinates and units (cartesian coordinates).
        CartesianCoordinate other = new CoordinateConverter(
                building.getDimensions(),
                building.getCenter(),
                building.getRotation())
                .toCartesianCoordinate(new Coordinate(latitude, longitude));

        // Edges count as inside, so a point on the boundary gives 0.
        boolean insideBuilding = !(other.getX() > width
                || other.getY() > height
                || other.getX() < 0
                || other.getY() < 0);
        if (insideBuilding) {
            return 0;
        }

        // Corners of the building rectangle in its own cartesian frame.
        List<Point2f> corners = new ArrayList<>();

        corners.add(new Point2f(0, 0));
        corners.add(new Point2f(width, 0));
        corners.add(new Point2f(0, height));
        corners.add(new Point2f(width, height));

        // Uses the nearest point on the two sides meeting at the nearest corner. For example, in a
        // 10x20 building, point (12,5) gives 2.
        Point2f closestCorner = PointHull.closestCorner(corners, location);

        return (float) closestCorner.distanceTo(location);
    }
}
