/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.data;

import android.graphics.drawable.Drawable;

/**
 * One bar: its position x on the category axis and its value y. The icon is kept but not drawn.
 */
public class BarEntry {

    private final float x, y;
    private final Drawable icon;

    public BarEntry(float x, float y, Drawable icon) {
        this.x = x;
        this.y = y;
        this.icon = icon;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
