/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import charting.formatter.IAxisValueFormatter;

/**
 * An axis: its range, its labels' look and formatter. Settings for spacing, offsets, lines and
 * granularity are accepted and have no effect on the plain drawing.
 */
public class AxisBase extends ComponentBase {

    private Typeface typeface;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private IAxisValueFormatter valueFormatter;
    private boolean drawLabels = true;
    private int labelCount = 6;
    private Float axisMinimum, axisMaximum;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * The labels' text size in dp.
     */
    public void setTextSize(float textSize) {
        // Kept in dp as given, unlike the chart library, which clamps the size to 6 through 24 and
        // stores pixels.
        this.textSize = textSize;
    }

    public void setTextSizeCustom(float textSize) {
        setTextSize(textSize);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * The label at value: the formatter's text, or the value itself without a formatter.
     */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setLabelCount(int count, boolean force) {
        // Kept unclamped with force ignored, unlike the chart library, which limits the count to 2
        // through 25 and honours force.
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /**
     * The set minimum, or dataMin when none is set.
     */
    public float getAxisMinimum(float dataMin) {
        return axisMinimum != null ? axisMinimum : dataMin;
    }

    /**
     * The set maximum, or dataMax when none is set.
     */
    public float getAxisMaximum(float dataMax) {
        return axisMaximum != null ? axisMaximum : dataMax;
    }

    public void setXOffset(float offset) {
    }

    public void setYOffset(float offset) {
    }

    public void setSpaceMin(float space) {
    }

    public void setSpaceMax(float space) {
    }

    public void setDrawAxisLine(boolean draw) {
    }

    public void setDrawGridLines(boolean draw) {
    }

    public void setGranularity(float granularity) {
    }
}
