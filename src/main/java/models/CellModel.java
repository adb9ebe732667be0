/*
 * Immutable grid position set in the constructor, where only the row has a getter.
 */
package models;

/**
 * A grid cell's position: its row and column.
 */
public class CellModel {

    private int row;
    private int col;

    public CellModel(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public int getRow() {
        return row;
    }
}
