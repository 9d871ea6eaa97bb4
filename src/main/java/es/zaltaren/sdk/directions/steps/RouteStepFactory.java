/*
 * Turns an ordered list of points into route steps by walking from the last point back to the
 * first. Each step can then take its remaining distance and distance to the next floor change from
 * the step after it, which was built in the previous iteration.
 */
package es.zaltaren.sdk.directions.steps;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.RouteStep;

import java.util.Arrays;
import java.util.List;

/**
 * Util class to construct RouteSteps.
 */
public class RouteStepFactory {

    private static final String TAG = RouteStepFactory.class.getSimpleName();

    public static List<RouteStep> buildSteps(List<? extends Point> points) {
        // Special case: Two points hass one step
        RouteStep[] steps = new RouteStep[points.size() - 1];

        RouteStep previousStep = null;
        // First pass: for n points, this builds a terminal step with id n, no destination and zero
        // distances. That step is never stored. Later passes build the step at array index k with
        // id k+1, ending at the next step's origin. For example, A-B=3 and B-C=4 give step 2 with
        // distanceToEnd 4 and step 1 with distanceToEnd 7.
        for (int i = points.size() - 1; i >= 0; i--) {
            final Point previousPoint = points.get(i);

            int index = previousStep == null ? steps.length : previousStep.getId() - 2;
            RouteStep.Builder stepBuilder =
                    new RouteStep.Builder()
                            .from(previousPoint)
                            .to(previousStep != null ? previousStep.getFrom() : null)
                            .id(index + 1);

            if (previousStep == null) {
                stepBuilder.isLast(true)
                        .distance(0d)
                        .distanceToEnd(0d)
                        .distanceToFloorChange(null);
            } else {
                double distance = previousPoint.getCartesianCoordinate().distanceTo(
                        previousStep.getFrom().getCartesianCoordinate());

                double distanceToEnd = previousStep.getDistanceToGoal();
                boolean isLastStep = (distanceToEnd == 0.0);

                boolean isFloorChangeStep =
                        !previousStep.getFrom().getFloorIdentifier().isEmpty() &&
                                !previousStep.getTo().getFloorIdentifier().isEmpty() &&
                                !previousStep.getFrom().getFloorIdentifier().equals(
                                        previousStep.getTo().getFloorIdentifier());

                // This is the step's own length if the following step changes floor. Otherwise it
                // is the following step's value plus this length, or null when no floor change
                // lies ahead.
                Double distanceToFloorChange =
                        (previousStep != null && isFloorChangeStep) ? Double.valueOf(distance)
                                : previousStep != null
                                        && previousStep.getDistanceToFloorChange() != null
                                        ? Double.valueOf(previousStep.getDistanceToFloorChange() + distance)
                                        : null;

                stepBuilder
                        .isLast(isLastStep)
                        .distance(distance)
                        .distanceToEnd(distance + distanceToEnd)
                        .distanceToFloorChange(distanceToFloorChange);
            }

            previousStep = stepBuilder.build();

            // This skips the terminal step, whose index equals steps.length.
            if (index < steps.length) {
                steps[index] = previousStep;
            }

        }
        // The list is fixed-size and backed by the array.
        return Arrays.asList(steps);


    }
}
