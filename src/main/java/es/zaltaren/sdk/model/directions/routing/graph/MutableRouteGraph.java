/*
 * A graph whose edge between two node ids can be reset; RouteGraph replaces that edge with a
 * fixed-cost copy.
 */
package es.zaltaren.sdk.model.directions.routing.graph;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.graph.Graph;
import es.zaltaren.sdk.model.directions.graph.WeightedEdge;

public interface MutableRouteGraph<V extends Point, E extends WeightedEdge<V>> extends Graph<V, E> {

    void resetEdgeValue(int tail, int head);

}
