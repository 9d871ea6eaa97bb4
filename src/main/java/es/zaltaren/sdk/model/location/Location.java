package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.FloorResource;
import es.zaltaren.sdk.model.cartography.Point;

/**
 * Class which represents the current position of the device, whether it is the position of a user in a building, an
 * outdoor position (the device position on the map), or a virtual position. <br> The accuracy of the location is
 * also returned.
 */
public class Location implements FloorResource, Parcelable {

    private static final String TAG = Location.class.getSimpleName();

    /**
     * The name of the provider that generated this fix.
     */
    private String provider = "";
    /**
     * The unique id of the device that generated this fix.
     */
    private String deviceId = "";
    /**
     * The position of the user
     */
    private Point position = Point.EMPTY_INDOOR;
    /**
     * The quality of this location
     */
    private Quality quality = Quality.HIGH;
    /**
     * Estimated accuracy of this location.
     */
    private float accuracy;
    /**
     * The timestamp for when this location was generated
     */
    private long time;
    /**
     * Compass bearing of the user in cartesian coordinate space
     */
    private Angle cartesianBearing = Angle.EMPTY;
    /**
     * Compass bearing of the user
     */
    private Angle bearing = Angle.EMPTY;
    /**
     * The quality of the bearings
     */
    private Quality bearingQuality = Quality.LOW;

    /**
     * Builder fields left null keep the field defaults declared above, so a built Location never
     * holds a null provider, position, quality, bearing or device id. Time and accuracy are
     * primitives and are copied as they are.
     */
    private Location(Builder builder) {
        if (builder.provider != null) {
            this.provider = builder.provider;
        }
        this.time = builder.timestamp;
        if (builder.position != null) {
            this.position = builder.position;
        }
        if (builder.quality != null) {
            this.quality = builder.quality;
        }
        this.accuracy = builder.accuracy;
        if (builder.cartesianBearing != null) {
            this.cartesianBearing = builder.cartesianBearing;
        }
        if (builder.bearing != null) {
            this.bearing = builder.bearing;
        }
        if (builder.bearingQuality != null) {
            this.bearingQuality = builder.bearingQuality;
        }
        if (builder.deviceId != null) {
            this.deviceId = builder.deviceId;
        }
    }

    /**
     * @return the accuracy of this location.
     */
    public float getAccuracy() {
        return this.accuracy;
    }

    /**
     * @return compass bearing estimate.
     */
    public Angle getBearing() {
        return this.bearing;
    }

    public Quality getBearingQuality() {
        return this.bearingQuality;
    }

    /**
     * @return The id of the building in which the location occurs.
     */
    @Override
    public String getBuildingIdentifier() {
        return position.getBuildingIdentifier();
    }

    /**
     * @return compass bearing in cartesian coordinate space.
     */
    public Angle getCartesianBearing() {
        return this.cartesianBearing;
    }

    /**
     * @return cartesian coordinate of the user location.
     */
    public CartesianCoordinate getCartesianCoordinate() {
        return position.getCartesianCoordinate();
    }

    /**
     * @return global coordinate of the user location.
     */
    public Coordinate getCoordinate() {
        return position.getCoordinate();
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return The id of the floor in which the location occurs.
     */
    @Override
    public String getFloorIdentifier() {
        return position.getFloorIdentifier();
    }

    /**
     * @return the position of the user
     */
    public Point getPosition() {
        return position;
    }

    /**
     * @return the name of the provider that generated this fix
     */
    public String getProvider() {
        return provider;
    }

    public Quality getQuality() {
        return quality;
    }

    /**
     * @return the timestamp for when this location was generated.
     */
    public long getTime() {
        return time;
    }

    /**
     * @return true if the bearing field is set.
     */
    public boolean hasBearing() {
        // A bearing counts as present only if it differs from Angle.EMPTY by reference and its
        // quality is HIGH. An Angle with the same value as EMPTY but a different instance still
        // counts as set.
        return bearing != Angle.EMPTY && bearingQuality == Quality.HIGH;
    }

    /**
     * @return true if the cartesianBearing field is set.
     */
    public boolean hasCartesianBearing() {
        // This shares bearingQuality with hasBearing. Setting a LOW quality through
        // cartesianBearing(a, b, LOW) makes both checks false, even when both angles are set.
        return cartesianBearing != Angle.EMPTY && bearingQuality == Quality.HIGH;
    }

    /**
     * @return true if the location occurs within a building, and false otherwise.
     */
    public boolean isIndoor(){
        return position.isIndoor();
    }

    /**
     * @return false if the location occurs within a building, and true otherwise.
     */
    public boolean isOutdoor(){
        return position.isOutdoor();
    }

    @Override
    public String toString() {
        return "Location{" +
                "provider='" + provider + '\'' +
                ", deviceId=" + deviceId +
                ", timestamp=" + time +
                ", position=" + position +
                ", quality=" + quality +
                ", accuracy=" + accuracy +
                ", cartesianBearing=" + cartesianBearing +
                ", bearing=" + bearing +
                ", bearingQuality=" + bearingQuality +
                '}';
    }

    public enum Quality{
        HIGH,
        LOW,
    }

    /**
     * The builder allows to create a Location object without requiring the use of the constructor.
     */
    public static final class Builder {

        private Point position;
        private Quality quality;
        private float accuracy;
        private String provider;
        private long timestamp;
        private Angle cartesianBearing;
        private Angle bearing;
        private Quality bearingQuality;
        private String deviceId;

        /**
         * Provider and position are required and are checked up front. Quality, bearings and
         * device id stay null here and fall back to the Location defaults in build().
         */
        public Builder(long timestamp,
                String provider,
                Point position,
                float accuracy) {
            if (provider == null) throw new IllegalArgumentException("provider was null");
            if (position == null) throw new IllegalArgumentException("position was null");
            this.timestamp = timestamp;
            this.provider = provider;
            this.position = position;
            this.accuracy = accuracy;
        }

        /**
         * The position is copied through new Point(...), but the Angle and String fields are
         * shared by reference with the source location.
         */
        public Builder(Location location){
            this.deviceId = location.deviceId;
            this.timestamp = location.time;
            this.provider = location.provider;
            this.position = new Point(location.position);
            this.accuracy = location.accuracy;
            this.quality = location.quality;
            this.cartesianBearing = location.cartesianBearing;
            this.bearing = location.bearing;
            this.bearingQuality = location.bearingQuality;
        }

        /**
         * Setting only the plain bearing also forces bearingQuality to HIGH. The cartesian bearing
         * is left as it was.
         */
        public final Builder bearing(Angle bearing) {
            this.bearing = bearing;
            bearingQuality = Quality.HIGH;
            return this;
        }

        /**
         * This shortcut always marks both bearings as HIGH quality.
         */
        public final Builder cartesianBearing(Angle cartesianBearing, Angle bearing) {
            cartesianBearing(cartesianBearing, bearing, Quality.HIGH);
            return this;
        }

        /**
         * This overwrites both bearings and their quality together. Passing null for an angle
         * falls back to Angle.EMPTY in build().
         */
        public final Builder cartesianBearing(Angle cartesianBearing, Angle bearing, Quality
                quality) {
            this.cartesianBearing = cartesianBearing;
            this.bearing = bearing;
            this.bearingQuality = quality;
            return this;
        }

        public final Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Unlike the constructor, this setter accepts null. A null position becomes
         * Point.EMPTY_INDOOR on build.
         */
        public final Builder position(Point position) {
            this.position = position;
            return this;
        }

        public final Builder quality(Quality quality) {
            this.quality = quality;
            return this;
        }

        public final Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public final Location build() {
            return new Location(this);
        }
    }

    //
    //  ******* PARCELABLE IMPLEMENTATION *******
    //
    protected Location(Parcel in) {
        // The read order must match writeToParcel exactly: provider, deviceId, time, position,
        // quality, accuracy, cartesianBearing, bearing, bearingQuality.
        this.provider = in.readString();
        this.deviceId = in.readString();
        this.time = in.readLong();
        this.position = in.readParcelable(Point.class.getClassLoader());
        // Enums travel as their ordinal, with -1 meaning null. A -1 value keeps the field default
        // (HIGH for quality, LOW for bearingQuality). Reordering the Quality constants changes the
        // meaning of any parcel already written.
        int tmpQuality = in.readInt();
        if (tmpQuality != -1) {
            this.quality = Quality.values()[tmpQuality];
        }
        this.accuracy = in.readFloat();
        // Unlike the builder path, nothing here replaces null angles or a null position with the
        // EMPTY defaults.
        this.cartesianBearing = in.readParcelable(Angle.class.getClassLoader());
        this.bearing = in.readParcelable(Angle.class.getClassLoader());
        int tmpBearingQuality = in.readInt();
        if (tmpBearingQuality != -1) {
            this.bearingQuality = Quality.values()[tmpBearingQuality];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field written here must be read back in the same order by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.provider);
        dest.writeString(this.deviceId);
        dest.writeLong(this.time);
        dest.writeParcelable(this.position, flags);
        dest.writeInt(this.quality == null ? -1 : this.quality.ordinal());
        dest.writeFloat(this.accuracy);
        dest.writeParcelable(this.cartesianBearing, flags);
        dest.writeParcelable(this.bearing, flags);
        dest.writeInt(this.bearingQuality == null ? -1 : this.bearingQuality.ordinal());
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>
            () {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    /**
     * Bearings and position are compared with equals, while hasBearing compares by reference. Two
     * equal Locations can therefore differ in hasBearing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Location location = (Location) o;

        if (time != location.time) return false;
        if (quality != location.quality) return false;
        if (Float.compare(location.accuracy, accuracy) != 0) return false;
        if (provider != null ? !provider.equals(location.provider) : location.provider != null)
            return false;
        if (deviceId != null ? !deviceId.equals(location.deviceId) : location.deviceId != null)
            return false;
        if (position != null ? !position.equals(location.position) : location.position != null)
            return false;
        if (cartesianBearing != null ? !cartesianBearing.equals(location.cartesianBearing) :
                location.cartesianBearing != null)
            return false;
        if (bearing != null ? !bearing.equals(location.bearing) : location.bearing != null)
            return false;
        return bearingQuality == location.bearingQuality;

    }

    @Override
    public int hashCode() {
        int result = provider != null ? provider.hashCode() : 0;
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + (quality != null ? quality.hashCode() : 0);
        // The check treats +0.0f and -0.0f alike and hashes both to 0, even though Float.compare
        // in equals tells them apart. NaN is hashed through its bit pattern.
        result = 31 * result + (accuracy != +0.0f ? Float.floatToIntBits(accuracy) : 0);
        result = 31 * result + (cartesianBearing != null ? cartesianBearing.hashCode() : 0);
        result = 31 * result + (bearing != null ? bearing.hashCode() : 0);
        result = 31 * result + (bearingQuality != null ? bearingQuality.hashCode() : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        return result;
    }
}
