package es.zaltaren.sdk.location;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Partial update for a running location request; only the route delimitation and devices-to-follow
 * fields are carried, and identifier picks which request is changed.
 */
public class LocationParametersUpdate {

    /**
     * The id of the identifier with which the location request was created to get
     * access to the parameters that requires change.
     */
    private int identifier = 0;

    /**
     * The identifier (building identifier) for which the request will be performed.
     */
    private String buildingIdentifier = "";


    /**
     * If true, location is delimited by a route.
     */
    private boolean locationDelimitedByRoute = false;

    /**
     * The route id that delimitates the location.
     */
    private int routeId = 0;

    /**
     * The route points that delimitates the location.
     */
    private List<Point> routePoints = new ArrayList<>();

    /**
     * If true, consider devices to follow.
     */
    private boolean updateDevicesToFollow = false;

    /**
     * If considerDevices is true, devices to follow.
     */
    private List<String> devicesToFollow = new ArrayList<>();

    /**
     * Copies builder fields by reference, so the lists are shared with the builder and later
     * changes to them through the builder show up here too.
     */
    private LocationParametersUpdate(Builder builder){
            this.routeId = builder.routeId;
            this.locationDelimitedByRoute = builder.locationDelimitedByRoute;
            this.buildingIdentifier = builder.buildingIdentifier;
            this.routePoints = builder.routePoints;
            this.identifier = builder.identifier;

            // updateDevicesToFollow decides whether devicesToFollow is applied; the list alone
            // does not turn the filter on.
            this.updateDevicesToFollow = builder.updateDevicesToFollow;
            this.devicesToFollow = builder.devicesToFollow;
    }

    /**
     * Returns the identifier for which the location is requested.
     * @return
     */
    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    /**
     * List of devices to follow.
     * @return
     */
    public List<String> getDevicesToFollow() {
        // Returns the stored list itself, so callers can change the contents of this update.
        return devicesToFollow;
    }

    /**
     * Unique id of this location request.
     * It is used to differentiate this request from others.
     * @return
     */
    public int getIdentifier() {
        return identifier;
    }

    /**
     * Returns the route id used to delimit accuracy of the position
     * to this route geometry
     * @return
     */
    public int getRouteId() {
        return routeId;
    }

    /**
     * Returns the list of points that defines the route geometry.
     * @return
     */
    public List<Point> getRoutePoints() {
        // Returns the stored list itself; it may be the same list as the builder that built this
        // object.
        return routePoints;
    }

    /**
     * If considerDevices is active
     * @return
     */
    public boolean getUpdateDevicesToFollow() {
        return updateDevicesToFollow;
    }

    /**
     * If position is delimited by route geometry.
     * @return
     */
    public boolean isLocationDelimitedByRoute() {
        return locationDelimitedByRoute;
    }

    @Override
    public String toString() {
        // Only the devices-to-follow fields are printed; the route and building fields are left
        // out.
        return "LocationParametersUpdate{" +
                "considerDevices='" + getUpdateDevicesToFollow() + '\'' +
                ", devices='" + getDevicesToFollow() +
                "} " + super.toString();
    }

    public static final class Builder {

        private int identifier = 0;
        private String buildingIdentifier = "";
        private boolean locationDelimitedByRoute = false;
        private int routeId = 0;
        private List<Point> routePoints = new ArrayList<>();
        private boolean updateDevicesToFollow = false;
        private List<String> devicesToFollow = new ArrayList<>();

        public Builder() {
        }

        /**
         * Copies only the route fields; identifier, buildingIdentifier and the devices settings go
         * back to their defaults. routePoints is shared, so addRoutePoints here also adds points
         * to the original update.
         */
        public Builder(LocationParametersUpdate original) {
            this.locationDelimitedByRoute = original.locationDelimitedByRoute;
            this.routeId = original.routeId;
            this.routePoints = original.routePoints;
        }

        /**
         * Add a list of {@link Point} to delimit the accuracy of this location request.
         *
         * @param routePoints points
         * @return this builder
         */
        public final Builder addRoutePoints(List<Point> routePoints) {
            // Appends to the current list instead of replacing it; a null argument throws
            // NullPointerException.
            this.routePoints.addAll(routePoints);
            return this;
        }

        /**
         * @return a new {@link LocationParametersUpdate} with the specified options
         */
        public final LocationParametersUpdate build() {
            return new LocationParametersUpdate(this);
        }

        /**
         * Set the identifier for which the request will be done.
         * @param buildingIdentifier identifier
         * @return this builder
         */
        public final Builder buildingIdentifier(String buildingIdentifier) {
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        /**
         * Sets a list of devices to follow (e.g. ["beacon-locator-id-123"])
         * and the Zaltaren SDK will consider only these device ids to provide new location updates.
         *
         * @param devices List of devices to follow
         * @return this builder.
         */
        public final Builder devicesToFollow(List<String> devices) {
            // Keeps the caller's list as given, so later changes to it affect updates built from
            // this builder. It does not set updateDevicesToFollow.
            this.devicesToFollow = devices;
            return this;
        }

        /**
         * Set true to turn on location delimited by route geometry.
         * If not provided, locationDelimitedByRoute is false.
         * @param locationDelimitedByRoute true if the location must be delimited by route, false otherwise.
         * @return this builder
         */
        public final Builder locationDelimitedByRoute(boolean locationDelimitedByRoute) {
            this.locationDelimitedByRoute = locationDelimitedByRoute;
            return this;
        }

        /**
         * Set the route id that delimitates the location.
         *
         * @param identifier integer
         * @return this builder.
         */
        public final Builder routeId(int identifier) {
            this.routeId = identifier;
            return this;
        }

        /**
         * Sets to true if Zaltaren SDK must consider only a list of devices to provide new location updates.
         * devicesToFollow parameter is used for this purpose.
         * If considerDevices is false (default) all the near devices will be considered by Zaltaren SDK.
         * @param considerDevices
         * @return this Builder instance.
         */
        public final Builder updateDevicesToFollow(boolean considerDevices) {
            this.updateDevicesToFollow = considerDevices;
            return this;
        }
    }
}
