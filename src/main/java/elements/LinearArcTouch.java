/*
 * A LinearLayout that consumes no touches, plus a static hit test for a circular ring drawn inside
 * a rectangle.
 */
package elements;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import inteface.OnSwipeListener;

public class LinearArcTouch extends LinearLayout {

    private OnSwipeListener SwipeListener;

    public LinearArcTouch(Context context) {
        super(context);

    }

    public LinearArcTouch(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setOnSwipeListener(OnSwipeListener SwipeListener) {
        this.SwipeListener = SwipeListener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
        }
        // Returning false on ACTION_DOWN means the rest of the gesture is not delivered to this
        // view.
        return false;
    }

    private static boolean isOnRing(MotionEvent event, RectF rect, float ringWidth) {
        float dis = distance(event.getX(), event.getY(), rect.centerX(), rect.centerY());
        // The ring's centre line has radius width/2, and the band spans ringWidth/2 on either
        // side; e.g. width 200, ringWidth 20 and a point 95 from the centre give |95 - 100| = 5 ≤
        // 10, so true.
        return Math.abs(dis - rect.width() / 2) <= ringWidth / 2;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

}
