/*
 * Describes an area on a building floor as a polygon of points, along with a name, code, HTML info
 * and a stored description, and carries all of it through Android Parcels. Instances come from the
 * nested Builder, whose build() passes itself to the protected constructor, or from CREATOR, which
 * reads fields in the same order writeToParcel writes them. The Builder copy constructor starts
 * from an existing geofence so a caller can change only some fields. equals and hashCode compare
 * all seven fields plus whatever the superclass compares.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.Resource;

import java.util.Collections;
import java.util.List;

public class Geofence extends Resource implements Parcelable {

    /**
     * Rebuilds a geofence through the protected Parcel constructor; Android looks up this public
     * static field named CREATOR when unmarshalling.
     */
    public static final Creator<Geofence> CREATOR = new Creator<Geofence>() {
        @Override
        public Geofence createFromParcel(Parcel in) {
            return new Geofence(in);
        }

        @Override
        public Geofence[] newArray(int size) {
            return new Geofence[size];
        }
    };
    /**
     * All seven fields start null; the builder constructor overwrites them only with non-null
     * values, so a setter given null leaves the matching field null.
     */
    private String name;
    private String code;
    private String description;
    private String infoHtml;
    private String floorIdentifier;
    private String buildingIdentifier;
    /**
     * Holds the list reference given to the builder, not a copy, so later changes to that list
     * show up here, in equals and in the parcel.
     */
    private List<Point> polygonPoints;

    /**
     * Reads the superclass state first and then each field in the exact order writeToParcel writes
     * them; swapping any two reads would shift every later value.
     */
    protected Geofence(Parcel in) {
        super(in);
        name = in.readString();
        code = in.readString();
        description = in.readString();
        infoHtml = in.readString();
        floorIdentifier = in.readString();
        buildingIdentifier = in.readString();
        // Creates a new list from the entries written by writeTypedList, using Point.CREATOR for
        // each element.
        polygonPoints = in.createTypedArrayList(Point.CREATOR);
    }

    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns infoHtml, not the description field; the stored description is reached only through
     * the builder copy constructor, equals, hashCode and the parcel.
     */
    @Deprecated
    public String getDescription() {
        return getInfoHtml();
    }

    /**
     * @return the floor identifier of this geofence
     */
    public String getFloorIdentifier() {
        return floorIdentifier;
    }

    public String getInfoHtml() {
        return infoHtml;
    }

    /**
     * @return the name of this geofence
     */
    public String getName() {
        return name;
    }

    /**
     * The polygon points that form the geofence.
     */
    public List<Point> getPolygonPoints() {
        return polygonPoints;
    }

    /**
     * This method is used from subclasses. This is not meant to be instantiated
     * directly. For creating a new geofence, please use
     * {@link Builder}.
     */
    protected Geofence(Builder builder) {
        super(builder);
        // Each field is set only when the builder value is non-null; because the builder fields
        // start as empty strings and an empty list, a geofence built with no setters gets empty
        // values rather than null.
        if (builder.name != null) name = builder.name;
        if (builder.code != null) code = builder.code;
        if (builder.infoHtml != null) infoHtml = builder.infoHtml;
        if (builder.description != null) description = builder.description;
        if (builder.floorIdentifier != null) floorIdentifier = builder.floorIdentifier;
        if (builder.buildingIdentifier != null) buildingIdentifier = builder.buildingIdentifier;
        if (builder.polygonPoints != null) polygonPoints = builder.polygonPoints;

    }

    /**
     * Not final, so subclasses may extend it; each setter returns the same builder so calls can be
     * chained before build().
     */
    public static class Builder extends Resource.Builder<Builder> {

        private String name = "";
        private String code = "";
        private String description = "";
        private String infoHtml = "";
        private String floorIdentifier = "";
        private String buildingIdentifier = "";
        /**
         * An immutable empty list, so a geofence built without points cannot have points added
         * through getPolygonPoints.
         */
        private List<Point> polygonPoints = Collections.emptyList();

        public Builder() {
        }

        public Builder(Geofence geofence) {
            super(geofence);
            name = geofence.getName();
            code = geofence.getCode();
            infoHtml = geofence.getInfoHtml();
            // Reads the stored description field directly, since getDescription returns infoHtml.
            description = geofence.description;
            floorIdentifier = geofence.getFloorIdentifier();
            buildingIdentifier = geofence.getBuildingIdentifier();
            // Shares the source geofence's list, so both objects refer to the same points.
            polygonPoints = geofence.getPolygonPoints();
        }

        /**
         * Builds the geofence.
         *
         * @return a new geofence
         */
        public Geofence build() {
            // Each call creates a new geofence, but a list passed to polygonPoints is shared by
            // every geofence built from this builder.
            return new Geofence(this);
        }

        public Builder buildingIdentifier(String buildingIdentifier) {
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        /**
         * Sets the internal identifier of the geofence.
         */
        public Builder code(String code) {
            this.code = code;
            return this;
        }

        /**
         * Set the description of the geofence.
         * @deprecated Use {@link #infoHtml(String)} instead.
         */
        @Deprecated
        public Builder description(String description) {
            this.description = description;
            return this;
        }

        /**
         * Sets the identifier of the floor containing the geofence.
         */
        public Builder floorIdentifier(String floorIdentifier) {
            this.floorIdentifier = floorIdentifier;
            return this;
        }

        /**
         * Returns the infoHtml currently held by the builder, which is an empty string until set.
         */
        public String getInfoHtml() {
            return infoHtml;
        }

        public Builder infoHtml(String infoHtml) {
            this.infoHtml = infoHtml;
            return this;
        }

        /**
         * Sets the name, or identifier, of the geofence.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Sets the polygon points that form the geofence.
         */
        public Builder polygonPoints(List<Point> points) {
            this.polygonPoints = points;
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
        // Requires the exact same class, so a subclass instance never equals a plain Geofence even
        // with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Geofence geofence = (Geofence) o;

        // Each string uses null-safe equality: two nulls match, while a null and a non-null do
        // not.
        if (name != null ? !name.equals(geofence.name) : geofence.name != null) return false;
        if (code != null ? !code.equals(geofence.code) : geofence.code != null) return false;
        if (infoHtml != null ? !infoHtml.equals(geofence.infoHtml) : geofence.infoHtml != null)
            return false;
        if (description != null ? !description.equals(geofence.description) : geofence.description != null)
            return false;
        if (floorIdentifier != null ? !floorIdentifier.equals(geofence.floorIdentifier) : geofence.floorIdentifier != null)
            return false;
        if (buildingIdentifier != null ? !buildingIdentifier.equals(geofence.buildingIdentifier) : geofence.buildingIdentifier != null)
            return false;
        // List equality compares points element by element in order, so the same points in a
        // different order make two geofences unequal.
        return polygonPoints != null ? polygonPoints.equals(geofence.polygonPoints) : geofence.polygonPoints == null;

    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds in each field as 31 * result + fieldHash, with
        // 0 for null; for example, a prior result of 1 and a name hash of 5 gives 36. It covers
        // the same fields as equals, so equal geofences hash equally.
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (infoHtml != null ? infoHtml.hashCode() : 0);
        result = 31 * result + (floorIdentifier != null ? floorIdentifier.hashCode() : 0);
        result = 31 * result + (buildingIdentifier != null ? buildingIdentifier.hashCode() : 0);
        result = 31 * result + (polygonPoints != null ? polygonPoints.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The description field is left out of this text, while equals and hashCode still compare
        // it.
        return "Geofence{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", infoHtml='" + infoHtml + '\'' +
                ", floorIdentifier='" + floorIdentifier + '\'' +
                ", buildingIdentifier='" + buildingIdentifier + '\'' +
                ", polygonPoints=" + polygonPoints +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, matching the super(in) call in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(description);
        dest.writeString(infoHtml);
        dest.writeString(floorIdentifier);
        dest.writeString(buildingIdentifier);
        // Writes the list size and then each point; the Parcel constructor reads it back with
        // createTypedArrayList.
        dest.writeTypedList(polygonPoints);
    }
}
