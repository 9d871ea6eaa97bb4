package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.BuildingResource;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;

public class Floor extends Resource implements Parcelable, BuildingResource {

    /**
     * This is the log tag.
     */
    private static final String TAG = Floor.class.getSimpleName();

    /**
     * The identifier of the building that contains this floor.
     */
    private String buildingIdentifier = "-1";
    /**
     * The name of the floor.
     */
    private String name = "";
    /**
     * The level of the floor. Might be negative.
     * A floor located below the earth's ground level would have a level with a negative value.
     *
     * @see #getFloor()
     */
    private int level = 0;

    /**
     * The floor number. Might be negative.
     * A floor located below the earth's ground level would have a floor number with a negative value.
     */
    private int floor = 0;

    /**
     * The number of pixels per meter of the floor map.
     */
    private double scale = 1.0;

    /**
     * The elevation above sea level of the floor, in meters.
     */
    private double altitude = 0.0;

    /**
     * The URL of the floor map.
     */
    private URL mapUrl = URL.EMPTY;

    /**
     * Fields are read in the same order writeToParcel writes them, after the Resource fields; any
     * change to one side must be mirrored in the other or every later field is misread.
     */
    protected Floor(Parcel in) {
        super(in);
        buildingIdentifier = in.readString();
        name = in.readString();
        level = in.readInt();
        floor = in.readInt();
        scale = in.readDouble();
        altitude = in.readDouble();
        mapUrl = in.readParcelable(URL.class.getClassLoader());
    }

    public static final Creator<Floor> CREATOR = new Creator<Floor>() {
        @Override
        public Floor createFromParcel(Parcel in) {
            return new Floor(in);
        }

        @Override
        public Floor[] newArray(int size) {
            return new Floor[size];
        }
    };

    /**
     * Returns the elevation above sea level of the floor, in meters.
     */
    public double getAltitude() {
        return altitude;
    }

    @Override
    public String getBuildingIdentifier() {
        return this.buildingIdentifier;
    }

    /** Returns the floor number of this floor.
     * Might be negative, i.e -1 means the first floor below ground.
     *
     * @return the building floor
     */
    public int getFloor() {
        return this.floor;
    }

    /**
     *
     * @deprecated Use {@link #getFloor()} instead.
     *
     * @see #getFloor()
     * @return the level number of this floor.
     */
    @Deprecated
    public int getLevel() {
        return getFloor();
    }

    /**
     * The URL of the floor map.
     */
    public URL getMapUrl() {
        return mapUrl;
    }

    /**
     * Returns the name of the floor.
     */
    public String getName() {
        return this.name;
    }

    /**
     * The number of pixels per meter of the floor map.
     */
    public double getScale() {
        return scale;
    }

    /**
     * This is not meant to be instantiated directly. For creating a new floor,
     * please use {@link Floor.Builder}.
     */
    private Floor(Builder builder) {
        // Only builder values that were set replace the field defaults, so an unset building
        // identifier stays "-1", an unset name stays empty and an unset scale stays 1.0.
        super(builder);
        if (builder.buildingIdentifier != null) buildingIdentifier = builder.buildingIdentifier;
        if (builder.name != null) name = builder.name;
        if (builder.level != null) level = builder.level;
        if (builder.floor != null) floor = builder.floor;
        if (builder.scale != null) scale = builder.scale;
        if (builder.altitude != null) altitude = builder.altitude;
        if (builder.mapUrl != null) mapUrl = builder.mapUrl;
    }

    /**
     * Every field is boxed so that null can mean "not set" and the Floor defaults survive; a
     * primitive would silently overwrite them with 0.
     */
    public static final class Builder extends Resource.Builder<Builder> {

        private String buildingIdentifier;
        private String name;
        private Integer level;
        private Integer floor;
        private Double scale;
        private Double altitude;
        private URL mapUrl;

        public Builder() {
            super();
        }

        /**
         * Copies all fields, so building from a copied builder gives an object equal to the source
         * unless a setter is called afterwards.
         */
        public Builder(Floor floor) {
            super(floor);
            buildingIdentifier = floor.buildingIdentifier;
            name = floor.name;
            level = floor.level;
            this.floor = floor.floor;
            altitude = floor.altitude;
            scale = floor.scale;
            mapUrl = floor.mapUrl;
        }


        /**
         * Sets the elevation above sea level of the floor, in meters.
         */
        public final Floor.Builder altitude(double altitude) {
            this.altitude = altitude;
            return this;
        }

        /**
         * Builds the floor.
         * @return a new floor
         */
        public final Floor build() {
            return new Floor(this);
        }


        public final Builder buildingIdentifier(String buildingIdentifier) {
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        /**
         * Sets the floor number of the floor. Could be negative below-ground floors.
         */
        public final Floor.Builder floor(int floor) {
            this.floor = floor;
            return this;
        }

        /**
         * Sets the level number of the floor. Could be negative below-ground levels.
         * @deprecated Use {@link #floor(int)} instead.
         */
        @Deprecated
        public final Floor.Builder level(int level) {
            // The deprecated level setter also sets floor, so getFloor and the deprecated getLevel
            // agree when this setter is used; floor(int) alone leaves level unchanged.
            this.level = level;
            this.floor = level;
            return this;
        }

        /**
         * Sets the URL of the floor map.
         */
        public final Floor.Builder mapUrl(URL mapUrl) {
            this.mapUrl = mapUrl;
            return this;
        }

        /**
         * Sets the name, or identifier, of the floor.
         */
        public final Floor.Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Sets the number of pixels per meter of the floor map.
         */
        public final Floor.Builder scale(double scale) {
            this.scale = scale;
            return this;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Floor floor1 = (Floor) o;

        // Both level and floor take part in equality, so two floors built with floor(int) and
        // level(int) for the same number can differ in level and compare unequal.
        if (level != floor1.level) return false;
        if (floor != floor1.floor) return false;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // the doubleToLongBits use in hashCode.
        if (Double.compare(floor1.scale, scale) != 0) return false;
        if (Double.compare(floor1.altitude, altitude) != 0) return false;
        if (buildingIdentifier != null ? !buildingIdentifier.equals(floor1.buildingIdentifier) : floor1.buildingIdentifier != null)
            return false;
        if (name != null ? !name.equals(floor1.name) : floor1.name != null) return false;
        return mapUrl != null ? mapUrl.equals(floor1.mapUrl) : floor1.mapUrl == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, in a 31-multiplier chain, so equal floors always
        // hash alike.
        int result = super.hashCode();
        result = 31 * result + (buildingIdentifier != null ? buildingIdentifier.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + level;
        result = 31 * result + floor;
        long temp;
        temp = Double.doubleToLongBits(scale);
        // Folds the 64-bit pattern into 32 bits by XOR of the high and low halves, as
        // Double.hashCode does.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(altitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (mapUrl != null ? mapUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Floor{" +
                "buildingIdentifier='" + buildingIdentifier + '\'' +
                ", name='" + name + '\'' +
                ", floor=" + floor +
                ", scale=" + scale +
                ", altitude=" + altitude +
                ", mapUrl=" + mapUrl +
                '}';
    }

    @Override
    @SuppressWarnings("RedundantCast")
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly: Resource fields, then strings,
        // ints, doubles and the map URL.
        super.writeToParcel(dest, flags);
        dest.writeString(buildingIdentifier);
        dest.writeString(name);
        dest.writeInt(level);
        dest.writeInt(floor);
        dest.writeDouble(scale);
        dest.writeDouble(altitude);
        dest.writeParcelable(mapUrl, flags);
    }
}
