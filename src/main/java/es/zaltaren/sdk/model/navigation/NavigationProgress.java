/*
 * Holds a snapshot of progress along a route: the current step, the closest route point or
 * location, the current and next indications, the remaining distances and the route points. A
 * Builder collects inputs and build() normalizes them. It replaces null references with EMPTY
 * values, clamps non-positive distances to 0, derives the step distance when it is missing and
 * computes both times from the distances. The result travels through Android parcels, with field
 * order shared between writeToParcel and the Parcel constructor, and is compared by value.
 */
package es.zaltaren.sdk.model.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.internal.RouteUtils;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteSegment;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Location;

import java.util.List;

/**
 * This class wraps the status of the navigation.
 */
public class NavigationProgress implements Parcelable {

    /**
     * Kept alongside closestLocationInRoute; the builder's closestLocationInRoute setter also
     * fills this point from the location's position.
     */
    @Deprecated
    private Point closestPointInRoute;
    private Location closestLocationInRoute;
    private RouteStep routeStep;

    private Indication currentIndication;
    private Indication nextIndication;
    private List<Point> points;

    private double distanceToClosestPointInRoute;
    private double distanceToEndStep;
    private double timeToEndStep;
    private double distanceToGoal;
    private double timeToGoal;
    /**
     * Multiplier used when build() derives the time fields; the constructor reads this field,
     * whose initial value is 1.
     */
    private double speed = 1;

    /**
     * Null references become RouteStep.EMPTY, Point.EMPTY_INDOOR and Indication.EMPTY, except
     * closestLocationInRoute and points, which may stay null.
     */
    private NavigationProgress(Builder builder) {

        this.routeStep = builder.routeStep != null ? builder.routeStep : RouteStep.EMPTY;
        this.closestPointInRoute = builder.closestRoutePoint != null ? builder.closestRoutePoint : Point.EMPTY_INDOOR;
        this.closestLocationInRoute = builder.closestLocationInRoute;
        // Values of zero or less, including an unset 0, are stored as 0; for example -3.2 becomes
        // 0 and 7.5 stays 7.5. NaN also fails the test and becomes 0.
        this.distanceToClosestPointInRoute = builder.distanceToClosestRoutePoint > 0
                ? builder.distanceToClosestRoutePoint : 0;
        this.distanceToGoal = builder.distanceToGoal > 0
                ? builder.distanceToGoal : 0;
        this.currentIndication =
                builder.indication != null ? builder.indication : Indication.EMPTY;
        this.nextIndication = builder.nextIndication != null ? builder.nextIndication : Indication.EMPTY;

        // A distance of zero or less counts as not given. The fallback checks the raw builder
        // fields, not the EMPTY defaults assigned above, so it runs only when both the builder's
        // closest point and its step are non-null.
        if (builder.distanceToEndStep <= 0) {
            //If the distance to endStep is not set and the closest point and the current step are set
            if (builder.closestRoutePoint != null && builder.routeStep != null) {
                //Compute the distance as the distance from the closest point to the step "to"
                this.distanceToEndStep =
                        builder.closestRoutePoint.getCartesianCoordinate().distanceTo(
                                builder.routeStep.getTo().getCartesianCoordinate());
            } else {
                // Without both inputs there is nothing to measure from, so the step distance stays
                // 0 and so does timeToEndStep.
                this.distanceToEndStep = 0;
            }
        } else {
            this.distanceToEndStep = builder.distanceToEndStep;
        }

        // Both times are the distance multiplied by speed, which here is always the field value 1;
        // for example distanceToGoal 40 gives timeToGoal 40.
        this.timeToEndStep = distanceToEndStep * speed;
        this.timeToGoal = distanceToGoal * speed;

        // The list reference is stored as given, so later changes to the caller's list show
        // through getPoints and getSegments.
        this.points = builder.points;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Unlike build(), it takes speed from the
     * parcel and reads the time fields rather than recomputing them.
     */
    protected NavigationProgress(Parcel in) {
        speed = in.readDouble();
        closestPointInRoute = in.readParcelable(Point.class.getClassLoader());
        closestLocationInRoute = in.readParcelable(Location.class.getClassLoader());
        distanceToClosestPointInRoute = in.readDouble();
        distanceToEndStep = in.readDouble();
        timeToEndStep = in.readDouble();
        distanceToGoal = in.readDouble();
        timeToGoal = in.readDouble();
        routeStep = in.readParcelable(RouteStep.class.getClassLoader());
        currentIndication = in.readParcelable(Indication.class.getClassLoader());
        nextIndication = in.readParcelable(Indication.class.getClassLoader());
        // writeTypedList on a null list writes a marker that makes createTypedArrayList return
        // null, so a null points list survives the round trip.
        points = in.createTypedArrayList(Point.CREATOR);
    }

    public static final Creator<NavigationProgress> CREATOR = new Creator<NavigationProgress>() {
        @Override
        public NavigationProgress createFromParcel(Parcel source) {
            return new NavigationProgress(source);
        }

        @Override
        public NavigationProgress[] newArray(int size) {
            return new NavigationProgress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later field will be read misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(speed);
        dest.writeParcelable(closestPointInRoute, flags);
        dest.writeParcelable(closestLocationInRoute, flags);
        dest.writeDouble(distanceToClosestPointInRoute);
        dest.writeDouble(distanceToEndStep);
        dest.writeDouble(timeToEndStep);
        dest.writeDouble(distanceToGoal);
        dest.writeDouble(timeToGoal);
        dest.writeParcelable(routeStep, flags);
        dest.writeParcelable(currentIndication, flags);
        dest.writeParcelable(nextIndication, flags);
        dest.writeTypedList(this.points);
    }

    /**
     * May be null, since build() gives this field no default; the closest point, by contrast, is
     * never null after build().
     */
    public Location getClosestLocationInRoute() {
        return closestLocationInRoute;
    }

    public Point getClosestPointInRoute() {
        return closestPointInRoute;
    }

    public RouteStep getRouteStep() {
        return routeStep;
    }

    public Indication getCurrentIndication() {
        return currentIndication;
    }

    public Indication getNextIndication() {
        return nextIndication;
    }

    public double getDistanceToClosestPointInRoute() {
        return distanceToClosestPointInRoute;
    }

    public double getDistanceToEndStep() {
        return distanceToEndStep;
    }

    public double getDistanceToGoal() {
        return distanceToGoal;
    }

    public double getTimeToEndStep() {
        return timeToEndStep;
    }

    public double getTimeToGoal() {
        return timeToGoal;
    }

    public List<Point> getPoints() {
        return points;
    }

    /**
     * Converts the stored points through RouteUtils.toSegments on every call; nothing is cached.
     */
    public List<RouteSegment> getSegments() {
        return RouteUtils.toSegments(points);
    }

    /**
     * Unset doubles default to 0, which build() treats as missing for distanceToEndStep and clamps
     * to 0 for the other distances.
     */
    public final static class Builder {

        private RouteStep routeStep;

        @Deprecated
        private Point closestRoutePoint;
        private Location closestLocationInRoute;

        private Indication indication;
        private Indication nextIndication;

        private double distanceToClosestRoutePoint;
        private double distanceToEndStep;
        private double distanceToGoal;
        private double timeToEndStep;
        private double timeToGoal;
        private double speed;
        private List<Point> points;

        public Builder() {
        }

        /**
         * Copies every field, including values build() already defaulted, so a copied step is
         * RouteStep.EMPTY rather than null and the closest point is at least Point.EMPTY_INDOOR;
         * build() then sees both as set. The copied times are overwritten when build() recomputes
         * them.
         */
        public Builder(NavigationProgress navigationProgress) {
            this.speed = navigationProgress.speed;
            this.closestRoutePoint = navigationProgress.closestPointInRoute;
            this.closestLocationInRoute = navigationProgress.closestLocationInRoute;
            this.distanceToClosestRoutePoint = navigationProgress.distanceToClosestPointInRoute;
            this.distanceToEndStep = navigationProgress.distanceToEndStep;
            this.distanceToGoal = navigationProgress.distanceToGoal;
            this.timeToGoal = navigationProgress.timeToGoal;
            this.timeToEndStep = navigationProgress.timeToEndStep;
            this.routeStep = navigationProgress.routeStep;
            this.indication = navigationProgress.currentIndication;
            this.nextIndication = navigationProgress.nextIndication;
            this.points = navigationProgress.points;
        }

        public final NavigationProgress build() {
            return new NavigationProgress(this);
        }

        public final Builder speed(double speed) {
            this.speed = speed;
            return this;
        }

        public final Builder closestRoutePoint(Point closestRoutePoint) {
            this.closestRoutePoint = closestRoutePoint;
            return this;
        }

        /**
         * Also overwrites closestRoutePoint with the location's position, so a different point
         * needs a later closestRoutePoint call. A null location throws NullPointerException here.
         */
        public final Builder closestLocationInRoute(Location closestLocationInRoute) {
            this.closestLocationInRoute = closestLocationInRoute;
            this.closestRoutePoint = closestLocationInRoute.getPosition();
            return this;
        }

        public final Builder distanceToClosestRoutePoint(double distanceToClosestRoutePoint) {
            this.distanceToClosestRoutePoint = distanceToClosestRoutePoint;
            return this;
        }

        /**
         * Passing 0 or a negative value lets build() derive the distance from closestRoutePoint to
         * the end of routeStep instead.
         */
        public final Builder distanceToEndStep(double distanceToEndStep) {
            this.distanceToEndStep = distanceToEndStep;
            return this;
        }

        public final Builder distanceToGoal(double distanceToGoal) {
            this.distanceToGoal = distanceToGoal;
            return this;
        }

        public final Builder routeStep(RouteStep routeStep) {
            this.routeStep = routeStep;
            return this;
        }

        public final Builder indication(Indication indication) {
            this.indication = indication;
            return this;
        }

        public final Builder nextIndication(Indication nextIndication) {
            this.nextIndication = nextIndication;
            return this;
        }

        /**
         * The list reference is kept as is; null is allowed and stays null after build().
         */
        public final Builder points(List<Point> points) {
            this.points = points;
            return this;
        }
    }

    /**
     * Compares doubles with Double.compare, so NaN equals NaN and 0.0 differs from -0.0. The
     * reference fields are compared null-safely, and points by List.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NavigationProgress that = (NavigationProgress) o;

        if (Double.compare(that.speed, speed) != 0) return false;
        if (Double.compare(that.distanceToClosestPointInRoute,
                distanceToClosestPointInRoute) != 0) return false;
        if (Double.compare(that.distanceToEndStep, distanceToEndStep) != 0) return false;
        if (Double.compare(that.timeToEndStep, timeToEndStep) != 0) return false;
        if (Double.compare(that.distanceToGoal, distanceToGoal) != 0) return false;
        if (Double.compare(that.timeToGoal, timeToGoal) != 0) return false;
        if (Double.compare(that.timeToEndStep, timeToEndStep) != 0) return false;
        if (closestPointInRoute != null ? !closestPointInRoute.equals(that.closestPointInRoute) :
                that.closestPointInRoute != null)
            return false;
        if (closestLocationInRoute != null ? !closestLocationInRoute.equals(that.closestLocationInRoute) :
                that.closestLocationInRoute != null)
            return false;
        if (routeStep != null ? !routeStep.equals(that.routeStep) :
                that.routeStep != null)
            return false;
        if (currentIndication != null ? !currentIndication.equals(that.currentIndication) :
                that.currentIndication != null)
            return false;
        if (nextIndication != null ? !nextIndication.equals(that.nextIndication) :
                that.nextIndication != null)
            return false;
        return points != null ? points.equals(that.points) : that.points == null;

    }

    /**
     * Mixes the same fields that equals compares, using doubleToLongBits so that values equal
     * under Double.compare hash alike.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(speed);
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + (closestPointInRoute != null ? closestPointInRoute.hashCode() : 0);
        result = 31 * result + (closestLocationInRoute != null ? closestLocationInRoute.hashCode() :
                0);
        temp = Double.doubleToLongBits(distanceToClosestPointInRoute);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceToEndStep);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(timeToEndStep);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceToGoal);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(timeToGoal);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(timeToEndStep);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (routeStep != null ? routeStep.hashCode() : 0);
        result = 31 * result + (currentIndication != null ? currentIndication.hashCode() : 0);
        result = 31 * result + (nextIndication != null ? nextIndication.hashCode() : 0);
        result = 31 * result + (points != null ? points.hashCode() : 0);
        return result;
    }

    /**
     * Lists every field, including the deprecated point and the possibly null location and points,
     * which print as null.
     */
    @Override
    public String toString() {
        return "NavigationProgress{" +
                "speed=" + speed +
                ", closestPointInRoute=" + closestPointInRoute +
                ", closestLocationInRoute=" + closestLocationInRoute +
                ", distanceToClosestPointInRoute=" + distanceToClosestPointInRoute +
                ", distanceToEndStep=" + distanceToEndStep +
                ", timeToEndStep=" + timeToEndStep +
                ", distanceToGoal=" + distanceToGoal +
                ", timeToGoal=" + timeToGoal +
                ", routeStep=" + routeStep +
                ", currentIndication=" + currentIndication +
                ", nextIndication=" + nextIndication +
                ", points=" + points +
                "}";
    }
}
