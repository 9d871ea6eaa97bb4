/*
 * Extends Scans with a public collection of Cartesian coordinates, given at construction alongside
 * the grid; the inherited point collection stays null unless setPoints is called.
 */
package es.zaltaren.sdk.model.cartography.calibration.scans;

import es.zaltaren.sdk.model.cartography.calibration.Grid;
import es.zaltaren.sdk.model.cartography.calibration.Scans;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.Collection;

public final class CartesianScans extends Scans {
    /**
     * Cartesian points of the scans.
     */
    public Collection<CartesianCoordinate> cartesianPoints;

    public CartesianScans(Grid grid, Collection<CartesianCoordinate> cartesianPoints) {
        super(grid);
        this.cartesianPoints = cartesianPoints;
    }
}
