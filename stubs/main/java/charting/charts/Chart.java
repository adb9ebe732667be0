/*
 * Stand-in for the chart library of the same package names, which is not served: only the members
 * that ProfileFragment and DetailDialog call. It keeps the data it is given and draws it plainly;
 * no animation, no touch.
 */
package charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import charting.animation.Easing;
import charting.components.AxisBase;
import charting.components.ComponentBase;
import charting.components.XAxis;

/**
 * What both charts share: the data, the category axis, the description and legend (kept switched
 * on or off, and not drawn) and the animation calls, which only redraw.
 */
public abstract class Chart<T> extends View {

    protected T data;
    protected final XAxis xAxis = new XAxis();
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void animateXY(int durationX, int durationY, Easing easing) {
        invalidate();
    }

    public void animateY(int durationY) {
        invalidate();
    }

    /**
     * Sets labelPaint to the axis's label look and says whether its labels are drawn.
     */
    protected boolean prepareLabels(AxisBase axis) {
        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setColor(axis.getTextColor());
        labelPaint.setTextSize(axis.getTextSize() * getResources().getDisplayMetrics().density);
        return axis.isEnabled() && axis.isDrawLabelsEnabled() && axis.getTextSize() > 0;
    }
}
