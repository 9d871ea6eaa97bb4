/*
 * Reweights every edge of a route graph in place from the AVOID and PRIORITIZE modifiers of a
 * directions request, then adds a fixed surcharge to edges that join different floors. Tags from
 * all modifiers of each action are pooled first, and the same graph instance is returned.
 */
package es.zaltaren.sdk.directions.route.graph;

import es.zaltaren.sdk.directions.DirectionsModifier;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.directions.routing.graph.MutableRouteGraph;
import es.zaltaren.sdk.model.directions.routing.graph.RouteEdge;
import es.zaltaren.sdk.model.directions.routing.graph.RouteNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Utils to modify routes.
 */
public class RouteModifiers {
    private static String logTag = RouteModifiers.class.getSimpleName();

    public static MutableRouteGraph<RouteNode, RouteEdge> applyModifiers(
            MutableRouteGraph<RouteNode, RouteEdge> graph, DirectionsRequest request) {
        long defaultResponseTime = System.currentTimeMillis();
        List<String> avoidTags = new ArrayList<>();
        List<String> prioritizeTags = new ArrayList<>();
        for (DirectionsModifier modifier : request.getOptions().getModifiers()) {
            if (modifier.getAction() == DirectionsModifier.Actions.AVOID) {
                avoidTags.addAll(modifier.getTagsString());
            } else if (modifier.getAction() == DirectionsModifier.Actions.PRIORITIZE) {
                prioritizeTags.addAll(modifier.getTagsString());
            }
        }

        // Multiplicative penalties run before the additive floor cost. Example: an edge of weight
        // 2 matching an avoid tag becomes 200.
        for (RouteEdge routeEdge : graph.getEdges()) {
            // One matching avoid tag is enough, and the penalty is applied once however many tags
            // match.
            if (!avoidTags.isEmpty() && containsAny(routeEdge.tags, avoidTags)) {
                routeEdge.weight = Penalty.ALMOST_INFINITE.value * routeEdge.getWeight();
            }
            if (!prioritizeTags.isEmpty()) {
                int count = countMatches(routeEdge.tags, prioritizeTags);
                // Prioritizing works by penalizing the other edges. With prioritize tags {a, b},
                // an edge carrying only a is multiplied by 100×1, an edge with neither by 100×2,
                // and an edge with both is left unchanged.
                if (count != prioritizeTags.size()) {
                    routeEdge.weight = Penalty.ALMOST_INFINITE.value * routeEdge.getWeight() *
                            (prioritizeTags.size() - count);
                }
            }

            if (!routeEdge.getTargetNode().sameFloor(routeEdge.getSourceNode())) {
                routeEdge.weight = routeEdge.getWeight() + Penalty.LEVEL_ADDITIONAL_COST.value;
            }
        }
        long modifiersResponseTime = System.currentTimeMillis() - defaultResponseTime;
        return graph;
    }

    private static boolean containsAny(List<String> edgeTags, List<String> tags) {
        for (String tag : tags) {
            if (edgeTags.contains(tag)) return true;
        }

        return false;
    }


    /**
     * Each entry in tags counts separately, so a tag repeated across modifiers raises both the
     * count and the required total.
     */
    private static int countMatches(List<String> edgeTags, List<String> tags) {
        int count = 0;
        for (String tag : tags) {
            if (edgeTags.contains(tag)) count++;
        }

        return count;
    }

    /**
     * Values are used as a multiplier (ALMOST_INFINITE) or as an added cost
     * (LEVEL_ADDITIONAL_COST) on edge weights.
     */
    enum Penalty {
        ALMOST_CERO(0.001), ALMOST_INFINITE(100.0), LEVEL_ADDITIONAL_COST(5.0);

        Double value;

        Penalty(Double value) {
            this.value = value;
        }
    }
}
