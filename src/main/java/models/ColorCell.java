/*
 * Mutable pair of ints set through setters. A new cell starts with id 0 and color code 0 until
 * both are set.
 */
package models;

/**
 * A cell of the color level: its id picks the color name shown, and its color code (read back by
 * getColorCode) is the background the name is drawn on.
 */
public class ColorCell {

    private int id;
    private int colorCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }
}
