/*
 * Holds a calibration grid's width, height, cell size, maximum value and its list of IntegerCell
 * entries, all fixed at construction and exposed only through getters.
 */
package es.zaltaren.sdk.model.cartography.calibration;

import java.util.List;

public class Grid {
    private final int width;
    private final int height;
    private final int cellSize;
    private final int maxValue;
    /**
     * The list is stored exactly as passed in and handed out as is by getCells, so the caller and
     * every reader share the same list object.
     */
    private final List<IntegerCell> cells;

    public Grid(int width, int height, int cellSize, int maxValue, List<IntegerCell> cells) {
        this.width = width;
        this.height = height;
        this.cellSize = cellSize;
        this.maxValue = maxValue;
        this.cells = cells;
    }


    public int getCellSize() {
        return cellSize;
    }


    public List<IntegerCell> getCells() {
        return cells;
    }


    public int getHeight() {
        return height;
    }


    public int getMaxValue() {
        return maxValue;
    }


    public int getWidth() {
        return width;
    }
}
