/*
 * Draws a pie of items and spins it with ObjectAnimator on the view's ROTATION property. setData,
 * setRound and setTextColor set state that onDraw and rotateTo read. rotateTo sets the static
 * isRunning flag and animates to a target angle over round seconds; when the animation ends it
 * clears the flag and passes the same index to the PieRotateListener. Slices are laid out from -90
 * degrees, the top, so slice i spans i*sweep to (i+1)*sweep clockwise.
 */
package elements.luckyWheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import elements.luckyWheel.model.LuckyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel's disc: one slice per item, clockwise from the top, in the item's color with its text
 * and icon. A spin turns the disc so that the target slice stops under the pointer at the top.
 */
public class PielView extends View {

    public interface PieRotateListener {
        void rotateDone(int index);
    }

    /**
     * True from the start of a spin until it stops.
     */
    public static boolean isRunning;

    private List<LuckyItem> items = new ArrayList<>();
    /**
     * Full turns per spin; it also sets the spin's length in seconds.
     */
    private int round = 3;
    private PieRotateListener pieRotateListener;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PielView(Context context) {
        this(context, null);
    }

    public PielView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<LuckyItem> items) {
        // The list reference is kept rather than copied, so later changes to it show at the next
        // redraw.
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        // Only the next rotateTo reads this, so no redraw is needed.
        this.round = round;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setPieRotateListener(PieRotateListener pieRotateListener) {
        this.pieRotateListener = pieRotateListener;
    }

    /**
     * Spins the disc round full turns and stops with the slice at index (0-based) at the top,
     * then reports that index.
     */
    public void rotateTo(final int index) {
        isRunning = true;
        float sweep = 360f / items.size();
        // The target is an absolute angle. Bringing the current angle below 360 makes each spin
        // run forward from there by about round turns, rather than from wherever the last spin
        // ended.
        setRotation(getRotation() % 360);
        // The slice's middle sits (index + 0.5) * sweep clockwise from the top, so turning the
        // disc the rest of the way round brings it back to the top.
        float target = round * 360f + 360f - (index + 0.5f) * sweep;
        // Example: 4 items, round 3, index 1. sweep is 90, and target is 1080 + 360 - 135 = 1305.
        // Turned 1305 degrees, slice 1's middle at 135 lands at 1440, which is the top.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ROTATION, target);
        // Three rounds take three seconds, and DecelerateInterpolator slows the disc into the
        // stop.
        animator.setDuration(round * 1000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared before the listener runs, so the listener already sees the
                // wheel stopped.
                isRunning = false;
                if (pieRotateListener != null)
                    pieRotateListener.rotateDone(index);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty())
            return;
        // The pie fits the shorter side and is centred.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            // Canvas angles run clockwise from the positive x axis, so -90 is the top.
            float start = -90 + i * sweep;
            slicePaint.setColor(item.color);
            canvas.drawArc(rect, start, sweep, true, slicePaint);

            // The text and icon are drawn upright along the slice's middle line.
            canvas.save();
            // The extra 90 turns the slice's middle line straight up. Text at cy - 0.75r and the
            // icon at cy - 0.5r then sit on that line.
            canvas.rotate(start + sweep / 2 + 90, cx, cy);
            if (item.text != null)
                canvas.drawText(item.text, cx, cy - radius * 0.75f, textPaint);
            if (item.icon != 0) {
                // The drawable is resolved from its resource id on every draw.
                Drawable icon = ContextCompat.getDrawable(getContext(), item.icon);
                int half = (int) (radius / 8);
                int iconY = (int) (cy - radius * 0.5f);
                // A square of side radius/4, centred halfway out from the centre.
                icon.setBounds((int) cx - half, iconY - half, (int) cx + half, iconY + half);
                icon.draw(canvas);
            }
            // Undoes this slice's rotation before the next slice.
            canvas.restore();
        }
    }
}
