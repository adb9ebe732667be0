/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import charting.components.YAxis;
import charting.data.RadarData;
import charting.data.RadarEntry;
import charting.interfaces.datasets.IRadarDataSet;

/**
 * A radar chart: a spoke per category clockwise from the top, a web of rings, a polygon per data
 * set scaled over the value axis's range, and the category labels beyond the spokes.
 */
public class RadarChart extends Chart<RadarData> {

    private final YAxis yAxis = new YAxis();
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint setPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int webColor = Color.LTGRAY, webColorInner = Color.LTGRAY, webAlpha = 150;
    private float webLineWidth = 1f, webLineWidthInner = 1f;

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        webPaint.setStyle(Paint.Style.STROKE);
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    /**
     * Rotation is ignored in this stub, so the first spoke always points straight up; the
     * library's radar chart instead lets a touch drag turn the chart when rotation is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    /**
     * The web's opacity, 0 to 255.
     */
    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)
            return;
        int count = 0;
        float dataMax = 0;
        for (IRadarDataSet set : data.getDataSets()) {
            count = Math.max(count, set.getEntries().size());
            for (RadarEntry entry : set.getEntries())
                dataMax = Math.max(dataMax, entry.getValue());
        }
        if (count == 0)
            return;
        float density = getResources().getDisplayMetrics().density;
        boolean drawLabels = prepareLabels(xAxis);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - (drawLabels ? labelPaint.getTextSize() * 2 : 0);
        float min = yAxis.getAxisMinimum(0), max = yAxis.getAxisMaximum(dataMax);
        float range = max > min ? max - min : 1;

        webPaint.setColor(webColor);
        webPaint.setAlpha(webAlpha);
        webPaint.setStrokeWidth(webLineWidth * density);
        for (int i = 0; i < count; i++)
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), webPaint);
        webPaint.setColor(webColorInner);
        webPaint.setAlpha(webAlpha);
        webPaint.setStrokeWidth(webLineWidthInner * density);
        int rings = Math.max(1, yAxis.getLabelCount() - 1);
        for (int ring = 1; ring <= rings; ring++) {
            float r = radius * ring / rings;
            path.reset();
            for (int i = 0; i < count; i++) {
                if (i == 0)
                    path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
                else
                    path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
            path.close();
            canvas.drawPath(path, webPaint);
        }

        for (IRadarDataSet set : data.getDataSets()) {
            path.reset();
            for (int i = 0; i < set.getEntries().size(); i++) {
                float r = radius * (set.getEntries().get(i).getValue() - min) / range;
                if (i == 0)
                    path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
                else
                    path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                setPaint.setStyle(Paint.Style.FILL);
                setPaint.setColor(set.getFillColor());
                setPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, setPaint);
            }
            if (set.getLineWidth() > 0) {
                setPaint.setStyle(Paint.Style.STROKE);
                setPaint.setColor(set.getColor());
                setPaint.setStrokeWidth(set.getLineWidth() * density);
                canvas.drawPath(path, setPaint);
            }
        }

        if (drawLabels) {
            float labelRadius = radius + labelPaint.getTextSize();
            for (int i = 0; i < count; i++)
                canvas.drawText(xAxis.getFormattedLabel(i), x(cx, labelRadius, i, count),
                        y(cy, labelRadius, i, count) + labelPaint.getTextSize() / 3, labelPaint);
        }
    }

    /**
     * The x of the point r from the centre on spoke i of count, the first spoke pointing up.
     */
    private static float x(float cx, float r, int i, int count) {
        return cx + r * (float) Math.cos(Math.toRadians(i * 360.0 / count - 90));
    }

    private static float y(float cy, float r, int i, int count) {
        return cy + r * (float) Math.sin(Math.toRadians(i * 360.0 / count - 90));
    }
}
