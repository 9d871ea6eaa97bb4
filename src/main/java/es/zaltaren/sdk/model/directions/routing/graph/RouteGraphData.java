/*
 * Groups three route graphs with optional lookup maps. The constructor sets only the graphs, so
 * edgesByKey and nodesById stay null until a caller assigns them.
 */
package es.zaltaren.sdk.model.directions.routing.graph;

import java.util.List;
import java.util.Map;

public class RouteGraphData {

    public static String TAG = RouteGraphData.class.getSimpleName();
    /**
     * Each slot gets its own empty graph from a fresh builder.
     */
    public static final RouteGraphData EMPTY =
            new RouteGraphData(
                    new RouteGraph.RouteGraphBuilder().build(),
                    new RouteGraph.RouteGraphBuilder().build(),
                    new RouteGraph.RouteGraphBuilder().build()
            );
    public RouteGraph primaryGraph;
    public RouteGraph secondaryGraph;
    public RouteGraph tertiaryGraph;
    public Map<String, List<RouteEdge>> edgesByKey;
    public Map<Integer, RouteNode> nodesById;

    public RouteGraphData(
            RouteGraph mainGraph, RouteGraph secondaryGraph, RouteGraph tertiaryGraph
    ) {
        this.primaryGraph = mainGraph;
        this.secondaryGraph = secondaryGraph;
        this.tertiaryGraph = tertiaryGraph;
    }

}
