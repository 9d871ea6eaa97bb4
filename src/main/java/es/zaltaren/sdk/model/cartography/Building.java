/*
 * Holds a building's cartography record on top of the fields Resource keeps: identity strings, a
 * geographic center, a rotation, planar dimensions and picture URLs. Instances come from the
 * nested Builder, which replaces any unset or null value with the defaults declared below, or from
 * a Parcel, which restores the fields in the order writeToParcel writes them after the Resource
 * part. getBounds and getBoundsRotated convert the four corners of the dimensions rectangle into
 * geographic coordinates. routePointsForDevice reads a per-device route out of a JSON custom
 * field.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Bounds;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Building extends Resource implements Parcelable {

    private final static String className = Building.class.getSimpleName();

    /**
     * A Building made by the Builder never holds null in these fields, because a null builder
     * value keeps the default shown here.
     */
    private String userIdentifier = "-1";
    private String name = "";
    private String address = "";
    private String infoHtml = "";
    private Coordinate center = Coordinate.EMPTY;
    private Angle rotation = Angle.EMPTY;
    private Dimensions dimensions = Dimensions.EMPTY;
    private URL pictureUrl = URL.EMPTY;
    private URL pictureThumbUrl = URL.EMPTY;

    /**
     * super(builder) runs first so the Resource fields are set. Each later check keeps the field's
     * default when the builder value is null, so passing null to a builder setter gives the
     * default rather than storing null.
     */
    protected Building(Builder builder) {
        super(builder);
        if (builder.userIdentifier != null) userIdentifier = builder.userIdentifier;
        if (builder.name != null) name = builder.name;
        if (builder.address != null) address = builder.address;
        if (builder.infoHtml != null) infoHtml = builder.infoHtml;
        if (builder.center != null) center = builder.center;
        if (builder.rotation != null) rotation = builder.rotation;
        if (builder.dimensions != null) dimensions = builder.dimensions;
        if (builder.pictureUrl != null) pictureUrl = builder.pictureUrl;
        if (builder.pictureThumbUrl != null) pictureThumbUrl = builder.pictureThumbUrl;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getInfoHtml() {
        return infoHtml;
    }

    public Coordinate getCenter() {
        return center;
    }

    public Angle getRotation() {
        return rotation;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }

    public URL getPictureUrl() {
        return pictureUrl;
    }

    public URL getPictureThumbUrl() {
        return pictureThumbUrl;
    }

    /**
     * Converts each corner with a CoordinateConverter made from dimensions and center only, so
     * rotation plays no part. The corners go in the order (0,0), (w,h), (0,h), (w,0). For
     * dimensions 40 by 20 that is (0,0), (40,20), (0,20), (40,0). Each call builds a new converter
     * and a new Bounds.
     */
    public Bounds getBounds() {
        final CoordinateConverter coordinateConverter = new CoordinateConverter(this.dimensions, this.center);
        CartesianCoordinate cartesianCoordinateClockwise0 = new CartesianCoordinate(0, 0);
        CartesianCoordinate cartesianCoordinateClockwise1 = new CartesianCoordinate(dimensions.getWidth(), dimensions.getHeight());
        CartesianCoordinate cartesianCoordinateClockwise2 = new CartesianCoordinate(0, dimensions.getHeight());
        CartesianCoordinate cartesianCoordinateClockwise3 = new CartesianCoordinate(dimensions.getWidth(), 0);
        return new Bounds(
                coordinateConverter.toCoordinate(cartesianCoordinateClockwise0),
                coordinateConverter.toCoordinate(cartesianCoordinateClockwise1),
                coordinateConverter.toCoordinate(cartesianCoordinateClockwise2),
                coordinateConverter.toCoordinate(cartesianCoordinateClockwise3)
        );
    }

    /**
     * Uses the same corners in the same order as getBounds, but the converter also receives
     * rotation. The two methods differ only in that argument.
     */
    public Bounds getBoundsRotated() {
        final CoordinateConverter coordinateConverter = new CoordinateConverter(this.dimensions, this.center, this.rotation);
        CartesianCoordinate cartesianCoordinateClockwise0 = new CartesianCoordinate(0, 0);
        CartesianCoordinate cartesianCoordinateClockwise1 = new CartesianCoordinate(dimensions.getWidth(), dimensions.getHeight());
        CartesianCoordinate cartesianCoordinateClockwise2 = new CartesianCoordinate(0, dimensions.getHeight());
        CartesianCoordinate cartesianCoordinateClockwise3 = new CartesianCoordinate(dimensions.getWidth(), 0);
        return new Bounds(
                coordinateConverter.toCoordinate(cartesianCoordinateClockwise0),
                coordinateConverter.toCoordinate(cartesianCoordinateClockwise1),
                coordinateConverter.toCoordinate(cartesianCoordinateClockwise2),
                coordinateConverter.toCoordinate(cartesianCoordinateClockwise3)
        );
    }


    @Override
    public String toString() {
        // super.toString is appended after the closing brace, so the Resource fields print last.
        return "Building{" +
                "userIdentifier='" + userIdentifier + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", infoHtml='" + infoHtml + '\'' +
                ", center=" + center +
                ", rotation=" + rotation +
                ", dimensions=" + dimensions +
                ", pictureUrl=" + pictureUrl +
                ", pictureThumbUrl=" + pictureThumbUrl +
                "} " + super.toString();
    }

    @Override
    public int hashCode() {
        // Starts from the Resource hash and folds in each field with the 31 multiplier, over the
        // same fields equals compares. Objects that are equal therefore hash alike.
        int result = super.hashCode();
        result = 31 * result + (userIdentifier != null ? userIdentifier.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (infoHtml != null ? infoHtml.hashCode() : 0);
        result = 31 * result + (center != null ? center.hashCode() : 0);
        result = 31 * result + (rotation != null ? rotation.hashCode() : 0);
        result = 31 * result + (dimensions != null ? dimensions.hashCode() : 0);
        result = 31 * result + (pictureUrl != null ? pictureUrl.hashCode() : 0);
        result = 31 * result + (pictureThumbUrl != null ? pictureThumbUrl.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match rather than instanceof, so an instance of a subclass never
        // equals a plain Building. super.equals then compares the Resource fields before any
        // building field is checked.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }

        Building other = (Building) obj;
        if (userIdentifier != null ? !userIdentifier.equals(other.userIdentifier) : other.userIdentifier != null)
            return false;
        if (name != null ? !name.equals(other.name) : other.name != null) return false;
        if (address != null ? !address.equals(other.address) : other.address != null) return false;
        if (infoHtml != null ? !infoHtml.equals(other.infoHtml) : other.infoHtml != null)
            return false;
        if (center != null ? !center.equals(other.center) : other.center != null) return false;
        if (rotation != null ? !rotation.equals(other.rotation) : other.rotation != null)
            return false;
        if (dimensions != null ? !dimensions.equals(other.dimensions) : other.dimensions != null)
            return false;
        if (pictureUrl != null ? !pictureUrl.equals(other.pictureUrl) : other.pictureUrl != null)
            return false;
        return pictureThumbUrl != null ? pictureThumbUrl.equals(other.pictureThumbUrl) : other.pictureThumbUrl == null;
    }

    /**
     * Every field starts null, and Building's constructor replaces each null with its default. A
     * bare new Builder().build() therefore yields an all-default Building.
     */
    public static class Builder extends Resource.Builder<Builder> {
        private String userIdentifier;
        private String name;
        private String address;
        private String infoHtml;
        private Coordinate center;
        private Angle rotation;
        private Dimensions dimensions;
        private URL pictureUrl;
        private URL pictureThumbUrl;

        public Builder() {
        }

        /**
         * Seeds the builder with every field of an existing building, including the Resource part
         * through super. A changed copy can then be built by calling only the setters that differ.
         * The object fields are assigned by reference.
         */
        public Builder(Building building) {
            super(building);
            this.userIdentifier = building.userIdentifier;
            this.name = building.name;
            this.address = building.address;
            this.infoHtml = building.infoHtml;
            this.center = building.getCenter();
            this.rotation = building.getRotation();
            this.dimensions = building.getDimensions();
            this.pictureUrl = building.getPictureUrl();
            this.pictureThumbUrl = building.getPictureThumbUrl();
        }

        /**
         * Each setter stores its value as given and returns this for chaining. Null is accepted
         * and ends up as the default at build time.
         */
        public Builder userIdentifier(String userIdentifier) {
            this.userIdentifier = userIdentifier;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder infoHtml(String infoHtml) {
            this.infoHtml = infoHtml;
            return this;
        }

        public Builder center(Coordinate center) {
            this.center = center;
            return this;
        }

        public Builder rotation(Angle rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder dimensions(Dimensions dimensions) {
            this.dimensions = dimensions;
            return this;
        }

        public Builder pictureUrl(URL pictureUrl) {
            this.pictureUrl = pictureUrl;
            return this;
        }

        public Builder pictureThumbUrl(URL pictureThumbUrl) {
            this.pictureThumbUrl = pictureThumbUrl;
            return this;
        }


        public Building build() {
            return new Building(this);
        }
    }

    /**
     * Android finds this field by the name CREATOR to rebuild a Building from a Parcel.
     */
    public static final Creator<Building> CREATOR = new Creator<Building>() {
        @Override
        public Building createFromParcel(Parcel in) {
            return new Building(in);
        }

        @Override
        public Building[] newArray(int size) {
            return new Building[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: the Resource part, then four strings, then
     * five parcelables. Changing one side without the other shifts every later read. Each
     * parcelable is loaded with its own class's loader.
     */
    protected Building(Parcel in) {
        super(in);
        userIdentifier = in.readString();
        name = in.readString();
        address = in.readString();
        infoHtml = in.readString();
        center = in.readParcelable(Coordinate.class.getClassLoader());
        rotation = in.readParcelable(Angle.class.getClassLoader());
        dimensions = in.readParcelable(Dimensions.class.getClassLoader());
        pictureUrl = in.readParcelable(URL.class.getClassLoader());
        pictureThumbUrl = in.readParcelable(URL.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(userIdentifier);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(infoHtml);
        dest.writeParcelable(center, flags);
        dest.writeParcelable(rotation, flags);
        dest.writeParcelable(dimensions, flags);
        dest.writeParcelable(pictureUrl, flags);
        dest.writeParcelable(pictureThumbUrl, flags);
    }

    /**
     * Looks up the custom field route_per_device, whose value must be JSON text for an object
     * holding an array under that same key. Each entry of that array has a device_id and a points
     * array. For example, {"route_per_device":[{"device_id":7,"points":[...]}]} with deviceId 7
     * yields one Point per element of points. The method returns an empty list when the field is
     * absent or no entry matches.
     */
    public List<Point> routePointsForDevice(long deviceId) {
        List<Point> routePoints = new ArrayList<>();
        String routePerDeviceJSONFieldName = "route_per_device";
        String jsonRoutes = getCustomFields().get(routePerDeviceJSONFieldName);
        if (jsonRoutes == null) {
            return routePoints;
        }
        try {
            JSONObject jsonRoutesObject = new JSONObject(jsonRoutes);
            JSONArray routesArray = jsonRoutesObject.getJSONArray(routePerDeviceJSONFieldName);
            JSONObject routeObject = null;
            for (int i = 0; i < routesArray.length(); i++) {
                JSONObject jsonObject = routesArray.getJSONObject(i);
                // getLong throws if an entry lacks device_id. That ends the search through the
                // catch below, even if a later entry would match.
                long device = jsonObject.getLong("device_id");
                // Only the first entry with this device_id is used, and any later duplicates are
                // ignored.
                if (device == deviceId) {
                    routeObject = jsonObject;
                    break;
                }
            }
            if (routeObject == null) return routePoints;
            JSONArray pointsArray = routeObject.getJSONArray("points");
            // Each point needs latitude, longitude, x, y, floorIdentifier and buildingIdentifier. The
            // floor and building ids are read as ints and turned into strings, so 3 becomes "3".
            for (int j = 0; j < pointsArray.length(); j++) {
                JSONObject jsonObject = pointsArray.getJSONObject(j);
                // latitude and longitude form the geographic Coordinate of each Point, and x and y
                // form its CartesianCoordinate.
                double latAndLng = jsonObject.getDouble("latitude");
                double longitude = jsonObject.getDouble("longitude");
                double lng = jsonObject.getDouble("x");
                double lng2 = jsonObject.getDouble("y");
                String floorIdentifier = Integer.toString(jsonObject.getInt("floorIdentifier"));
                String building_identifier = Integer.toString(jsonObject.getInt("buildingIdentifier"));

                routePoints.add(new Point(building_identifier, floorIdentifier,
                        new Coordinate(latAndLng, longitude),
                        new CartesianCoordinate(lng, lng2)));
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key stops parsing here. Points added before the failure
            // stay in the returned list, so a bad point in the middle gives a truncated route
            // rather than an error.
            e.printStackTrace();
        }

        return routePoints;
    }
}
