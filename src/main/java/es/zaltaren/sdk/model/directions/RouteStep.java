/*
 * A directed step of a route between two Points, carrying its id, its own length and the remaining
 * distance to the goal and to the next floor change. Steps are built through Builder, which keeps
 * each value boxed so null means unset, and the private constructor fills in defaults for anything
 * left unset. Steps also travel across Android Parcels as a fixed sequence of fields written by
 * writeToParcel and read back through CREATOR. As a WeightedEdge, the weight a graph sees is the
 * step's distance.
 */
package es.zaltaren.sdk.model.directions;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.graph.WeightedEdge;

import java.util.ArrayList;
import java.util.List;

public class RouteStep implements Parcelable, WeightedEdge<Point> {

    /**
     * Built with no builder values: id 0, both ends EMPTY_INDOOR, distance computed between those
     * ends, flags false.
     */
    public static final RouteStep EMPTY = new Builder().build();
    /** Id of an empty step. **/
    public static final int EMPTY_ID = 0;

    private int id = EMPTY_ID;
    /**
     * Starts as a new empty list in both constructors; it is not part of equals, hashCode, the
     * parcel or the copying Builder, so only setTags changes it.
     */
    private List<String> tags;
    private Point from = Point.EMPTY_INDOOR;
    private Point to = Point.EMPTY_INDOOR;
    private double distance;
    private double distanceToGoal = 0;
    private double distanceToFloorChange;
    private boolean isFirst;
    private boolean isLast = false;

    private static final String TAG = RouteStep.class.getSimpleName();

    private RouteStep(Builder builder) {
        tags = new ArrayList<>();
        if (builder.id != null) {
            this.id = builder.id;
        }
        if (builder.from != null) {
            this.from = builder.from;
        }
        if (builder.to != null) {
            this.to = builder.to;
        }
        // Only a null builder distance triggers the computation from the cartesian coordinates of
        // the ends; an explicit distance(0) stays 0.
        this.distance = (builder.distance != null) ? builder.distance : from.getCartesianCoordinate().distanceTo(to.getCartesianCoordinate());
        if (builder.distanceToEnd != null) {
            this.distanceToGoal = builder.distanceToEnd;
        }
        if (builder.distanceToFloorChange != null) {
            this.distanceToFloorChange = builder.distanceToFloorChange;
        }
        // Never taken from the builder: id 1 gives true, while the default id 0 or id 2 gives
        // false.
        isFirst = (id == 1);
        if (builder.isLast != null) {
            this.isLast = builder.isLast;
        }
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; tags are not in the
     * parcel, so a restored step has an empty tag list.
     */
    private RouteStep(Parcel in) {
        tags = new ArrayList<>();
        id = in.readInt();
        from = in.readParcelable(Point.class.getClassLoader());
        to = in.readParcelable(Point.class.getClassLoader());
        distance = in.readDouble();
        distanceToGoal = in.readDouble();
        distanceToFloorChange = in.readDouble();
        // Each boolean travels as one byte, 1 for true; any nonzero byte reads back as true.
        isFirst = in.readByte() != 0;
        isLast = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RouteStep step = (RouteStep) o;

        if (id != step.id) return false;
        // Double.compare treats NaN as equal to itself and 0.0 and -0.0 as different, matching the
        // doubleToLongBits values hashCode uses.
        if (Double.compare(step.distance, distance) != 0) return false;
        if (Double.compare(step.distanceToGoal, distanceToGoal) != 0) return false;
        if (Double.compare(step.distanceToFloorChange, distanceToFloorChange) != 0) return false;
        if (isFirst != step.isFirst) return false;
        if (isLast != step.isLast) return false;
        // The constructors default both ends, but a step read from a parcel holds whatever was
        // written, so both sides are null-checked.
        if (from != null ? !from.equals(step.from) : step.from != null) return false;
        return to != null ? to.equals(step.to) : step.to == null;

    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (from != null ? from.hashCode() : 0);
        result = 31 * result + (to != null ? to.hashCode() : 0);

        long temp;
        temp = Double.doubleToLongBits(distance);
        // Folds the 64-bit pattern into an int by XOR of its high and low halves.
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        temp = Double.doubleToLongBits(distanceToGoal);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        temp = Double.doubleToLongBits(distanceToFloorChange);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        result = 31 * result + (isFirst ? 1 : 0);
        result = 31 * result + (isLast ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RouteStep{" +
                "id=" + id +
                ", tags=" + tags +
                ", from=" + from +
                ", to=" + to +
                ", distance=" + distance +
                ", distanceToGoal=" + distanceToGoal +
                ", distanceToFloorChange=" + distanceToFloorChange +
                ", isFirst=" + isFirst +
                ", isLast=" + isLast +
                '}';
    }

    /**
     * Returns the distance to next step in the route. Does the same as {@link #getWeight()}.
     *
     * @return the distance to next step.
     */
    public Double getDistance() {
        // Returns the primitive field boxed, so the result is never null.
        return this.distance;
    }

    /**
     * Returns the distance to the next floor change point of the route.
     *
     * @return the distance to next floor change point.
     */
    public Double getDistanceToFloorChange() {
        return this.distanceToFloorChange;
    }

    /**
     * Returns the distance to the destination step of the route.
     *
     * @return the distance to the destination.
     */
    public double getDistanceToGoal() {
        return this.distanceToGoal;
    }

    @Override
    public Point getFrom() {
        return from;
    }

    /**
     * Returns the id of the step in the route.
     *
     * @return integer id.
     */
    public int getId() {
        return id;
    }

    /**
     * @return list of tags associated with this step.
     */
    public List<String> getTags() {
        return tags;
    }

    @Override
    public Point getTo() {
        return to;
    }

    /**
     * Returns the distance to next step in the route. Does the same as {@link #getDistance()}.
     *
     * @return the distance to next step.
     */
    @Override
    public Double getWeight() {
        return getDistance();
    }

    /**
     * Indicates if the step covers a floor change or not.
     *
     * @return true if the next step in the route is on a different floor.
     */
    public boolean hasFloorChange() {
        return !getFrom().getFloorIdentifier().equals(getTo().getFloorIdentifier());
    }

    /**
     * Accessibility of the step is not computed.
     *
     * @return always false.
     */
    public boolean isAccessible() {
        return false;
    }

    /** First step will be marked as True. */
    public boolean isFirst() {
        return isFirst;
    }

    /** Last step will be marked as True. */
    public boolean isLast() {
        return isLast;
    }

    public String lookupKey() {
        // Joins the from key and then the to key, so swapping the ends gives a different key in
        // general.
        return String.format("%s%s", getFrom().lookupKey(), getTo().lookupKey());
    }

    public void setTags(List<String> tags) {
        // Stored as given, replacing the empty list made at construction.
        this.tags = tags;
    }

    /**
     * Does nothing.
     */
    public void setWeight(Double weight) {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format; any change must be mirrored in the Parcel constructor.
        dest.writeInt(id);
        dest.writeParcelable(from, flags);
        dest.writeParcelable(to, flags);
        dest.writeDouble(distance);
        dest.writeDouble(distanceToGoal);
        dest.writeDouble(distanceToFloorChange);
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeByte((byte) (isLast ? 1 : 0));
    }

    public static final Creator<RouteStep> CREATOR = new Creator<RouteStep>() {
        @Override
        public RouteStep createFromParcel(Parcel in) {
            return new RouteStep(in);
        }

        @Override
        public RouteStep[] newArray(int size) {
            return new RouteStep[size];
        }
    };

    /**
     * Simple implementation of builder pattern.
     */
    public final static class Builder {

        /**
         * Boxed so the constructor can tell an unset value (null) from an explicit 0 or false.
         */
        private Integer id;
        private Point from;
        private Point to;
        private Double distance;
        private Double distanceToEnd;
        private Double distanceToFloorChange;
        private Boolean isLast;

        public Builder() {
        }

        /**
         * Copies every field except isFirst, which build derives again from id, and tags, so the
         * new step starts with an empty tag list.
         */
        public Builder(RouteStep routeStep) {
            this.id = routeStep.id;
            this.from = routeStep.from;
            this.to = routeStep.to;
            this.distance = routeStep.distance;
            this.distanceToEnd = routeStep.distanceToGoal;
            this.distanceToFloorChange = routeStep.distanceToFloorChange;
            this.isLast = routeStep.isLast;
        }

        public RouteStep build() {
            return new RouteStep(this);
        }

        public Builder distance(double distance) {
            this.distance = distance;
            return this;
        }

        public Builder distanceToEnd(double distance) {
            this.distanceToEnd = distance;
            return this;
        }

        /**
         * Takes a Double, so passing null leaves the step's value at its default of 0.0.
         */
        public Builder distanceToFloorChange(Double distance) {
            this.distanceToFloorChange = distance;
            return this;
        }

        public Builder from(Point from) {
            this.from = from;
            return this;
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder isLast(boolean isLast) {
            this.isLast = isLast;
            return this;
        }

        public Builder to(Point to) {
            this.to = to;
            return this;
        }
    }
}
