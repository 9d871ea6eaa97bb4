/*
 * Pairs a calibration Grid with a collection of scan points; the grid is fixed by the constructor,
 * while the points start null and are filled in later through setPoints.
 */
package es.zaltaren.sdk.model.cartography.calibration;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.Collection;

public class Scans {
    /**
     * Built with the private no-argument constructor, so both its grid and its points are null.
     */
    public static final Scans EMPTY = new Scans();

    private Grid grid;
    private Collection<Point> points;

    private Scans() {}


    public Scans(Grid grid) {
        this.grid = grid;
    }

    public Grid getGrid() {
        return grid;
    }


    public Collection<Point> getPoints() {
        return points;
    }


    public void setPoints(Collection<Point> points) {
        this.points = points;
    }
}
