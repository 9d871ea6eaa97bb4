/*
 * Describes a named calibration area on one floor of one building, together with an ordered list
 * of Points. The four identifiers are final, and no setter exists for any field. A Builder takes
 * the identifiers up front and the points optionally, or starts from an existing area. equals and
 * hashCode cover all five fields, and the Parcel pair round-trips them in a fixed order.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CalibrationArea implements Parcelable {

    private final String calibrationIdentifier;
    private final String name;
    private final String floorIdentifier;
    private final String buildingIdentifier;
    /**
     * May be null, because the builder leaves it null unless points is called. The list is stored
     * as the same reference the builder held.
     */
    private List<Point> points;

    protected CalibrationArea(Builder b) {
        calibrationIdentifier = b.calibrationIdentifier;
        name = b.name;
        floorIdentifier = b.floorIdentifier;
        buildingIdentifier = b.buildingIdentifier;
        points = b.points;

    }

    public String getCalibrationIdentifier() {
        return calibrationIdentifier;
    }

    public String getName() {
        return name;
    }

    public String getFloorIdentifier() {
        return floorIdentifier;
    }

    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    public List<Point> getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "CalibrationArea{" +
                "calibrationIdentifier=" + calibrationIdentifier +
                ", name='" + name + '\'' +
                ", floorIdentifier=" + floorIdentifier +
                ", buildingIdentifier=" + buildingIdentifier +
                ", points=" + points +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        CalibrationArea other = (CalibrationArea) obj;

        // Each field is compared null-safely. points uses List.equals, so two areas with the same
        // points in a different order are unequal.
        if (calibrationIdentifier != null ? !calibrationIdentifier.equals(other.calibrationIdentifier) : other.calibrationIdentifier != null) return false;
        if (name != null ? !name.equals(other.name) : other.name != null) return false;
        if (floorIdentifier != null ? !floorIdentifier.equals(other.floorIdentifier) : other.floorIdentifier != null) return false;
        if (buildingIdentifier != null ? !buildingIdentifier.equals(other.buildingIdentifier) : other.buildingIdentifier != null) return false;
        return points != null ? points.equals(other.points) : other.points == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields as equals with the 31 multiplier, so equal areas hash alike.
        int result = calibrationIdentifier != null ? calibrationIdentifier.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (floorIdentifier != null ? floorIdentifier.hashCode() : 0);
        result = 31 * result + (buildingIdentifier != null ? buildingIdentifier.hashCode() : 0);
        result = 31 * result + (points != null ? points.hashCode() : 0);
        return result;
    }

    public static class Builder {
        private final String calibrationIdentifier;
        private final String name;
        private final String floorIdentifier;
        private final String buildingIdentifier;
        private List<Point> points;

        /**
         * Copies the identifiers and reuses the same points list, unless points is called again
         * before build.
         */
        public Builder(CalibrationArea area) {
            calibrationIdentifier = area.calibrationIdentifier;
            name = area.name;
            floorIdentifier = area.floorIdentifier;
            buildingIdentifier = area.buildingIdentifier;
            points = area.points;
        }

        /**
         * The identifiers are required here and cannot change afterwards, since the builder's
         * fields are final. Only points can be set later.
         */
        public Builder(String calibrationIdentifier, String name, String floorIdentifier, String buildingIdentifier) {
            this.calibrationIdentifier = calibrationIdentifier;
            this.name = name;
            this.floorIdentifier = floorIdentifier;
            this.buildingIdentifier = buildingIdentifier;
        }

        public Builder points(List<Point> points) {
            this.points = points;
            return  this;
        }

        public CalibrationArea build() {
            return new CalibrationArea(this);
        }
    }

    /**
     * Reads in the order writeToParcel writes. createTypedArrayList rebuilds each element with
     * Point.CREATOR, and a null list written by writeTypedList comes back as null.
     */
    protected CalibrationArea(Parcel in) {
        calibrationIdentifier = in.readString();
        name = in.readString();
        floorIdentifier = in.readString();
        buildingIdentifier = in.readString();
        points = in.createTypedArrayList(Point.CREATOR);
    }

    /**
     * Android finds this field by name to rebuild an area from a Parcel.
     */
    public static final Creator<CalibrationArea> CREATOR = new Creator<CalibrationArea>() {
        @Override
        public CalibrationArea createFromParcel(Parcel in) {
            return new CalibrationArea(in);
        }

        @Override
        public CalibrationArea[] newArray(int size) {
            return new CalibrationArea[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(calibrationIdentifier);
        dest.writeString(name);
        dest.writeString(floorIdentifier);
        dest.writeString(buildingIdentifier);
        // Writes the list length and then each Point through its own writeToParcel, matching
        // createTypedArrayList on the read side.
        dest.writeTypedList(points);
    }
}
