/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.interfaces.datasets;

import charting.data.RadarEntry;

import java.util.List;

/**
 * A radar data set as the chart reads it to draw its polygon.
 */
public interface IRadarDataSet {
    List<RadarEntry> getEntries();

    int getColor();

    int getFillColor();

    int getFillAlpha();

    boolean isDrawFilledEnabled();

    float getLineWidth();
}
