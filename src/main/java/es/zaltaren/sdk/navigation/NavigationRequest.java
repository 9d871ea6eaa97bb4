package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.model.directions.Route;

/**
 * Immutable set of navigation parameters made through Builder; any parameter the builder leaves
 * unset keeps the default constant declared below.
 */
public class NavigationRequest {

    private static final String tag = NavigationRequest.class.getSimpleName();

    /**
     * The three distance defaults are 8 for changing indication and 15 for floor change, goal and
     * off-route; the getter docs give meters for the floor-change value.
     */
    public static final double DEFAULT_DISTANCE_TO_CHANGE_INDICATION = 8;
    public static final double DEFAULT_DISTANCE_CHANGE_FLOOR = 15;
    public static final double DEFAULT_DISTANCE_THRESHOLD = 15;
    /**
     * A zero default here means the option is off until it is set, as getRoundIndicationsStep's
     * doc states for the rounding step.
     */
    public static final int DEFAULT_TIME_TO_IGNORE_UNEXPECTED_FLOOR_CHANGES = 0;
    public static final int DEFAULT_ROUND_INDICATION_STEP = 0;
    public static final long DEFAULT_TIME_TO_FIRST_INDICATION = 0;
    public static final long DEFAULT_INDICATIONS_INTERVAL = 0;
    public static final double DEFAULT_DISTANCE_TO_IGNORE_FIRST_INDICATION =
            0;
    public static final boolean DEFAULT_IGNORE_LOW_QUALITY_LOCATIONS = false;

    private Route route;
    /**
     * The goal and off-route thresholds share one default, so changing DEFAULT_DISTANCE_THRESHOLD
     * changes both.
     */
    private double distanceToGoalThreshold = DEFAULT_DISTANCE_THRESHOLD;
    private double outsideRouteThreshold = DEFAULT_DISTANCE_THRESHOLD;
    private double distanceToIgnoreFirstIndication =
            DEFAULT_DISTANCE_TO_IGNORE_FIRST_INDICATION;
    private double distanceToChangeFloorThreshold = DEFAULT_DISTANCE_CHANGE_FLOOR;
    private double distanceToChangeIndicationThreshold = DEFAULT_DISTANCE_TO_CHANGE_INDICATION;
    private long indicationsInterval = DEFAULT_INDICATIONS_INTERVAL;
    private long timeToFirstIndication = DEFAULT_TIME_TO_FIRST_INDICATION;
    private int roundIndicationsStep = DEFAULT_ROUND_INDICATION_STEP;
    private int timeToIgnoreUnexpectedFloorChanges = DEFAULT_TIME_TO_IGNORE_UNEXPECTED_FLOOR_CHANGES;
    private boolean ignoreLowQualityLocations = DEFAULT_IGNORE_LOW_QUALITY_LOCATIONS;

    /**
     * The builder holds boxed types so that null can mean "not set"; each check below keeps the
     * field's default in that case. Setters take primitives, so a value can be set but not cleared
     * back to null.
     */
    private NavigationRequest(Builder builder) {
        // With no route the field stays null; nothing here requires a route.
        if (builder.route != null) {
            route = builder.route;
        }
        if (builder.distanceToGoalThreshold != null) {
            distanceToGoalThreshold = builder.distanceToGoalThreshold;
        }
        if (builder.outsideRouteThreshold != null) {
            outsideRouteThreshold = builder.outsideRouteThreshold;
        }
        if (builder.distanceToIgnoreFirstIndication != null) {
            distanceToIgnoreFirstIndication = builder.distanceToIgnoreFirstIndication;
        }
        if (builder.distanceToChangeFloorThreshold != null) {
            distanceToChangeFloorThreshold = builder.distanceToChangeFloorThreshold;
        }
        if (builder.distanceToChangeIndicationThreshold != null) {
            distanceToChangeIndicationThreshold = builder.distanceToChangeIndicationThreshold;
        }
        if (builder.indicationsInterval != null) {
            indicationsInterval = builder.indicationsInterval;
        }
        if (builder.timeToFirstIndication != null) {
            timeToFirstIndication = builder.timeToFirstIndication;
        }
        if (builder.roundIndicationsStep != null) {
            roundIndicationsStep = builder.roundIndicationsStep;
        }
        if (builder.timeToIgnoreUnexpectedFloorChanges != null) {
            timeToIgnoreUnexpectedFloorChanges = builder.timeToIgnoreUnexpectedFloorChanges;
        }
        if (builder.ignoreLowQualityLocations != null) {
            ignoreLowQualityLocations = builder.ignoreLowQualityLocations;
        }
    }

    /**
     * The desired route whose navigation is to be requested.
     *
     * @return the desired route whose navigation is to be requested.
     */
    public Route getRoute() {
        return route;
    }

    /**
     * The distance threshold to the goal.
     *
     * @return the distance threshold to the goal.
     */
    public double getDistanceToGoalThreshold() {
        return distanceToGoalThreshold;
    }

    /**
     * The maximum allowed distance to be outside of the route.
     *
     * @return the maximum allowed distance to be outside of the route.
     */
    public double getOutsideRouteThreshold() {
        return outsideRouteThreshold;
    }

    /**
     * The distance to ignore the first indication.
     *
     * @return the distance to ignore the first indication.
     */
    public double getDistanceToIgnoreFirstIndication() {
        return distanceToIgnoreFirstIndication;
    }

    /**
     * The distance to move to change floors, by default 15m.
     *
     * @return the distance to move to change floors.
     */
    public double getDistanceToChangeFloorThreshold() {
        return distanceToChangeFloorThreshold;
    }

    /**
     * The distance to change indication.
     *
     * @return the distance to change indication.
     */
    public double getDistanceToChangeIndicationThreshold() {
        return distanceToChangeIndicationThreshold;
    }

    /**
     * The timeout between indications to the last one given.
     *
     * @return the timeout between indications to the last one given.
     */
    public long getIndicationsInterval() {
        return indicationsInterval;
    }

    /**
     * The estimated time for the first indication to be given to the user to navigate.
     *
     * @return the estimated time for the first indication to be given to the user to navigate.
     */
    public long getTimeToFirstIndication() {
        return timeToFirstIndication;
    }

    /**
     * The step used to round distances to upcoming indications.
     *
     * 0 (default value): Disabled.
     *
     * @return the round indications step.
     */
    public int getRoundIndicationsStep() {
        return roundIndicationsStep;
    }

    /**
     * Time during which locations at an unexpected floor are ignored.
     *
     * @return time to ignore locations at an unexpected floor.
     */
    public int getTimeToIgnoreLocationInWrongFloorDuringFloorChange() {
        return timeToIgnoreUnexpectedFloorChanges;
    }

    /**
     * Configure if we should ignore or not locations that have LOW quality.
     *
     * Default value is false.
     *
     * @return if we should ignore low quality locations during navigation
     */
    public boolean ignoreLowQualityLocations() {
        return ignoreLowQualityLocations;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NavigationRequest that = (NavigationRequest) o;

        // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, so equals agrees
        // with hashCode, which uses doubleToLongBits.
        if (Double.compare(that.distanceToGoalThreshold, distanceToGoalThreshold) != 0)
            return false;
        if (Double.compare(that.outsideRouteThreshold, outsideRouteThreshold) != 0) return false;
        if (Double.compare(that.distanceToIgnoreFirstIndication,
                distanceToIgnoreFirstIndication) != 0)
            return false;
        if (Double.compare(that.distanceToChangeFloorThreshold,
                distanceToChangeFloorThreshold) != 0)
            return false;
        if (Double.compare(that.distanceToChangeIndicationThreshold,
                distanceToChangeIndicationThreshold) != 0)
            return false;
        if (indicationsInterval != that.indicationsInterval) return false;
        if (timeToFirstIndication != that.timeToFirstIndication) return false;
        if (roundIndicationsStep != that.roundIndicationsStep) return false;
        if (timeToIgnoreUnexpectedFloorChanges != that.timeToIgnoreUnexpectedFloorChanges) return false;
        if (ignoreLowQualityLocations != that.ignoreLowQualityLocations) return false;

        // The route is compared last and null-safely, after the cheaper field checks.
        return route != null ? route.equals(that.route) : that.route == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = route != null ? route.hashCode() : 0;
        // Each double is folded into an int by XOR of its high and low 32 bits of
        // doubleToLongBits; for example 15.0 has bits 0x402E000000000000, which folds to
        // 0x402E0000.
        temp = Double.doubleToLongBits(distanceToGoalThreshold);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(outsideRouteThreshold);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceToIgnoreFirstIndication);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceToChangeFloorThreshold);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceToChangeIndicationThreshold);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // The long values are folded into an int the same way, by XOR of their two 32-bit halves.
        result = 31 * result + (int) (indicationsInterval ^ (indicationsInterval >>> 32));
        result = 31 * result + (int) (timeToFirstIndication ^ (timeToFirstIndication >>> 32));
        result = 31 * result + roundIndicationsStep;
        result = 31 * result + timeToIgnoreUnexpectedFloorChanges;
        result = 31 * result + (ignoreLowQualityLocations ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NavigationRequest{" +
                "route=" + route +
                ", distanceToGoalThreshold=" + distanceToGoalThreshold +
                ", outsideRouteThreshold=" + outsideRouteThreshold +
                ", distanceToIgnoreFirstIndication=" + distanceToIgnoreFirstIndication +
                ", distanceToChangeFloorThreshold=" + distanceToChangeFloorThreshold +
                ", distanceToChangeIndicationThreshold=" + distanceToChangeIndicationThreshold +
                ", indicationsInterval=" + indicationsInterval +
                ", timeToFirstIndication=" + timeToFirstIndication +
                ", roundIndicationsStep=" + roundIndicationsStep +
                ", timeToIgnoreUnexpectedFloorChanges=" + timeToIgnoreUnexpectedFloorChanges +
                ", ignoreLowQualityLocations=" + ignoreLowQualityLocations +
                '}';
    }

    public static final class Builder {

        private Route route;
        private Double distanceToGoalThreshold;
        private Double outsideRouteThreshold;
        /**
         * The distance to ignore the first indication.
         */
        private Double distanceToIgnoreFirstIndication;
        /**
         * The distance to move to change floors.
         */
        private Double distanceToChangeFloorThreshold;
        /**
         * The distance to change indication.
         */
        private Double distanceToChangeIndicationThreshold;
        /**
         * The timeout between indications to the last one given.
         */
        private Long indicationsInterval;
        /**
         * The estimated time for the first indication to be given to the user to navigate.
         */
        private Long timeToFirstIndication;
        /**
         * The step to be used to round distances.
         */
        private Integer roundIndicationsStep;
        /**
         * The time span to ignore location in unexpected floor.
         */
        private Integer timeToIgnoreUnexpectedFloorChanges;
        /**
         * Configure if we should ignore or not locations that have LOW quality.
         */
        private Boolean ignoreLowQualityLocations;


        public Builder() {
        }

        /**
         * Copies every field, defaults included, so a request rebuilt from this builder is equal
         * to the source; the route is shared, not copied.
         */
        public Builder(NavigationRequest request) {
            route = request.route;
            distanceToGoalThreshold = request.distanceToGoalThreshold;
            outsideRouteThreshold = request.outsideRouteThreshold;
            distanceToIgnoreFirstIndication = request.distanceToIgnoreFirstIndication;
            distanceToChangeFloorThreshold = request.distanceToChangeFloorThreshold;
            distanceToChangeIndicationThreshold = request.distanceToChangeIndicationThreshold;
            indicationsInterval = request.indicationsInterval;
            timeToFirstIndication = request.timeToFirstIndication;
            roundIndicationsStep = request.roundIndicationsStep;
            timeToIgnoreUnexpectedFloorChanges = request.timeToIgnoreUnexpectedFloorChanges;
            ignoreLowQualityLocations = request.ignoreLowQualityLocations;
        }

        /**
         * Throws no exception, because no value is checked; negative or NaN thresholds pass
         * through as given.
         */
        public final NavigationRequest build() throws IllegalArgumentException {
            NavigationRequest request = new NavigationRequest(this);
            return request;

        }

        public final Builder distanceToChangeFloorThreshold(double distanceToChangeFloorThreshold) {
            this.distanceToChangeFloorThreshold = distanceToChangeFloorThreshold;
            return this;
        }

        public final Builder distanceToChangeIndicationThreshold(
                double distanceToChangeIndicationThreshold) {
            this.distanceToChangeIndicationThreshold = distanceToChangeIndicationThreshold;
            return this;
        }

        public final Builder distanceToGoalThreshold(double distanceToGoalThreshold) {
            this.distanceToGoalThreshold = distanceToGoalThreshold;
            return this;
        }

        public final Builder distanceToIgnoreFirstIndication(
                double distanceToIgnoreFirstIndication) {
            this.distanceToIgnoreFirstIndication = distanceToIgnoreFirstIndication;
            return this;
        }

        /**
         * Enable or disable ignoring LOW quality locations during navigation.
         *
         * @param ignoreLowQualityLocations true if we should ignore LOW quality locations. False Otherwise.
         * @return the builder {@link Builder}.
         */
        public final Builder ignoreLowQualityLocations(boolean ignoreLowQualityLocations) {
            this.ignoreLowQualityLocations = ignoreLowQualityLocations;
            return this;
        }

        public final Builder indicationsInterval(long indicationsInterval) {
            this.indicationsInterval = indicationsInterval;
            return this;
        }

        public final Builder outsideRouteThreshold(double outsideRouteThreshold) {
            this.outsideRouteThreshold = outsideRouteThreshold;
            return this;
        }

        /**
         * The value is stored as given; per getRoundIndicationsStep, 0 turns rounding off.
         */
        public final Builder roundIndicationsStep(int roundDistanceIntervalMeters) {
            this.roundIndicationsStep = roundDistanceIntervalMeters;
            return this;
        }

        public final Builder route(Route route) {
            this.route = route;
            return this;
        }

        public final Builder timeToFirstIndication(long timeToFirstIndication) {
            this.timeToFirstIndication = timeToFirstIndication;
            return this;
        }

        /**
         * Sets the time span to ignore locations at an unexpected floor.
         *
         * @param millisWaitOnWrongFloors Time span to ignore locations at an unexpected floor.
         * @return the builder {@link Builder}.
         */
        public final Builder timeToIgnoreUnexpectedFloorChanges(int millisWaitOnWrongFloors) {
            // The parameter name and Javadoc give this value in milliseconds; it is read back
            // through getTimeToIgnoreLocationInWrongFloorDuringFloorChange, whose name differs
            // from this setter's.
            this.timeToIgnoreUnexpectedFloorChanges =  millisWaitOnWrongFloors;
            return this;
        }

    }
}
