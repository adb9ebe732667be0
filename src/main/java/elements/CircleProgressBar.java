/*
 * Keeps a clamped progress value and two stroke paints; every setter calls invalidate, so onDraw
 * repaints the ring at once. Both strokes start 4 dp wide, the background light gray and the
 * progress green.
 */
package elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a full background circle with the progress (0 to 100) drawn over it as an arc
 * clockwise from the top.
 */
public class CircleProgressBar extends View {

    private int progress;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.LTGRAY);
        backgroundPaint.setStrokeWidth(4 * density);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        foregroundPaint.setColor(Color.GREEN);
        foregroundPaint.setStrokeWidth(4 * density);
    }

    public void setProgress(int progress) {
        // Clamped to 0–100: 150 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBackgroundProgressColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the ring's background color at the given opacity, from 0 (clear) to 1 (opaque).
     */
    public void setBackgroundProgressColor(int color, float alpha) {
        backgroundPaint.setColor(color);
        // setAlpha comes after setColor because setColor also sets the alpha from the color; an
        // alpha of 0.5 gives round(127.5) = 128.
        backgroundPaint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        invalidate();
    }

    /**
     * Sets the background ring's width in dp.
     */
    public void setBackgroundStroke(int width) {
        // Converted to pixels by screen density: 3 dp at density 2 gives 6 px.
        backgroundPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setForegroundColor(int color) {
        foregroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the ring is pulled in by half the thicker stroke to
        // stay inside the padding; for a 100 × 80 px view without padding and 8 px strokes, radius
        // = 40 − 4 = 36 around (50, 40).
        float inset = Math.max(backgroundPaint.getStrokeWidth(), foregroundPaint.getStrokeWidth()) / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2 - inset;
        float cx = getPaddingLeft() + width / 2, cy = getPaddingTop() + height / 2;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(rect, backgroundPaint);
        // A start angle of -90 is the top and positive sweeps go clockwise, so progress 25 sweeps
        // 90 degrees.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, foregroundPaint);
    }
}
