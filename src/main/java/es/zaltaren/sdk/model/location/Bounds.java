/*
 * Holds four corner coordinates with getters and no further logic.
 */
package es.zaltaren.sdk.model.location;

/**
 * The four WGS84 corners of a building, given as its origin (south-west), the far corner
 * (north-east), then north-west and south-east.
 */
public class Bounds {

    private final Coordinate southWest;
    private final Coordinate northWest;
    private final Coordinate northEast;
    private final Coordinate southEast;

    /**
     * Arguments two and three are north-east and then north-west, so a caller listing corners
     * around the rectangle (south-west, north-west, north-east, south-east) would swap those two.
     */
    public Bounds(Coordinate southWest, Coordinate northEast, Coordinate northWest, Coordinate southEast) {
        this.southWest = southWest;
        this.northWest = northWest;
        this.northEast = northEast;
        this.southEast = southEast;
    }

    public Coordinate getSouthWest() {
        return southWest;
    }

    public Coordinate getNorthWest() {
        return northWest;
    }

    public Coordinate getNorthEast() {
        return northEast;
    }

    public Coordinate getSouthEast() {
        return southEast;
    }
}
