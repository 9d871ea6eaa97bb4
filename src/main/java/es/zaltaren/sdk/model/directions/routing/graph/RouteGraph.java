package es.zaltaren.sdk.model.directions.routing.graph;

import androidx.collection.ArrayMap;

import es.zaltaren.sdk.model.directions.graph.Graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A graph of route nodes with maps from id to node and from key to edge.
 */
public final class RouteGraph implements MutableRouteGraph<RouteNode, RouteEdge> {

    private final Map<Integer, RouteNode> nodesById;
    private final Set<RouteNode> nodes;
    private final Collection<RouteEdge> edges;
    public final HashMap<String, RouteEdge> edgesByKey = new HashMap<>();

    /**
     * Creates a graph from a builder.
     *
     * @param builder provided builder.
     */
    private RouteGraph(RouteGraphBuilder builder) {
        // The builder's edge collection is used as it is, not copied, so later changes through
        // either one show up in both.
        this(builder.edges, builder.nodes);
    }

    public RouteGraph(Collection<RouteEdge> edges, Collection<RouteNode> nodes) {
        this.edges = edges;
        // Nodes are copied into a set, which removes duplicates.
        this.nodes = new HashSet<>(nodes);
        this.nodesById = new ArrayMap<>();
        for (RouteNode node : this.nodes) {
            // If two nodes share an id, the one seen later in the set replaces the earlier one.
            nodesById.put(node.id, node);
        }
        indexEdges();
    }

    private void indexEdges() {
        for (RouteEdge edge : edges) {
            // When edges share a key, the last one wins, so edgesByKey can hold fewer entries than
            // edges.
            edgesByKey.put(edge.lookupKey(), edge);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<RouteEdge> getEdges() {
        return edges;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<RouteNode> getNodes() {
        return nodes;
    }

    /**
     * Replaces the edge between two nodes with a copy whose cost is fixed to 9999.
     *
     * @param tailNodeId   id of the tail node.
     * @param headNodeId   id of the head node.
     */
    @Override
    public void resetEdgeValue(
            final int tailNodeId, final int headNodeId) {

        // This finds the first edge that matches by node ids. If there is none, nothing changes.
        final RouteEdge e = findEdge(tailNodeId, headNodeId);
        if (e != null) {
            // The copy is added before the old edge is removed, and edgesByKey is pointed at the
            // copy.
            final RouteEdge copy = new RouteEdge(e.getSourceNode(), e.getTargetNode(), e.isAccessible, e.tags, (byte) 0);
            edges.add(copy);
            edges.remove(e);
            edgesByKey.put(copy.lookupKey(), copy);
        }
    }

    private RouteEdge findEdge(
            final int tailNodeId, final int headNodeId) {

        // This is a linear scan, so the cost is O(edges) for each lookup.
        for (RouteEdge e : edges) {
            if (e.getSourceNode().id == tailNodeId
                    && e.getTargetNode().id == headNodeId) {
                return e;
            }
        }
        return null;
    }

    /**
     * Builder for route graphs.
     */
    public final static class RouteGraphBuilder {

        /**
         * Nodes.
         */
        public Set<RouteNode> nodes;

        /**
         * Edges.
         */
        public Collection<RouteEdge> edges;

        /**
         * Create the builder initialized with an empty set of nodes and edges.
         */
        public RouteGraphBuilder() {
            this.nodes = new HashSet<RouteNode>();
            this.edges = new ArrayList<RouteEdge>();
        }

        /**
         * Create the builder initialized with the nodes and edges of a given directed graph.
         *
         * @param other Other graph
         */
        public RouteGraphBuilder(Graph<RouteNode, RouteEdge> other) {
            this.edges = new ArrayList<RouteEdge>(other.getEdges());
            this.nodes = new HashSet<RouteNode>(other.getNodes());
        }

        /**
         * Builds the graph.
         */
        public RouteGraph build() {
            return new RouteGraph(this);
        }

    }


}
