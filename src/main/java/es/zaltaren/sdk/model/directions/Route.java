/*
 * Represents a computed route as a graph whose nodes are points and whose edges are RouteSteps. It
 * also keeps the originating request, per-step indications, restrictions and a FloorLevelMap built
 * from the building's floors. The public constructor checks its inputs and derives the point list
 * from the steps through RouteUtils; the Builder goes through it as well. Parceling carries the
 * request, steps, indications and floor map, and the Parcel constructor rebuilds the points from
 * the step endpoints. Restrictions are neither parceled nor used in equals or hashCode.
 */
package es.zaltaren.sdk.model.directions;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.internal.RouteUtils;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.graph.Graph;
import es.zaltaren.sdk.model.directions.floorplan.FloorLevelMap;
import es.zaltaren.sdk.utils.helpers.ListCopy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A route between two points.
 */
public class Route implements Parcelable, Graph<Point, RouteStep> {

    private DirectionsRequest request;
    private List<RouteStep> steps;
    private List<Indication> indications;
    /**
     * Starts as an empty list, but the private constructor overwrites it with the Builder's value,
     * which is null when restrictions() was never called.
     */
    private List<Restriction> restrictions = new ArrayList<>();
    private FloorLevelMap routeInfo;

    private List<Point> points;

    /**
     * Rejects a null request, null or empty steps, and null or empty floors with
     * IllegalArgumentException; building is not checked here. A null indications list becomes an
     * empty one. Steps and points pass through ListCopy.copyOf, while indications are stored as
     * given.
     */
    public Route(DirectionsRequest request, List<RouteStep> steps, List<Indication> indications, Building building, Collection<Floor> buildingFloors) {

        if (request == null) {
            throw new IllegalArgumentException("request was null");
        }

        if (steps == null) {
            throw new IllegalArgumentException("steps was null");
        }

        if (steps.size() == 0) {
            throw new IllegalArgumentException("steps was empty");
        }

        if (buildingFloors == null) {
            throw new IllegalArgumentException("buildingFloors was null");
        }
        if (buildingFloors.size() == 0) {
            throw new IllegalArgumentException("buildingFloors was empty");
        }

        if (indications == null) {
            indications = new ArrayList<>();
        }

        this.indications = indications;
        this.request = request;
        this.steps = ListCopy.copyOf(steps);
        this.routeInfo = new FloorLevelMap(buildingFloors, building);
        this.points = ListCopy.copyOf(RouteUtils.extractPoints(steps));
    }

    private Route(DirectionsRequest request, List<RouteStep> steps, List<Indication> indications, Building building, Collection<Floor> buildingFloors, List<Restriction> restrictions) {
        this(request, steps, indications, building, buildingFloors);
        this.restrictions = restrictions;
    }

    /**
     * Reads in the order writeToParcel writes. Restrictions are absent from the parcel and keep
     * their empty default. Points are rebuilt from each step's start plus the last step's end, so
     * 3 steps yield 4 points. This path does no validation, and empty steps make getLastStep fail
     * on index -1.
     */
    protected Route(Parcel in) {
        this.request = in.readParcelable(DirectionsRequest.class.getClassLoader());
        this.steps = in.createTypedArrayList(RouteStep.CREATOR);
        this.indications = in.createTypedArrayList(Indication.CREATOR);
        this.routeInfo = in.readParcelable(FloorLevelMap.class.getClassLoader());
        List<Point> pointList = new ArrayList<>(steps.size() + 1);
        for (RouteStep step : steps) {
            pointList.add(step.getFrom());
        }
        pointList.add(getLastStep().getTo());
        this.points = ListCopy.copyOf(pointList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares request, points, steps, indications and floor map; restrictions are ignored,
     * matching hashCode.
     */
    @SuppressWarnings({"SimplifiableIfStatement", "RedundantIfStatement"})
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Route route = (Route) o;
        if (request != null ? !request.equals(route.request) : route.request != null)
            return false;
        if (points != null ? !points.equals(route.points) : route.points != null) return false;
        if (steps != null ? !steps.equals(route.steps) : route.steps != null) return false;
        if (indications != null ? !indications.equals(route.indications) : route.indications != null)
            return false;
        return !(routeInfo != null ? !routeInfo.equals(route.routeInfo) : route.routeInfo != null);
    }

    /**
     * Gets the accessibility mode in which this route was calculated.
     *
     * @return the accessibility mode
     */
    public DirectionsRequest.AccessibilityMode getAccessibilityMode() {
        return request.getAccessibilityMode();
    }

    /**
     * The distance from source to destination.
     *
     * @return the distance in meters
     */
    public double getDistance() {
        // The route length is the first step's remaining distance to the goal.
        return getFirstStep().getDistanceToGoal();
    }

    @Override
    public Collection<RouteStep> getEdges() {
        return steps;
    }

    /**
     * Return the first step of the route
     * @return the first step
     */
    public RouteStep getFirstStep() {
        return steps.get(0);
    }

    public Point getFrom() {
        return request.getFrom();
    }

    public List<Indication> getIndications() {
        return indications;
    }

    public RouteStep getLastStep() {
        return steps.get(steps.size() - 1);
    }

    @Override
    public Collection<Point> getNodes() {
        return points;
    }

    public List<Point> getPoints() {
        return points;
    }

    public DirectionsRequest getRequest() {
        return request;
    }

    public List<Restriction> getRestrictions() {
        return restrictions;
    }

    public FloorLevelMap getRouteInfo() {
        return routeInfo;
    }

    /**
     * Built anew from the stored points on every call.
     */
    public List<RouteSegment> getSegments() {
        return RouteUtils.toSegments(points);
    }

    /**
     * Get a specific step in this route.
     *
     * @param index the index of the step to retrieve, between 1 and getSteps().size().
     * @return The route step, or null if the index is out of bounds.
     */
    public RouteStep getStep(int index) {

        if (index > 0 && index <= steps.size()) {
            return steps.get(index - 1);
        }

        return null;
    }

    /**
     * The list of steps that compose this route.
     *
     * @return the list of steps that compose this route.
     */
    public List<RouteStep> getSteps() {
        return steps;
    }

    public Point getTo() {
        return request.getTo();
    }

    @Override
    public int hashCode() {
        int result = request != null ? request.hashCode() : 0;
        result = 31 * result + (points != null ? points.hashCode() : 0);
        result = 31 * result + (steps != null ? steps.hashCode() : 0);
        result = 31 * result + (indications != null ? indications.hashCode() : 0);
        result = 31 * result + (routeInfo != null ? routeInfo.hashCode() : 0);
        return result;
    }

    /**
     * Finds the first indication whose origin-to-destination step range contains fromStep and
     * returns the one after it. With ranges [0,2], [3,5] and [6,8], fromStep 4 returns the [6,8]
     * indication. Steps in the last range, steps in no range, and lists with fewer than two
     * indications all give END.
     */
    public Indication indicationForNextStep(int fromStep) {
        for (int i = 0; i < indications.size() - 1; ++i) {
            if (fromStep >= indications.get(i).getStepIdxOrigin() &&
                    fromStep <= indications.get(i).getStepIdxDestination()) {
                return indications.get(i + 1);
            }
        }

        return Indication.END;
    }

    /**
     * Checks if the route is accessible.
     *
     * @return <code>true</code> if the route is accessible, returns <code>false</code>, otherwise.
     * @see DirectionsRequest.AccessibilityMode#ONLY_ACCESSIBLE
     * @deprecated use {@link #getAccessibilityMode} instead.
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    public boolean isAccessible() {
        return request.getAccessibilityMode() == DirectionsRequest.AccessibilityMode.ONLY_ACCESSIBLE;
    }

    /**
     * Builds a fresh list on every call, from the first step's start and then each step's end,
     * instead of returning the stored points; with no steps it returns an empty list.
     */
    public List<Point> points() {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < getSteps().size(); ++i) {
            RouteStep step = getSteps().get(i);
            if (i == 0) points.add(step.getFrom());
            points.add(step.getTo());
        }

        return points;
    }

    @Override
    public String toString() {
        return "Route{" +
                "request=" + request +
                ", points=" + points +
                ", steps=" + steps +
                ", indications=" + indications +
                '}';
    }

    /**
     * Restrictions and points are not written; points are reconstructed when the route is read
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.request, flags);
        dest.writeTypedList(steps);
        dest.writeTypedList(indications);
        dest.writeParcelable(this.routeInfo, flags);
    }

    public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel source) {
            return new Route(source);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    /**
     * build() goes through the validating constructor, so a missing request, steps or floors
     * throws IllegalArgumentException.
     */
    @SuppressWarnings("unused")
    public static class Builder {

        private DirectionsRequest request;
        private List<RouteStep> steps;
        private List<Indication> indications;
        private Building building;
        private Collection<Floor> buildingFloors;
        private List<Restriction> restrictions;

        public Builder() {
        }

        public Route build() {
            return new Route(request, steps, indications, building, buildingFloors, restrictions);
        }

        public Builder building(Building building) {
            this.building = building;
            return this;
        }

        public Builder buildingFloors(Collection<Floor> buildingFloors) {
            this.buildingFloors = buildingFloors;
            return this;
        }

        public Builder indications(List<Indication> indications) {
            this.indications = indications;
            return this;
        }

        public Builder request(DirectionsRequest request) {
            this.request = request;
            return this;
        }

        public Builder restrictions(List<Restriction> restrictions) {
            this.restrictions = restrictions;
            return this;
        }

        public Builder steps(List<RouteStep> steps) {
            this.steps = steps;
            return this;
        }
    }
}
