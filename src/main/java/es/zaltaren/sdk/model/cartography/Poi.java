/*
 * Holds a point of interest made of a name, HTML info and category, plus a Point that carries its
 * building, floor and coordinates, and moves them through Android Parcels. Location queries such
 * as building and floor identifier, coordinates and indoor or outdoor state are forwarded to that
 * Point, so a Poi keeps no position data of its own. Three Builder constructors always produce a
 * non-null Point, and build() passes the builder to a private constructor. CREATOR rebuilds a Poi
 * by reading fields in the order writeToParcel writes them.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.FloorResource;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

/**
 * A Point of Interest.
 */
public class Poi extends Resource implements Parcelable, FloorResource {

    /**
     * This is the log tag.
     */
    private static final String TAG = Poi.class.getSimpleName();

    /**
     * The name of the Point of Interest.
     */
    private String name = "";

    /**
     * The description html of the Point of Interest.
     */
    private String infoHtml = "";

    /**
     * The category of the Point of Interest.
     */
    private PoiCategory category = PoiCategory.DEFAULT;

    /**
     * Point of Interest position.
     */
    private Point position;

    // Private constructor for de-serialization
    private Poi(Parcel in) {
        // Reads the superclass state and then the fields in the same order writeToParcel writes
        // them.
        super(in);
        name = in.readString();
        infoHtml = in.readString();
        // Uses the PoiCategory and Point class loaders so the nested parcelables can be recreated.
        category = in.readParcelable(PoiCategory.class.getClassLoader());
        position = in.readParcelable(Point.class.getClassLoader());
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in);
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };


    /**
     * @return the building identifier where the POI is located.
     */
    @Override
    public String getBuildingIdentifier() {
        // Forwards to the position Point, so these location getters depend on position being set.
        return position.getBuildingIdentifier();
    }

    public CartesianCoordinate getCartesianCoordinate(){
        return position.getCartesianCoordinate();
    }

    /**
     * @return the category of the POI.
     */
    public PoiCategory getCategory() {
        return category;
    }

    public Coordinate getCoordinate(){
        return position.getCoordinate();
    }

    /**
     * @return the floor identifier where the POI is located.
     */
    @Override
    public String getFloorIdentifier() {
        return position.getFloorIdentifier();
    }

    public String getInfoHtml(){
        return infoHtml;
    }

    /**
     * @return the name that identifies the POI.
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return the position object where the POI is located.
     */
    public Point getPosition() {
        return position;
    }

    // Private constructor for the builder.
    private Poi(Builder builder) {
        super(builder);
        if (builder.name != null) name = builder.name;
        if (builder.infoHtml != null) infoHtml = builder.infoHtml;
        if (builder.category != null) category = builder.category;
        // Assigned directly, unlike the other fields, which keep their defaults when the builder
        // holds null.
        position = builder.point;
    }

    public boolean isIndoor() {
        return position.isIndoor();
    }

    public boolean isOutdoor() {
        return position.isOutdoor();
    }

    /**
     * Has no no-argument constructor, so a builder always starts from a position or from an
     * existing POI.
     */
    public static final class Builder extends Resource.Builder<Builder> {

        private String name;
        private String infoHtml;
        private PoiCategory category;
        private Point point;

        // Complete constructors

        /**
         * Build from a Point object.
         */
        public Builder(Point point){
            // Rejects null so the built POI has a position for its forwarding getters.
            if(point ==null){
                throw new IllegalArgumentException("position was null");
            }
            this.point=point;
        }

        public Builder(String buildingIdentifier, Coordinate coordinate){
            if(buildingIdentifier==null){
                throw new IllegalArgumentException("buildingIdentifier was null");
            }
            if(coordinate==null){
                throw new IllegalArgumentException("coordinate was null");
            }
            // Builds a Point from only the building and geographic coordinate, with no floor
            // identifier or Cartesian coordinate.
            this.point = new Point(buildingIdentifier,coordinate);
        }

        public Builder(String buildingIdentifier, String floorIdentifier,
                       Coordinate coordinate, CartesianCoordinate cartesianCoordinate){
            if(buildingIdentifier==null){
                throw new IllegalArgumentException("buildingIdentifier was null");
            }
            if(floorIdentifier==null){
                throw new IllegalArgumentException("floorIdentifier was null");
            }
            if(buildingIdentifier==null){
                throw new IllegalArgumentException("buildingIdentifier was null");
            }
            if(cartesianCoordinate==null){
                throw new IllegalArgumentException("cartesianCoordinate was null");
            }
            // Builds a Point holding both the geographic and the Cartesian coordinate on the given
            // floor.
            this.point = new Point(buildingIdentifier, floorIdentifier, coordinate, cartesianCoordinate);
        }

        /**
         * Copies every field including the same Point instance, so the new POI shares that
         * position object with the source.
         */
        public Builder(Poi poi) {
            super(poi);
            name = poi.name;
            infoHtml = poi.infoHtml;
            category = poi.category;
            point = poi.position;
        }

        /**
         * Builds the POI.
         * @return a new POI
         */
        public final Poi build() {
            // Each call creates a new POI; a name, infoHtml or category left null falls back to an
            // empty string or PoiCategory.DEFAULT.
            return new Poi(this);
        }

        /**
         * Sets the category of the POI.
         */
        public final Builder category(PoiCategory category) {
            this.category = category;
            return this;
        }

        /**
         * Set the Info Html of the Poi {@link Poi}.
         */
        public final Builder infoHtml(String infoHtml){
            this.infoHtml = infoHtml;
            return this;
        }

        /**
         * Sets the name, or identifier, of the POI.
         */
        public final Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Sets the position of the POI.
         */
        public final Builder point(Point point) {
            // Replaces the position chosen in the constructor.
            this.point = point;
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

        Poi poi = (Poi) o;

        if (name != null ? !name.equals(poi.name) : poi.name != null) return false;
        if (infoHtml != null ? !infoHtml.equals(poi.infoHtml) : poi.infoHtml != null) return false;
        if (category != null ? !category.equals(poi.category) : poi.category != null) return false;
        // Compares positions with Point.equals, only after the superclass and the three other
        // fields have matched.
        return position.equals(poi.position);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (infoHtml != null ? infoHtml.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        // Combines fields as 31 * result + hash over the same field set as equals; for example, a
        // result of 2 and a name hash of 7 gives 69.
        result = 31 * result + (position.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Appends the superclass text after the closing brace, so Resource fields show up in the
        // output too.
        return "Poi{" +
                "name='" + name + '\'' +
                ", infoHtml='" + infoHtml + '\'' +
                ", category=" + category +
                ", position=" + position +
                "} " + super.toString();
    }

    @Override
    @SuppressWarnings("RedundantCast")
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(infoHtml);
        dest.writeParcelable(category, flags);
        // Written last, so the Parcel constructor reads it last too.
        dest.writeParcelable(position, flags);
    }
}
