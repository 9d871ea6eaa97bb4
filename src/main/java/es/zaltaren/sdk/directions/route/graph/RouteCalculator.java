/*
 * Finds a path through a building's route graph for a directions request and checks it against the
 * request's modifiers. create builds a coordinate converter from the building and wraps it in a
 * BuildingContext. calculate applies the modifiers to the primary graph, picks a floor-minimizing
 * or A* finder, and turns the found points into steps tagged from matching graph edges. It then
 * derives restrictions for AVOID and PRIORITIZE modifiers the route does not honor. The result map
 * holds "steps", "points" and "restrictions"; failures are reported as RouteException or one of
 * its two subclasses.
 */
package es.zaltaren.sdk.directions.route.graph;

import es.zaltaren.sdk.directions.DirectionsModifier;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.directions.TagModifier;
import es.zaltaren.sdk.directions.steps.RouteStepFactory;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Restriction;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.directions.routing.graph.MutableRouteGraph;
import es.zaltaren.sdk.model.directions.routing.graph.RouteEdge;
import es.zaltaren.sdk.model.directions.routing.graph.RouteGraph;
import es.zaltaren.sdk.model.directions.routing.graph.RouteGraphData;
import es.zaltaren.sdk.model.directions.routing.graph.RouteNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteCalculator {

    private static final String tag = RouteCalculator.class.getSimpleName();

    private final RouteGraphData graph;
    private final BuildingContext context;

    private RouteCalculator(RouteGraphData graph, BuildingContext context) {
        this.graph = graph;
        this.context = context;
    }

    /**
     * Only the building's identifier, dimensions, center and rotation are read; the graph is
     * stored as given, even null, and checked only when calculate runs.
     */
    public static RouteCalculator create(final Building building, final RouteGraphData graph) {
        final CoordinateConverter converter = new CoordinateConverter(
                building.getDimensions(),
                building.getCenter(),
                building.getRotation());
        final BuildingContext context = new BuildingContext(building.getIdentifier(), converter);
        return new RouteCalculator(graph, context);
    }

    /**
     * Mutates and returns the same list; a step whose lookup key matches no edge keeps whatever
     * tags it already had.
     */
    private static List<RouteStep> attachTags(List<RouteStep> steps, RouteGraph graph) {
        // Copy the tags of the matching graph edge to each step
        for (RouteStep step: steps) {
            String lookup = step.lookupKey();
            RouteEdge edge = graph.edgesByKey.get(lookup);
            if (edge != null ) {
                step.setTags(edge.tags);
            }
        }

        return steps;
    }

    /**
     * True as soon as one candidate is in context; an empty candidates list gives false.
     */
    private static boolean containsAny(List<String> context, List<String> candidates) {
        for (String candidate: candidates) {
            if (context.contains(candidate)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Throws a plain RouteException when there is no graph data or the primary graph has no nodes,
     * and a subclass when the finder fails. That subclass is NoGraphPathException if either
     * endpoint floor lacks a node in the filtered graph, otherwise NoRouteFoundException. A found
     * route always returns all three result keys, with an empty restrictions list when nothing is
     * broken.
     */
    public final HashMap<String, Object> calculate(DirectionsRequest request) throws RouteException{

        HashMap<String, Object> result = new HashMap<String, Object>();

        if (graph == null) {
            throw new RouteException("There is no graph in dashboard");
        }

        RouteGraph graph = null;

        switch (request.getAccessibilityMode()) {
            case ONLY_ACCESSIBLE: graph = this.graph.tertiaryGraph;
                break;
            case ONLY_NOT_ACCESSIBLE_FLOOR_CHANGES: graph = this.graph.secondaryGraph;
                break;
            default: graph = this.graph.primaryGraph;
        }

        final MutableRouteGraph routeGraph = this.graph.primaryGraph;

        if (routeGraph == null || routeGraph.getNodes().isEmpty()) {
            throw new RouteException("There is no graph in dashboard");
        }


        // Filter the graph according to the request.


        final RouteModifiers modifiers = new RouteModifiers();
        // Both the route finder and attachTags work on this filtered graph.
        MutableRouteGraph<RouteNode, RouteEdge> filteredGraph = modifiers.applyModifiers(routeGraph, request);


        // Then, look for a route using the filtered graph
        final BaseRouteFinder routeFinder = request.minimizeFloorChanges() ?
                new FloorMinimizingRouteFinder(filteredGraph, this.context) :
                new AStarRouteFinder(filteredGraph, this.context);

        try {

            List<Point> routePoints = routeFinder.getRoute(request.getFrom(), request.getTo());
            // The cast is needed because attachTags reads edgesByKey, which RouteGraph exposes.
            List<RouteStep> routeSteps= attachTags(RouteStepFactory.buildSteps(routePoints), (RouteGraph) filteredGraph);


            // Once we have the route we analyze if any requirements have not been met.

            List<DirectionsModifier> requestModifiers = request.getOptions().getModifiers();
            List<Restriction> restrictions = new ArrayList<Restriction>();

            // Each AVOID modifier adds one restriction per step index whose tags hold any avoided
            // tag, so a step can be reported under several modifiers. With five steps only indices
            // 2 and 3 are checked, since 0, 1 and 4 are skipped.
            for (DirectionsModifier modifier : requestModifiers) {
                if (modifier.getAction() == DirectionsModifier.Actions.AVOID) {
                    for (int i = 0; i < routeSteps.size(); i++) {
                        // Do not add invalid restrictions for:
                        if (i < 2 // - the initial floor and
                                || i == (routeSteps.size() - 1)) { // - the destination floor.
                            continue;
                        }

                        RouteStep step = routeSteps.get(i);
                        if (containsAny(modifier.getTagsString(), step.getTags())) {
                            restrictions.add(new Restriction.Builder()
                                    .modifier(modifier)
                                    .routeStepIndex(i)
                                    .build());
                        }
                    }
                } else if (modifier.getAction() == DirectionsModifier.Actions.PRIORITIZE) {

                    // Maps each prioritized tag to whether some checked step carries it; repeated
                    // tags share one entry.
                    Map<String, Boolean> prioritizedAdditionalTags = new HashMap<>();
                    for (TagModifier tagModifier: modifier.getTags()) {
                        prioritizedAdditionalTags.put(tagModifier.getTag(), false);
                    }

                    for (int i = 0; i< routeSteps.size() ; i++) {

                        RouteStep step = routeSteps.get(i);

                        if (i < 2 // - the initial floor and
                                || i == (routeSteps.size() - 1)) { // - the destination floor.
                            continue;
                        }

                        // mark the prioritized tags found in this step.
                        for (TagModifier tagModifier: modifier.getTags()) {
                            // A tag already found is not searched again.
                            if (!prioritizedAdditionalTags.get(tagModifier.getTag())) {
                                ArrayList checkList = new ArrayList();
                                checkList.add(tagModifier.getTag());
                                if (containsAny(step.getTags(), checkList)) {

                                    prioritizedAdditionalTags.put(tagModifier.getTag(), true);
                                }
                            }
                        }

                    }

                    // With three steps or fewer no index is checked (for three, 0 and 1 are
                    // skipped and 2 is last), so every prioritized tag ends up unsatisfied.
                    ArrayList<TagModifier> prioritizedTagsNotFound = new ArrayList<>();

                    boolean allSatisfied = true;
                    for (Map.Entry<String, Boolean> entry: prioritizedAdditionalTags.entrySet()) {
                        if (entry.getValue() == false) {
                            allSatisfied = false;
                            prioritizedTagsNotFound.add(new TagModifier.Builder()
                                    .tag(entry.getKey())
                                    .build());
                        }
                    }

                    if (!allSatisfied) {

                        // All unmet tags go into one restriction at step index 0 with a fresh
                        // PRIORITIZE modifier, instead of one restriction per step as for AVOID.
                        restrictions.add(new Restriction.Builder()
                                .modifier(new DirectionsModifier.Builder()
                                        .action(DirectionsModifier.Actions.PRIORITIZE)
                                        .tags(prioritizedTagsNotFound)
                                        .build())
                                .routeStepIndex(0)
                                .build()
                        );
                    }
                }
            }

            // DefaultDirectionsManager.requestDirections reads "steps" and "restrictions"; the
            // deprecated computeRoute reads "points" and "restrictions".
            result.put("steps", routeSteps);
            result.put("points", routePoints);
            result.put("restrictions", restrictions);

        } catch (BaseRouteFinder.RoutingException exception) {
            // Without a node on the request floors there is no graph between the points
            if ( ! RequestFloorChecker.hasNodeOnRequestFloors(filteredGraph, request)) {
                throw new NoGraphPathException();
            } else {
                throw new NoRouteFoundException();
            }
        }

        return result;
    }

    /**
     * Base type, thrown directly for missing graph data; callers catch the subclasses first to
     * tell the failures apart.
     */
    public static class RouteException extends Exception {
        public RouteException(String message) {
            super(message);
        }
    }

    /**
     * Thrown when finding failed although both endpoint floors have nodes.
     */
    public static final class NoRouteFoundException extends RouteException {
        public NoRouteFoundException() {
            super("There is no route that satisfies the provided restrictions");
        }
    }

    /**
     * Thrown when finding failed and an endpoint floor has no node in the filtered graph.
     */
    public static final class NoGraphPathException extends RouteException {
        public NoGraphPathException() {
            super("There is no graph created in Dashboard between these two points ");
        }
    }
}
