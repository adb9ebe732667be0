/*
 * Paints a water level with a sine-wave surface. setProgress clamps the value and invalidates, and
 * onDraw builds a closed path from the bottom-left corner, along the wave and back down the right
 * edge, then fills it.
 */
package elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bucket's water: the view is filled from the bottom up to the progress (0 to 100), with a
 * wavy surface.
 */
public class WaveView extends View {

    private static final int WAVES = 2;

    private int progress;
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waterPaint.setStyle(Paint.Style.FILL);
        waterPaint.setColor(Color.argb(200, 33, 150, 243));
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no water, nothing is drawn.
        if (progress == 0)
            return;
        int width = getWidth(), height = getHeight();
        // Surface y measured from the top: at height 400 and progress 25, level is 300.
        float level = height * (100 - progress) / 100f;
        // The wave is height/40 tall but never deeper than the water, so troughs stay above the
        // bottom edge. At height 400 and level 300 this gives min(10, 100) = 10.
        float amplitude = Math.min(height / 40f, height - level);
        path.reset();
        path.moveTo(0, height);
        // Samples every 4 px, with WAVES full sine periods across the width. The closing lineTo
        // reaches the right edge even when the width is not a multiple of 4.
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * WAVES * x / width));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, waterPaint);
    }
}
