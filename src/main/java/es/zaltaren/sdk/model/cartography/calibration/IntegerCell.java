/*
 * Immutable column, row and value, set in the constructor and read through getters; without its
 * own equals, two cells compare only by identity.
 */
package es.zaltaren.sdk.model.cartography.calibration;

/**
 * One cell of a calibration {@link Grid}: its integer column x, row y and value.
 */
public final class IntegerCell {
    private final int x;
    private final int y;
    private final int value;

    public IntegerCell(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getValue() {
        return value;
    }
}
