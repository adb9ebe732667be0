/*
 * Builds a wheel from a PielView disc that fills the frame, an ImageView centred over it and a
 * triangle pointer drawn after the children. Its setters forward to the disc. Spins and results
 * are translated between this view's 1-based indexes and the disc's 0-based ones, so
 * startLuckyWheelWithTargetIndex(1) spins to slice 0 and rotateDone(0) reaches the listener as 1.
 */
package elements.luckyWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import elements.luckyWheel.model.LuckyItem;

import java.util.List;

/**
 * A lucky wheel: the spinning disc (PielView), an image in its centre and a pointer at the top.
 * Indexes given to and reported by this view are 1-based.
 */
public class LuckyWheelView extends FrameLayout {

    /**
     * Receives the 1-based index of the slice the wheel stopped on.
     */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final PielView pielView;
    private final ImageView centerImage;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pielView = new PielView(context);
        // Added first, so the centre image is drawn on top of the disc.
        addView(pielView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        centerImage = new ImageView(context);
        addView(centerImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        pointerPaint.setColor(Color.DKGRAY);
    }

    public void setLuckyWheelTextColor(int color) {
        pielView.setTextColor(color);
    }

    public void setLuckyWheelCenterImage(Drawable drawable) {
        centerImage.setImageDrawable(drawable);
    }

    public void setData(List<LuckyItem> items) {
        pielView.setData(items);
    }

    public void setRound(int round) {
        pielView.setRound(round);
    }

    public void startLuckyWheelWithTargetIndex(int index) {
        pielView.rotateTo(index - 1);
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        // Each call replaces the disc's listener with a new wrapper around the given one.
        pielView.setPieRotateListener(index -> listener.LuckyRoundItemSelected(index + 1));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the pointer stays over the spinning disc.
        super.dispatchDraw(canvas);
        // A small triangle at the top marks the slice the wheel stops on.
        float size = Math.min(getWidth(), getHeight()) / 16f;
        // top is the upper edge of the disc's square. In a 400x600 view the disc is 400 across, so
        // top is 100 and the pointer is 25 px tall, tip pointing down.
        float cx = getWidth() / 2f, top = (getHeight() - Math.min(getWidth(), getHeight())) / 2f;
        pointer.reset();
        pointer.moveTo(cx - size / 2, top);
        pointer.lineTo(cx + size / 2, top);
        pointer.lineTo(cx, top + size);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }
}
