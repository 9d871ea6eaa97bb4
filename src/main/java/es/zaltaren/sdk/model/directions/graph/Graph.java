package es.zaltaren.sdk.model.directions.graph;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.Collection;

/**
 * This is a read-only view of a graph's nodes and edges.
 */
public interface Graph<V extends Point, E extends WeightedEdge<V>> {

    /**
     * Returns all the edges on the graph
     *
     * @return all edges added to the current graph
     */
    Collection<? extends E> getEdges();

    /**
     * Returns all the nodes on the graph
     *
     * @return all nodes added to the current graph
     */
    Collection<? extends V> getNodes();

}
