/*
 * Draws a pulsing ring effect behind a FrameLayout's children. startRippleAnimation runs an
 * endless linear ValueAnimator, stores each 0-to-1 value in phase and invalidates, so onDraw
 * repaints RIPPLE_COUNT translucent circles offset by that phase. stopRippleAnimation cancels and
 * drops the animator, and onDraw draws no rings while it is null, so they vanish on the next
 * frame.
 */
package elements;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Layout that, while its ripple animation runs, draws rings growing from its centre and fading
 * out behind its children.
 */
public class RipplePulseLayout extends FrameLayout {

    /**
     * Three rings sit a third of a cycle apart.
     */
    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 1500;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Last animated value, 0 to 1, which onDraw reads to size and fade each ring.
     */
    private float phase;

    public RipplePulseLayout(Context context) {
        this(context, null);
    }

    public RipplePulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so without this the rings would never be drawn.
        setWillNotDraw(false);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(Color.RED);
    }

    public void startRippleAnimation() {
        // A second start while running is ignored, so only one animator drives phase at a time.
        if (animator != null)
            return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator == null)
            return;
        animator.cancel();
        animator = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null)
            return;
        // Rings are bounded by the shorter side, so they stay inside a non-square view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // The rings are spread evenly over one cycle; each grows from the centre to the edge.
            float fraction = (phase + (float) i / RIPPLE_COUNT) % 1f;
            // Alpha falls as a ring grows. With phase 0.8 the three fractions are 0.8, 0.13 and
            // 0.47, and ring 0 gets alpha round(0.2 * 120) = 24.
            ripplePaint.setAlpha(Math.round((1 - fraction) * 120));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, fraction * maxRadius, ripplePaint);
        }
    }
}
