/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.interfaces.datasets;

import charting.data.BarEntry;

import java.util.List;

/**
 * A bar data set as the chart reads it to draw one bar per entry.
 */
public interface IBarDataSet {
    List<BarEntry> getEntries();

    /**
     * The color of the bar at index, cycling through the set's colors.
     */
    int getColor(int index);
}
