/*
 * A Point with an integer id. Two nodes are equal only when they have the same class, Point
 * equality holds and the ids match; the hash adds the id to Point's hash.
 */
package es.zaltaren.sdk.model.directions.routing.graph;

import es.zaltaren.sdk.model.cartography.Point;

public final class RouteNode extends Point {

    public final int id;

    public RouteNode(int id, Point base) {
        super(base);
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two nodes at the same point but with different ids are not equal.
        if (!super.equals(o)) return false;
        RouteNode that = (RouteNode) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + id;
        return result;
    }

    @Override
    public String toString() {
        return "DefaultNode{id=" + id + "} " + super.toString();
    }
}
