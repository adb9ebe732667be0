/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import charting.components.YAxis;
import charting.data.BarData;
import charting.data.BarEntry;
import charting.interfaces.datasets.IBarDataSet;

/**
 * A horizontal bar chart: the category axis runs down the view, and each entry is a bar growing
 * to the right from the left axis's minimum, with its category label inside. Zoom, touch, shadows
 * and grids are accepted and not drawn.
 */
public class HorizontalBarChart extends Chart<BarData> {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.LEFT);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The space left free around the bars, in pixels.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * The category range always fits the bars whole.
     */
    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)
            return;
        float half = data.getBarWidth() / 2;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0, yMax = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                xMin = Math.min(xMin, entry.getX() - half);
                xMax = Math.max(xMax, entry.getX() + half);
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (xMin > xMax)
            return;
        float left = offsetLeft, top = offsetTop;
        float width = getWidth() - offsetLeft - offsetRight, height = getHeight() - offsetTop - offsetBottom;
        float valueMin = axisLeft.getAxisMinimum(yMin), valueMax = axisLeft.getAxisMaximum(yMax);
        float valueRange = valueMax > valueMin ? valueMax - valueMin : 1;
        boolean drawLabels = prepareLabels(xAxis);
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry entry = set.getEntries().get(i);
                float barTop = top + height * (entry.getX() - half - xMin) / (xMax - xMin);
                float barBottom = top + height * (entry.getX() + half - xMin) / (xMax - xMin);
                float barEnd = left + width * (entry.getY() - valueMin) / valueRange;
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(left, barTop, barEnd, barBottom, barPaint);
                if (drawLabels)
                    canvas.drawText(xAxis.getFormattedLabel(entry.getX()), left + labelPaint.getTextSize() / 2,
                            (barTop + barBottom) / 2 + labelPaint.getTextSize() / 3, labelPaint);
            }
        }
    }
}
