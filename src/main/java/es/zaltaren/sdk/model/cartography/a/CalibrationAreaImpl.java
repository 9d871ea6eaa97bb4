package es.zaltaren.sdk.model.cartography.a;

import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.List;

/**
 * Implementation class.
 */
public final class CalibrationAreaImpl extends CalibrationArea {

    /**
     * Set of coordinates.
     */
    public final List<CartesianCoordinate> cartesianPoints;

    /**
     * Constructor with private access because it is built using
     * {@link CalibrationAreaBuilder#build() }.
     */
    private CalibrationAreaImpl(CalibrationAreaBuilder builder) {
        super(builder);
        // The same list object is shared, and it is null unless the builder was made from an
        // existing calibration area.
        this.cartesianPoints = builder.cartesianPoints;
    }

    /**
     * Calibration area builder.
     */
    public static final class CalibrationAreaBuilder extends
            CalibrationArea.Builder {

        public List<CartesianCoordinate> cartesianPoints;

        public CalibrationAreaBuilder(CalibrationAreaImpl calibrationArea) {
            super(calibrationArea);
            // Only this constructor fills cartesianPoints; withPoints passes Point values to the
            // parent and leaves this list untouched.
            this.cartesianPoints = calibrationArea.cartesianPoints;
        }

        /**
         * Constructor with the mandatory fields for a calibration area
         * creation.
         */
        public CalibrationAreaBuilder(String identifier, String name,
                String buildingIdentifier, String floorIdentifier) {
            super(identifier, name, buildingIdentifier, floorIdentifier);
        }

        public CalibrationAreaBuilder withPoints(
                List<Point> points) {
            super.points(points);

            return this;
        }

        public CalibrationAreaImpl createCalibrationArea() {
            return new CalibrationAreaImpl(this);
        }

        @Override
        public CalibrationArea build() {
            return createCalibrationArea();
        }

        /**
         * Returning this keeps chained calls on this builder so createCalibrationArea can still be
         * reached.
         */
        @Override
        public CalibrationArea.Builder points(List points) {
            super.points(points);

            return this;
        }

    }
}
