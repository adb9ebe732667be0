/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.data;

import android.graphics.Color;

import charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * The entries of a bar data set and the colors its bars take in turn. Labels, icons, value texts
 * and highlighting are accepted and not drawn.
 */
public class BarDataSet implements IBarDataSet {

    private List<BarEntry> entries;
    private int[] colors = {Color.BLUE};

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public void setValues(List<BarEntry> entries) {
        this.entries = entries;
    }

    @Override
    public List<BarEntry> getEntries() {
        return entries;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setDrawIcons(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }

    public void setStackLabels(String[] labels) {
    }
}
