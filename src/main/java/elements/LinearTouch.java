/*
 * Turns one press-and-release on this layout into one of four swipe directions for a registered
 * listener. ACTION_DOWN records the start point and claims the gesture; ACTION_UP compares it with
 * the end point and reports Up, Down, Left or Right, or nothing if no listener is set.
 */
package elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import inteface.OnSwipeListener;

public class LinearTouch extends LinearLayout {

    private OnSwipeListener SwipeListener;

    public LinearTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSwipeListener(OnSwipeListener SwipeListener) {
        this.SwipeListener = SwipeListener;
    }

    /**
     * Start point of the current gesture, written on ACTION_DOWN and read on ACTION_UP.
     */
    private float x1, y1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad takes no swipes, as Android's own views do.
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                y1 = event.getY();
                return true;

            case MotionEvent.ACTION_UP:
                float x2 = event.getX();
                float y2 = event.getY();

                // The larger displacement picks the axis, and a tie counts as horizontal. Screen y
                // grows downward, so down at (100,100) and up at (130,60) give |dy| 40 > |dx| 30
                // with y2 < y1, which reports Up.
                if (Math.abs(y2 - y1) > Math.abs(x2 - x1))
                    if (y2 > y1) {

                        if (SwipeListener != null)
                            SwipeListener.OnSwipe(OnSwipeListener.SwipeType.Down);

                    } else {
                        if (SwipeListener != null)
                            SwipeListener.OnSwipe(OnSwipeListener.SwipeType.Up);
                    } else {
                    // With no movement at all, x2 > x1 is false, so a plain tap reports Left.
                    if (x2 > x1) {
                        if (SwipeListener != null)
                            SwipeListener.OnSwipe(OnSwipeListener.SwipeType.Right);
                    } else {
                        if (SwipeListener != null)
                            SwipeListener.OnSwipe(OnSwipeListener.SwipeType.Left);
                    }
                }
                return true;
        }
        return false;
    }


}
