package es.zaltaren.sdk.model.directions.routing.graph;

import es.zaltaren.sdk.model.directions.graph.WeightedEdge;
import es.usc.citius.hipster.graph.DirectedEdge;

import java.util.List;

/**
 * The edge value is the geometric distance. Weight is a separate field that usually matches the
 * edge value.
 */
public final class RouteEdge extends DirectedEdge<RouteNode, Double> implements WeightedEdge<RouteNode> {

    public boolean isAccessible;
    public List<String> tags;
    public Double weight = 0D;

    /**
     * Builds a Directed edge.
     *
     * @param source starting node
     * @param target ending node
     * @param isAccessible graph property
     * @param tags graph property
     */
    public RouteEdge(
            RouteNode source,
            RouteNode target,
            boolean isAccessible,
            List<String> tags) {
        // The edge value is the Cartesian distance between the nodes. This throws if either node
        // is null.
        super(source, target, source.getCartesianCoordinate().distanceTo(target.getCartesianCoordinate()));
        this.weight = getEdgeValue();
        this.isAccessible = isAccessible;
        this.tags = tags;
    }

    /**
     * Builds a Directed edge with a fixed high cost of 9999.
     * The last parameter only tells this constructor apart from the distance-based one.
     *
     * @param source starting node
     * @param target ending node
     * @param isAccessible graph property
     * @param tags graph property
     * @param blockedFlag not used
     */
    public RouteEdge(
            RouteNode source,
            RouteNode target,
            boolean isAccessible,
            List<String> tags,
            byte blockedFlag) {
        // Both the edge value and the weight are fixed at 9999, whatever the real distance is.
        super(source, target, 9999.0);
        this.weight = 9999.0;
        this.tags = tags;
        this.isAccessible = isAccessible;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RouteEdge that = (RouteEdge) o;
        // The equality from DirectedEdge has to hold as well. Weight, tags and accessibility are
        // left out.
        if (!super.equals(o)) return false;
        if (getVertex2() != null ? !getVertex2().equals(that.getVertex2()) : that.getVertex2() != null) return false;
        if (getVertex1() != null ? !getVertex1().equals(that.getVertex1()) : that.getVertex1() != null) return false;
        return getEdgeValue() != null ? getEdgeValue().equals(that.getEdgeValue()) : that.getEdgeValue() == null;
    }

    @Override
    public RouteNode getFrom() {
        return getVertex1();
    }

    @Override
    public RouteNode getTo() {
        return getVertex2();
    }

    @Override
    public String toString() {
        return String.format("DefaultEdge{from='%s', to='%s', distance=%s, weight=%s, isAccessible=%s, tags=%s}",
                getVertex1(), getVertex2(), getEdgeValue(), getWeight(), isAccessible, tags);
    }

    @Override
    public Double getWeight() {
        return weight;
    }

    public RouteNode getSourceNode() {
        return getVertex1();
    }

    public RouteNode getTargetNode() {
        return getVertex2();
    }

    /**
     * The key is the two node keys joined. RouteGraph keeps one edge for each key.
     */
    public String lookupKey() {
        return String.format("%s%s", getVertex1().lookupKey(), getVertex2().lookupKey());
    }
}
