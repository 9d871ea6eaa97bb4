package es.zaltaren.sdk.model.directions.graph;

import es.zaltaren.sdk.model.cartography.Point;

/**
 * This is a directed edge between two points of type V that carries a weight.
 */
public interface WeightedEdge<V extends Point> {

    /**
     * Returns the starting point to traverse this edge.
     *
     * @return the starting point.
     */
    V getFrom();

    /**
     * Returns the end point of this edge.
     *
     * @return the end point.
     */
    V getTo();

    /**
     * Returns the weight of the edge.
     *
     * @return the weight.
     */
    Double getWeight();

}
