/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.data;

import android.graphics.Color;

import charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/**
 * The entries of one radar polygon and its outline and fill look. The label is not drawn.
 */
public class RadarDataSet implements IRadarDataSet {

    private final List<RadarEntry> entries;
    private int color = Color.BLUE;
    private int fillColor = Color.BLUE;
    private int fillAlpha = 85;
    private boolean drawFilled;
    private float lineWidth = 1f;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        this.entries = entries;
    }

    @Override
    public List<RadarEntry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    /**
     * The fill's opacity, 0 to 255; larger values count as 255.
     */
    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = Math.min(255, fillAlpha);
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /**
     * The outline's width in dp; 0 draws no outline.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }
}
