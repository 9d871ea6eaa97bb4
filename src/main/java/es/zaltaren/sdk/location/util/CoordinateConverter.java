package es.zaltaren.sdk.location.util;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

/**
 * <p>
 * Utility class to convert between cartesian and spherical/geodesic coordinates. Note that this
 * class does not convert dimensions/sizes, only geo coordinates.
 * </p>
 *
 * @see es.zaltaren.sdk.model.location.CartesianCoordinate
 * @see es.zaltaren.sdk.model.location.Coordinate
 */
public class CoordinateConverter implements Parcelable {

    private static final String TAG = CoordinateConverter.class.getSimpleName();

    public static final Creator<CoordinateConverter> CREATOR = new Creator<CoordinateConverter>() {
        @Override
        public CoordinateConverter createFromParcel(Parcel in) {
            return new CoordinateConverter(in);
        }

        @Override
        public CoordinateConverter[] newArray(int size) {
            return new CoordinateConverter[size];
        }
    };

    private Dimensions dimensions = Dimensions.EMPTY;
    private Coordinate center = Coordinate.EMPTY;
    private Angle rotation = Angle.EMPTY;
    private CartesianCoordinate cartesianCenter;
    private LocalProjection projection;

    private Matrix matrix;

    protected CoordinateConverter(Parcel in) {
        dimensions = in.readParcelable(Dimensions.class.getClassLoader());
        center = in.readParcelable(Coordinate.class.getClassLoader());
        rotation = in.readParcelable(Angle.class.getClassLoader());
        cartesianCenter = in.readParcelable(CartesianCoordinate.class.getClassLoader());
        matrix = null;
        // The parcel carries no projection, so it is rebuilt from the restored dimensions and
        // center; the stored cartesianCenter is read back rather than recomputed.
        projection = new LocalProjection(dimensions , center);
    }

    /**
     * Constructs a new instance of this class.
     *
     * @param dimensions The size of the map. The cartesian coordinates that can be obtained in
     *                   this class will have the width and height of those dimensions.
     * @param center     The center point of the map. It will be converted to a cartesian coordinate
     *                   in the center of the cartesian space of this class.
     */
    public CoordinateConverter(Dimensions dimensions , Coordinate center) {
        this(dimensions , center , Angle.EMPTY);
    }

    /**
     * Constructs a new instance of this class.
     *
     * @param dimensions The size of the map. The cartesian coordinates that can be obtained in
     *                   this class will have the width and height of those dimensions.
     * @param center     The center point of the map. It will be converted to a cartesian coordinate
     *                   in the center of the cartesian space of this class.
     * @param rotation   An angle to rotate the coordinate points. The rotation point is the center
     *                   coordinate.
     */
    public CoordinateConverter(Dimensions dimensions , Coordinate center , Angle rotation) {
        if (dimensions == null) {
            throw new IllegalArgumentException("dimensions was null");
        }
        if (center == null) {
            throw new IllegalArgumentException("center was null");
        }
        if (rotation == null) {
            throw new IllegalArgumentException("rotation was null");
        }
        this.dimensions = dimensions;

        this.center = center;
        this.rotation = rotation;
        projection = new LocalProjection(dimensions , center);
        // The center is projected without rotation, so it is the pivot for every later rotation
        // and stays fixed under it. With a 100 x 60 map, the center lands near (50, 30).
        cartesianCenter = projection.project(center);
    }

    private synchronized Matrix getMatrix() {
        if (matrix == null) {
            matrix = new Matrix();
        }
        return matrix;
    }

    private CartesianCoordinate rotatePoint(
        CartesianCoordinate cartesianCoordinate , double rad) {
        // The matrix is created once and shared, and reset and setRotate overwrite its whole state
        // on each call. Two calls running at the same time on one instance would interfere with
        // each other, because only the lazy creation is synchronized.
        Matrix matrix = this.matrix != null ? this.matrix : getMatrix();
        matrix.reset();
        // Matrix takes degrees and floats, so precision drops to float here, both for the angle
        // and for the point coordinates below.
        matrix.setRotate(
            (float) Math.toDegrees(rad) ,
            (float) cartesianCenter.getX() ,
            (float) cartesianCenter.getY()
        );
        float[] pointArray = new float[] {
            (float) cartesianCoordinate.getX() ,
            (float) cartesianCoordinate.getY()
        };
        matrix.mapPoints(pointArray);

        return new CartesianCoordinate(pointArray[0] , pointArray[1]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CoordinateConverter that = (CoordinateConverter) o;

        if (dimensions != null ? !dimensions.equals(that.dimensions) : that.dimensions != null) {
            return false;
        }
        if (center != null ? !center.equals(that.center) : that.center != null) return false;
        if (rotation != null ? !rotation.equals(that.rotation) : that.rotation != null) return false;
        return cartesianCenter != null ? cartesianCenter.equals(that.cartesianCenter) :
            that.cartesianCenter == null;
    }

    @Override
    public int hashCode() {
        int result = dimensions != null ? dimensions.hashCode() : 0;
        result = 31 * result + (center != null ? center.hashCode() : 0);
        result = 31 * result + (rotation != null ? rotation.hashCode() : 0);
        result = 31 * result + (cartesianCenter != null ? cartesianCenter.hashCode() : 0);
        return result;
    }

    /**
     * This method converts an given angle into cartesian space. To do so, it
     * subtracts the given (spherical/geodesic) angle from the CoordinateConverter angle.
     *
     * @param angle The spherical/geodesic angle to be converted.
     * @return The converted cartesian angle.
     * @see Angle
     */
    public Angle toAngle(Angle angle) {
        // Java's % keeps the sign of the dividend, so 360 is added before a second modulo to bring
        // the result into [0, 360). For example, rotation 10 and angle 50 give -40, which becomes
        // 320.
        return Angle.fromDegrees(((((rotation.degrees() - angle.degrees()) % 360.0) + 360.0)
            % 360.0));
    }

    /**
     * Converts the given spherical/geodesic coordinate to a cartesian coordinate.
     *
     * @param coordinate the coordinate to transform
     * @return The converted cartesian coordinate.
     */
    public CartesianCoordinate toCartesianCoordinate(Coordinate coordinate) {
        if (coordinate == null) {
            throw new IllegalArgumentException("coordinate was null");
        }
        CartesianCoordinate cartesianCoordinate = projection.project(coordinate);
        // The point is projected first and then rotated about the cartesian center. toCoordinate
        // reverses these two steps in the opposite order.
        cartesianCoordinate = rotatePoint(cartesianCoordinate , rotation.radians());

        return cartesianCoordinate;
    }

    /**
     * This method converts an given cartesian coordinate into WGS84 coordinates.
     * It does not "fix" the coordinate if it is outside the map.
     *
     * @param fromCartesianCoordinate The cartesian coordinate to convert.
     * @return The given coordinate converted to WGS84.
     * @see Coordinate
     * @see CartesianCoordinate
     */
    public Coordinate toCoordinate(CartesianCoordinate fromCartesianCoordinate) {
        if (fromCartesianCoordinate == null) {
            throw new IllegalArgumentException("fromCartesianCoordinate was null");
        }
        // The negated angle undoes the rotation applied in toCartesianCoordinate, before the
        // projection is inverted by hand below.
        CartesianCoordinate cartesianCoordinate =
            rotatePoint(fromCartesianCoordinate , -rotation.radians());
        // These lines are the inverse of LocalProjection.project and use the same per-degree
        // scales, so a round trip returns the input up to float rounding.
        double lat = projection.originLatitude + cartesianCoordinate.getY() /
            projection.metersPerLatDegree;
        double lng = projection.originLongitude + cartesianCoordinate.getX() /
            projection.metersPerLngDegree;

        return new Coordinate(lat , lng);
    }

    @Override
    public void writeToParcel(Parcel dest , int flags) {
        // The order here must match the parcel constructor: dimensions, center, rotation, then
        // cartesianCenter.
        dest.writeParcelable(dimensions, flags);
        dest.writeParcelable(center, flags);
        dest.writeParcelable(rotation, flags);
        dest.writeParcelable(cartesianCenter, flags);
    }

    /**
     * Projects geodesic coordinates to meters relative to the lower-left corner of the map.
     */
    private final static class LocalProjection {

        double originLatitude;
        double originLongitude;
        double metersPerLatDegree;
        double metersPerLngDegree;

        private static double latTerm0 = 111132.92;
        private static double latTerm1 = -559.82;
        private static double latTerm2 = 1.175;
        private static double latTerm3 = -0.0023;

        private static double lngTerm0 = 111412.84;
        private static double lngTerm1 = -93.5;
        private static double lngTerm2 = 0.118;

        private LocalProjection(
            Dimensions dimensions , Coordinate localOriginCoordinate) {

            double originLatRad = Math.toRadians(localOriginCoordinate.getLatitude());

            // Meters per degree of latitude and longitude are series in cosines of multiples of
            // the center latitude. They are computed once at the center and used as constants over
            // the whole map.
            metersPerLatDegree = latTerm0
                + latTerm1 * Math.cos(2 * originLatRad)
                + latTerm2 * Math.cos(4 * originLatRad)
                + latTerm3 * Math.cos(6 * originLatRad);

            metersPerLngDegree = lngTerm0 * Math.cos(originLatRad)
                + lngTerm1 * Math.cos(3 * originLatRad)
                + lngTerm2 * Math.cos(5 * originLatRad);

            // Half of the map height is converted to degrees, which shifts the origin from the
            // center to the lower edge.
            double latExtension = (dimensions.getHeight() / 2d) / metersPerLatDegree;

            originLatitude = localOriginCoordinate.getLatitude() - latExtension;

            // Half of the map width is converted to degrees to find the left edge. This value is
            // passed to Math.cos as it is.
            double lngExtension = (dimensions.getWidth() / 2d) /
                (metersPerLngDegree * Math.cos(latExtension));

            originLongitude = localOriginCoordinate.getLongitude() - lngExtension;
        }

        public final CartesianCoordinate project(Coordinate coordinate) {
            // x grows with longitude and y grows with latitude, both in meters from the lower-left
            // origin.
            double x = (coordinate.getLongitude() - originLongitude) * metersPerLngDegree;
            double y = (coordinate.getLatitude() - originLatitude) * metersPerLatDegree;

            return new CartesianCoordinate(x , y);
        }
    }
}
