/*
 * Deprecated adapter that exposes a wrapped Building through an older accessor style, delegating
 * most getters to it. Each constructor builds a CoordinateConverter from the building's
 * dimensions, center and rotation, and toEarthAngle, toEarthCoordinates, toMetricCoordinates and
 * distanceTo use it to move between geographic coordinates and a metric plane. Only the Building
 * goes into a Parcel; the converter is rebuilt on reading, so it matches the unparcelled building.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.communication.parsers.DateParsers;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Bounds;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.utils.helpers.PointHull;
import es.zaltaren.sdk.utils.filter.Filterable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class ZaltarenBuilding implements Parcelable, Filterable {

    public static final Creator<ZaltarenBuilding> CREATOR = new Creator<ZaltarenBuilding>() {
        @Override public ZaltarenBuilding createFromParcel(Parcel in) {
            return new ZaltarenBuilding(in);
        }

        @Override public ZaltarenBuilding[] newArray(int size) {
            return new ZaltarenBuilding[size];
        }
    };
    private Building building;
    private CoordinateConverter converter;

    /**
     * Wraps a Building created with the builder's defaults, and derives the converter from that
     * building.
     */
    @Deprecated
    public ZaltarenBuilding() {
        building = new Building.Builder().build();
        converter = new CoordinateConverter(
                building.getDimensions(),
                building.getCenter(),
                building.getRotation()
        );
    }

    /**
     * Reads the Building written by writeToParcel and recreates the converter from it, since the
     * converter itself is never parcelled.
     */
    private ZaltarenBuilding(Parcel in) {
        building = in.readParcelable(Building.class.getClassLoader());
        converter = new CoordinateConverter(
            building.getDimensions(),
            building.getCenter(),
            building.getRotation()
        );
    }

    @Deprecated
    public ZaltarenBuilding(Building building) {
        this.building = building;
        converter = new CoordinateConverter(
            this.building.getDimensions(),
            this.building.getCenter(),
            this.building.getRotation()
        );
    }

    /**
     * Points here carry longitude in x and latitude in y, the convention shared by
     * getDrawingPoints and toEarthCoordinates.
     */
    private static Point2f coordinateToPoint(Coordinate coordinate) {
        return new Point2f(coordinate.getLongitude(), coordinate.getLatitude());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns 0 when the point maps inside the metric rectangle from (0,0) to (width,height);
     * otherwise it measures to the corner that PointHull.closestCorner picks from the four. If
     * that is the nearest corner, a point mapped to (13,24) in a 10 by 20 building gives 5.
     */
    public float distanceTo(double longitude, double latitude) {
        Dimensions metricBuildingDrawingDimensions = building.getDimensions();
        double w = metricBuildingDrawingDimensions.getWidth();
        double h = metricBuildingDrawingDimensions.getHeight();
        Point2f metricCoordinates = toMetricCoordinates(longitude, latitude);
        boolean outsideBounds =
            metricCoordinates.getX() > w || metricCoordinates.getY() > h ||
                metricCoordinates.getX() < 0 || metricCoordinates.getY() < 0;
        if (!outsideBounds) {
            return 0;
        }

        Point2f metricLocation = toMetricCoordinates(longitude, latitude);
        Dimensions metricVenueDrawingDimension = building.getDimensions();
        double width = metricVenueDrawingDimension.getWidth();
        double height = metricVenueDrawingDimension.getHeight();
        List<Point2f> borders = new ArrayList<Point2f>();
        borders.add(new Point2f(0, 0));
        borders.add(new Point2f(width, 0));
        borders.add(new Point2f(0, height));
        borders.add(new Point2f(width, height));
        Point2f closest = PointHull.closestCorner(borders, metricLocation);
        return closest.distanceTo(metricLocation);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenBuilding that = (ZaltarenBuilding) o;

        // Equality depends only on the wrapped Building; the converter is derived from it.
        return building.equals(that.building);
    }

    @Deprecated
    public String getAddress() {
        return building.getAddress();
    }

    @Override
    public HashMap<String, String> getCustomFields() {
        // Returns a fresh HashMap on each call, so callers such as Filter can read or change it
        // without touching the Building's own map.
        return new HashMap<>(building.getCustomFields());
    }

    @Deprecated
    public String getCustomId() {
        // Reads the "custom_id" entry straight from the Building's map; a missing key yields null.
        return building.getCustomFields().get("custom_id");
    }

    @Deprecated
    public Point2f[] getDrawingPoints() {
        Bounds bounds = building.getBounds();
        // Order is south-west, north-east, north-west, south-east.
        return new Point2f[] {
            coordinateToPoint(bounds.getSouthWest()),
            coordinateToPoint(bounds.getNorthEast()),
            coordinateToPoint(bounds.getNorthWest()),
            coordinateToPoint(bounds.getSouthEast()),
        };
    }

    @Deprecated
    public double getHeight() {
        return building.getDimensions().getHeight();
    }

    @Deprecated
    public int getId() {
        // Returns 0 for an identifier of "-1" or for a null, non-numeric or out-of-int-range one,
        // because Integer.valueOf throws NumberFormatException for those and it is swallowed; "42"
        // gives 42.
        int id = 0;
        try {
            if (!"-1".equals(building.getIdentifier())) {
                id = Integer.valueOf(building.getIdentifier());
            }
        } catch (NumberFormatException ignored) {}

        return id;
    }

    @Deprecated
    public String getInfo() {
        return building.getInfoHtml();
    }

    @Deprecated
    public String getLastupdated() {
        return DateParsers.DateFormatter.format(building.getUpdatedAt());
    }

    @Deprecated
    public double getLatitud() {
        return building.getCenter().getLatitude();
    }

    @Deprecated
    public double getLongitud() {
        return building.getCenter().getLongitude();
    }

    @Deprecated
    public String getName() {
        return building.getName();
    }

    @Deprecated
    public String getPicture_thumb_url() {
        return building.getPictureThumbUrl().getValue();
    }

    @Deprecated
    public String getPicture_url() {
        return building.getPictureUrl().getValue();
    }

    @Deprecated
    public double getRotation() {
        // Reported in radians, while toEarthAngle takes and returns degrees.
        return building.getRotation().radians();
    }

    @Deprecated
    public double getWidth() {
        return building.getDimensions().getWidth();
    }

    @Deprecated
    public Building getWrapped() {
        return building;
    }

    public boolean isValidURL() {
        return false;
    }

    /**
     * Built from getId, so it is "0" whenever the identifier is "-1" or does not parse.
     */
    public String modelName() {
        return String.valueOf(getId());
    }

    @Deprecated
    public double toEarthAngle(float degrees) {
        return converter.toAngle(Angle.fromDegrees(degrees)).degrees();
    }

    @Deprecated
    public Point2f toEarthCoordinates(double localX, double localY) {
        Coordinate coordinate = converter.toCoordinate(new CartesianCoordinate(localX, localY));
        return coordinateToPoint(coordinate);
    }

    @Deprecated
    public Point2f toMetricCoordinates(double longitude, double latitude) {
        // Coordinate takes latitude first while this method takes longitude first; the swap keeps
        // the result in the x-as-longitude convention used throughout.
        CartesianCoordinate cartesianCoordinate = converter.toCartesianCoordinate(new Coordinate(latitude, longitude));
        return new Point2f(cartesianCoordinate.getX(), cartesianCoordinate.getY());
    }

    @Override
    public String toString() {
        return "ZaltarenBuilding{" +
            "wrapped=" + building +
            '}';
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        // Only the Building is written; the Parcel constructor must read it back as its single
        // value.
        out.writeParcelable(building, flags);
    }

    public String zipModelName() {
        return "";
    }
}
