/*
 * Turns each location into a navigation callback. An unstable floor re-emits the last progress
 * with the new bearing. A projection farther than the threshold reports the user outside the
 * route, and a point near the goal on the goal's floor reports arrival. Otherwise it picks an
 * indication, possibly jumping to a later step, and emits a progress carrying the snapped
 * location. After emitting, it installs or clears a debounced floor filter depending on whether
 * the emitted indication is a floor change. floorFilter, lastProgress and lastIndicationTime carry
 * state from one location to the next.
 */
package es.zaltaren.sdk.navigation.progress;

import es.zaltaren.sdk.directions.indications.IndicationGenerator;
import es.zaltaren.sdk.directions.steps.EdgeSnapper;
import es.zaltaren.sdk.internal.RouteUtils;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.directions.floorplan.FloorLevelMap;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;
import es.zaltaren.sdk.utils.helpers.NumberRounder;

import java.util.List;
import java.util.Map;

/**
 * Core route progress calculator. Projects the user location onto the route network,
 * computes the current navigation indication, and emits {@link NavigationProgress} updates.
 * <p>
 * It tracks the following types of progresses:
 * <ul>
 *      <li> Indications.
 *      <li> Floor changes.
 *      <li> Outside route.
 * </ul>
 * Emits NavigationProgress and keeps the last progress and the time of the last indication.
 */
class RouteProgressCalculator extends NavigationState {

    private static final String logTag = RouteProgressCalculator.class.getSimpleName();

    private IndicationGenerator indicationBuilder;
    /**
     * The filter is PASS_THROUGH except while a CHANGE_FLOOR indication is being emitted.
     */
    private FloorStabilizer.FloorFilter floorFilter;
    /**
     * Holds the wall-clock time of the last freshly computed indication; 0 means none has been
     * computed yet.
     */
    private long lastIndicationTime;

    RouteProgressCalculator(NavigationRequest request) {
        super(request);
        this.indicationBuilder = new IndicationGenerator();
        this.floorFilter = FloorStabilizer.PASS_THROUGH;
        this.lastProgress = null;
        this.lastIndicationTime = 0L;
    }

    /**
     * Generates indications for the steps from the given step up to where nextIndication starts,
     * and returns the first one with its distance set to the distance left to its end.
     */
    private Indication computeIndication(RouteStep currentRouteStep,
                                         Location userLocation,
                                         Indication nextIndication,
                                         double distanceToEndOfStep) {
        // The step id is turned into a list start by subtracting one. Example: current id 3 and
        // next origin 5 give subList(2, 5), which holds list positions 2, 3 and 4.
        int start = currentRouteStep.getId() - 1;
        int end = nextIndication.getStepIdxOrigin();

        // For the END marker the range extends to the id of the route's last step.
        if (nextIndication == Indication.END) {
            end = request
                    .getRoute()
                    .getLastStep()
                    .getId();
        }

        // A range that starts after its end yields EMPTY instead of calling subList with reversed
        // bounds.
        if (start > end) {
            return Indication.EMPTY;
        }

        List<RouteStep> relevantSteps = this.request.getRoute()
                .getSteps()
                .subList(start, end);

        Map<String, Integer> floorLevels = request.getRoute().getRouteInfo().floorLevels;

        // Without a floor-level map no indication can be generated, so EMPTY is returned.
        if (floorLevels == null) {
            return Indication.EMPTY;
        }

        List<Indication> indications = indicationBuilder.generateIndications(
                relevantSteps,
                floorLevels,
                userLocation.getCartesianBearing());

        //First indication of the list.
        if (indications.size() > 0) {
            // When the first indication spans several steps, the lengths of the following steps
            // are added to the distance.
            if (indications.get(0).getStepIdxOrigin() != indications.get(0).getStepIdxDestination()) {
                // Example: origin 4 and destination 6 give endExc 3, so the lengths of
                // relevantSteps 1 and 2 are added.
                int endExc = (indications.get(0).getStepIdxDestination() + 1) - indications.get(0).getStepIdxOrigin();
                if (endExc > 0) {
                    for (int i = 1; i < endExc; i++) {
                        distanceToEndOfStep = distanceToEndOfStep + relevantSteps.get(i).getDistance();
                    }
                }
            }
            //This indication has to update the distance to the target
            indications.get(0).setDistance(distanceToEndOfStep);
            return indications.get(0);
        }

        return Indication.EMPTY;
    }

    @Override
    void update(RouteNavigator tracker, Location location, NavigationListener listener) {

        // The filter must see this location before isStable is asked, because its answer depends
        // on the latest floor.
        floorFilter.onLocation(location);
        if (!floorFilter.isStable()) {
            if (lastProgress != null) {
                // Re-emit the last progress with the current bearing
                NavigationProgress progress = new NavigationProgress.Builder(lastProgress)
                        .closestLocationInRoute(
                                new Location.Builder(lastProgress.getClosestLocationInRoute())
                                        .cartesianBearing(
                                                location.getCartesianBearing(),
                                                location.getBearing(),
                                                location.getBearingQuality())
                                        .build()
                        ).build();
                // emitProgress also stores this progress as lastProgress, so repeated unstable
                // locations keep re-emitting the same position with the latest bearing.
                emitProgress(listener, progress);
            }
            return;
        }

        // Project the location onto the route; too far away means outside the route
        EdgeSnapper.SnapResult<Point, RouteStep> projection = projector.spatialIndex.findNearestSegment(location.getPosition());
        RouteProjector.ProjectionResult result;
        // A null snap counts as outside the route, while a distance exactly equal to the threshold
        // still counts as on the route.
        if (projection != null && !(projection.distance > projector.outsideRouteThreshold)) {
            result = new RouteProjector.ProjectionResult(projector.converter, projection);
        } else {
            result = null;
        }

        if (result == null) {
            // Going outside the route emits no progress and leaves lastProgress unchanged.
            listener.onUserOutsideRoute();
            return;
        }

        RouteStep routeStep = result.closestStep;
        double distanceToRoute = result.distanceToRoute;
        double distanceToEndOfRoute = result.remainingDistance;
        CartesianCoordinate closestPointInRoute = result.projection.coordinate;

        //Check if the user has reached the goal
        Point to = request.getRoute().getTo();

        boolean sameFloor = location.getFloorIdentifier().equals(to.getFloorIdentifier());

        boolean distanceToGoalReached = distanceToEndOfRoute < request.getDistanceToGoalThreshold();

        // Arrival needs the goal's floor and a remaining distance strictly below the threshold.
        // Example: a threshold of 2.0 with 1.5 left on the same floor reports arrival, and no
        // progress is emitted for that location.
        if (sameFloor && distanceToGoalReached) {
            listener.onDestinationReached();
            return;
        }

        //Look for the next valid StepIndication
        Indication indication = request.getRoute().indicationForNextStep(routeStep.getId());

        // --> Create Indication from indication.
        Indication currentIndication = computeIndication(routeStep, location, indication, distanceToRoute);

        // Check if we are in an inter-floor region.
        boolean locationBetweenMapProviders = currentIndication.getDistanceToNextLevel() != 0;

        // A nonzero distance to the next level marks an inter-floor region, and there a short
        // first indication is kept instead of skipped.
        if (!locationBetweenMapProviders
                && currentIndication.getDistance() < request.getDistanceToIgnoreFirstIndication()) {
            //If the indication distance < distanceToIgnoreFirstIndication, take the indication of the next step

            List<RouteStep> steps = request.getRoute().getSteps();
            // If routeStep is the last step, no later step exists and the short indication stays.
            int nextIndexStep = steps.indexOf(routeStep) +1;
            if (nextIndexStep < steps.size()) {

                RouteStep nextRouteStep = steps.get(nextIndexStep);

                indication = request.getRoute().indicationForNextStep(nextRouteStep.getId());
                // The distance is measured from the snapped point to the end of the next step.
                distanceToRoute = closestPointInRoute.distanceTo(nextRouteStep.getTo().getCartesianCoordinate());
                currentIndication = computeIndication(nextRouteStep, location, indication, distanceToRoute);
            }
        }

        // Get destination step from the current indication.
        RouteStep nextStep = request.getRoute().getStep(currentIndication.getStepIdxDestination());

        // Remaining distance from the user to the floor change of the current step
        double distanceFromTheStairToTheUser = location.getPosition()
                .getCartesianCoordinate()
                .distanceTo(routeStep.getFrom().getCartesianCoordinate());

        // This subtracts the straight-line distance from the step's start to the user from the
        // step's distance to its floor change. Example: 12 − 9 = 3, which is below a threshold of
        // 5, so branch #1 is taken.
        double currentFloorChangeDistance = routeStep.getDistanceToFloorChange().doubleValue() - distanceFromTheStairToTheUser;

        if (currentFloorChangeDistance < request.getDistanceToChangeFloorThreshold()) {
            //  #1. The floor change is close: take the indication of the following floor-change steps

            List<RouteStep> steps = request.getRoute().getSteps();
            int nextIndexStep = steps.indexOf(routeStep)+1;
            // The searched range excludes the final step. Example: with 6 steps and routeStep at
            // position 2, positions 3 and 4 are checked.
            if (nextIndexStep < steps.size() - 1) {
                int lastStepBeforeStair = steps.size() - 1;

                List<RouteStep> subList = steps.subList(nextIndexStep, lastStepBeforeStair);
                for (RouteStep step : subList) {
                    //Check if the step is a FloorChange and it is not the last one.
                    if (!step.getFrom().getFloorIdentifier().isEmpty() && !step.getTo().getFloorIdentifier().isEmpty()) {
                        // Only steps whose from and to floors are both non-empty and differ count
                        // as floor changes.
                        if (!step.getFrom().getFloorIdentifier().equals(step.getTo().getFloorIdentifier())) {
                            //This is a step with floor-change.
                            RouteStep nextDistanceToFloorChange = steps.get(steps.indexOf(step));
                            indication = request.getRoute().indicationForNextStep(nextDistanceToFloorChange.getId());
                            distanceToRoute = closestPointInRoute.distanceTo(nextDistanceToFloorChange.getTo().getCartesianCoordinate());
                            currentIndication = computeIndication(nextDistanceToFloorChange, location, indication, distanceToRoute);

                            // The loop stops at the first floor-change step.
                            break;
                        }
                    }
                }
            }
        } else if (nextStep.getTo().getCartesianCoordinate()
                .distanceTo(location.getCartesianCoordinate()) < request.getDistanceToChangeIndicationThreshold() && !routeStep.hasFloorChange()) {
            //  #2. The user is close to the end of the indication's destination step.
            //  * get the nextIndication from the destination step
            List<RouteStep> steps = request.getRoute().getSteps();
            // Branch #2 runs only when no floor change is near and the current step has none. The
            // indication's destination index is used directly as a list position, and the bound
            // check keeps it inside the step list.
            int nextIndexStep = currentIndication.getStepIdxDestination();
            if (nextIndexStep <= steps.size() - 1) {
                RouteStep nextDistanceToRoute = steps.get(nextIndexStep);
                indication = request.getRoute().indicationForNextStep(nextDistanceToRoute.getId());
                distanceToRoute = closestPointInRoute.distanceTo(nextDistanceToRoute.getTo().getCartesianCoordinate());
                currentIndication = computeIndication(nextDistanceToRoute, location, indication, distanceToRoute);
            }
        }


        // The closest location keeps the user's building, floor and other fields, but its position
        // is replaced by the snapped point.
        Location.Builder locationBuilder = new Location.Builder(location);
        String currentBuilding = location.getBuildingIdentifier();
        String currentFloor = location.getFloorIdentifier();
        // The snapped Cartesian point is converted back to map coordinates, so the Point holds
        // both forms.
        Coordinate mapProviderClosestCoord = result.converter.toCoordinate(closestPointInRoute);
        Location updatedLocation = locationBuilder.position(
                new Point(
                        currentBuilding,
                        currentFloor,
                        mapProviderClosestCoord,
                        closestPointInRoute
                )
        ).build();

        // The path points cover the rest of the route beyond the snapped position.
        List<Point> pathPoints = RouteUtils.extractPointsAfter(request.getRoute().getSteps(), routeStep, updatedLocation.getPosition());

        // Create a navigation progress and notify result.
        NavigationProgress.Builder progressBuilder = new NavigationProgress.Builder()
                .points(pathPoints)
                .routeStep(routeStep)
                .closestLocationInRoute(updatedLocation)
                .distanceToClosestRoutePoint(result.projection.distance)
                .distanceToGoal(distanceToEndOfRoute)
                .distanceToEndStep(distanceToRoute);

        //Check if delay indication time has elapsed since starting the navigation
        boolean delayedFirstIndication = (System.currentTimeMillis() < (tracker.startTime +
                request.getTimeToFirstIndication()));

        // Until getTimeToFirstIndication milliseconds after the navigator was created, both
        // indications are CALCULATING. Example: a start of 1000 with a delay of 3000 holds them
        // back until 4000.
        if (delayedFirstIndication) {
            progressBuilder
                    .indication(Indication.CALCULATING)
                    .nextIndication(Indication.CALCULATING);
        } else {
            // The comparison is inclusive. Example: with an interval of 2000 and the last fresh
            // indication at 10000, the previous indications are reused through 12000.
            boolean reuseLastIndications =
                    lastProgress != null && (System.currentTimeMillis() <= (lastIndicationTime + request.getIndicationsInterval()));
            if (reuseLastIndications) {
                progressBuilder.indication(lastProgress.getCurrentIndication());
                progressBuilder.nextIndication(lastProgress.getNextIndication());
            } else {
                // Update lastIndication
                int roundIndicationsStep = request.getRoundIndicationsStep();
                // Both distances are passed through NumberRounder.roundUpToMultiple with the step;
                // a step of 0 or less leaves them as computed.
                if (roundIndicationsStep > 0) {
                    double roundedIndicationDistance = NumberRounder.roundUpToMultiple(currentIndication.getDistance(), roundIndicationsStep);
                    currentIndication.setDistance(roundedIndicationDistance);
                    double roundedNextIndicationDistance = NumberRounder.roundUpToMultiple(indication.getDistance(), roundIndicationsStep);
                    indication.setDistance(roundedNextIndicationDistance);
                }
                progressBuilder.indication(currentIndication);
                progressBuilder.nextIndication(indication);
                // The time is updated only for fresh indications, so the reuse window always
                // counts from the last fresh one.
                lastIndicationTime = System.currentTimeMillis();
            }
        }

        //Emit progress
        NavigationProgress newProgress = progressBuilder.build();
        emitProgress(listener, newProgress);

        // Start tracking floor change: when a floor change indication is emitted, locations on
        // floors other than the current and the target one are ignored for up to
        // request.getTimeToIgnoreLocationInWrongFloorDuringFloorChange() milliseconds.
        Indication currentInd = newProgress.getCurrentIndication();
        // A debounced filter is created only when none is active. Further CHANGE_FLOOR indications
        // keep the existing filter, and any other indication type restores PASS_THROUGH.
        if (floorFilter == FloorStabilizer.PASS_THROUGH
                && currentInd.getIndicationType() == Indication.Action.CHANGE_FLOOR) {
            Integer nextLevel = currentInd.getNextLevel();
            if (nextLevel != null) {
                String currFloor = location.getFloorIdentifier();
                int value = nextLevel;
                FloorLevelMap floorLevelMap = request.getRoute().getRouteInfo();
                String targetFloor = null;
                // The target floor is found by looking up which floor id maps to the next level;
                // the first matching entry in the map's iteration order wins.
                for (Map.Entry<String, Integer> e : floorLevelMap.floorLevels.entrySet()) {
                    if (e.getValue() == value) {
                        targetFloor = e.getKey();
                        break;
                    }
                }
                // If no floor maps to that level, the filter stays PASS_THROUGH.
                if (targetFloor != null) {
                    this.floorFilter = FloorStabilizer.create(currFloor,
                            targetFloor,
                            request.getTimeToIgnoreLocationInWrongFloorDuringFloorChange());
                }
            }
        } else if (currentInd.getIndicationType() != Indication.Action.CHANGE_FLOOR) {
            this.floorFilter = FloorStabilizer.PASS_THROUGH;
        }
    }
}
