/*
 * An EditText that shows a clear icon on the left while it is enabled and has text, and shows the
 * getDrawable placeholder when it is empty or disabled. That placeholder is null here and is
 * supplied by subclasses. When the isNumber attribute is set, input is capped at 15 characters
 * with a numeric keyboard, and each edit is reformatted through Common.toFormatNumber. The
 * doTextChange flag absorbs the nested callback that the reformatting setText causes. Touches on
 * the left drawable clear the text and tag; touches on the other drawables are reported through
 * DrawableClickListener.
 */
package elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.gheyas.game.R;

import tools.Common;

public class GheyasText extends AppCompatEditText {
    private Drawable drawableLeft, drawableRight, drawableBottom, drawableTop;
    /**
     * False only between writing the formatted text and the nested onTextChanged that follows.
     * That nested call is skipped once and sets the flag back to true.
     */
    private boolean doTextChange = true;
    private boolean isNumber = false;
    public DrawableClickListener clickListener;

    private OnAfterTextChangeListener afterTextChangeListener;

    public GheyasText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GheyasText, 0, 0);
        try {
            isNumber = a.getBoolean(R.styleable.GheyasText_isNumber, false);
        } finally {
            a.recycle();
        }
        if (isNumber) {
            // Caps the field at 15 characters and requests the numeric keyboard through
            // setRawInputType, which sets the keyboard type without changing the text
            // transformation.
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // A disabled field starts with the placeholder drawable. Because this class returns null,
        // what appears depends on a subclass override.
        if (!isEnabled())
            setCompoundDrawables(getDrawable(), null, null, null);

        updateFont(getTextSize());
    }

    public GheyasText(Context context) {
        super(context);
        updateFont(getTextSize());
    }

    /**
     * Converts the text size from pixels back to sp by dividing by scaledDensity. For example, 42
     * px at scaledDensity 3 gives 14 sp, which is truncated to an int before it is passed to
     * Common.changeFont.
     */
    private void updateFont(float textSize) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        float sp = textSize / scaledDensity;
        Common.changeFont(this, (int) sp);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling shows the clear icon only when there is text, and leaves the drawables
        // unchanged when the field is empty. Disabling always switches to the placeholder.
        if (enabled) {
            if(getText().length() > 0)
            setCompoundDrawables(getActiveDrawable(), null, null, null);
        } else
            setCompoundDrawables(getDrawable(), null, null, null);
    }

    /**
     * Each non-null drawable is stored for hit-testing in onTouchEvent; a null argument leaves the
     * stored one unchanged. The left drawable is tinted with the current text colour using SRC_IN.
     */
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            drawableLeft = left;
            drawableLeft.setColorFilter(new PorterDuffColorFilter(getCurrentTextColor(), PorterDuff.Mode.SRC_IN));
        }
        if (right != null) {
            drawableRight = right;
        }

        if (top != null) {
            drawableTop = top;
        }

        if (bottom != null) {
            drawableBottom = bottom;
        }

        super.setCompoundDrawables(left, top, right, bottom);

    }

    /**
     * Example with isNumber set and the field enabled: typing gives non-empty text, so the clear
     * icon is shown. The flag is then set to false and the formatted text is written. That write
     * re-enters this method, which only sets the flag back to true. Finally the cursor moves to
     * the end and the listener is notified. Empty text switches to the placeholder instead.
     */
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (doTextChange) {
            if (text.length() > 0) {
                if (isEnabled())
                    setCompoundDrawables(getActiveDrawable(), null, null, null);
                if (isNumber) {
                    doTextChange = false;
                    String str = Common.toFormatNumber(text, false);
                    setText(str);
                    try {
                        // If the field's text ends up shorter than str, the index is out of range
                        // and the exception is only logged.
                        setSelection(str.length());
                    } catch (IndexOutOfBoundsException e) {
                        Log.e(GheyasText.class.getSimpleName(), e.toString());
                    }

                    // Re-registering the same listener is what notifies it, because
                    // setAfterTextChangedListener calls onChange with the current text.
                    if (afterTextChangeListener != null)
                        setAfterTextChangedListener(afterTextChangeListener);
                }
            } else {
                setCompoundDrawables(getDrawable(), null, null, null);

                if (afterTextChangeListener != null)
                    setAfterTextChangedListener(afterTextChangeListener);
            }
        } else
            doTextChange = true;
    }


    /**
     * The drawable for the empty or disabled state. Null means no left drawable; subclasses
     * override this.
     */
    public Drawable getDrawable() {
        return null;
    }


    /**
     * Loads a new clear icon on every call and bounds it to 46 by 46 pixels.
     */
    public Drawable getActiveDrawable() {
        Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_clear);
        drawableLeft.setBounds(0, 0, 46, 46);
        return drawableLeft;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Half of the touch coordinates are tested against the drawable's own bounds, so a
            // touch at (80, 60) becomes (40, 30) and falls inside the 46-pixel clear icon. The
            // text and tag are cleared even without a listener. ACTION_CANCEL is set only when a
            // listener exists, and false is returned in both cases.
            if (drawableLeft != null && drawableLeft.getBounds().contains(x / 2, y / 2)) {
                setText("");
                setTag(null);
                if (clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                return false;
            }
            // Bottom and top hits are reported to the listener, and the touch is still passed on
            // to the EditText.
            if (drawableBottom != null && drawableBottom.getBounds().contains(x, y)) {
                if (clickListener != null)
                    clickListener.onClick(DrawableClickListener.DrawablePosition.BOTTOM);
                return super.onTouchEvent(event);
            }
            if (drawableTop != null && drawableTop.getBounds().contains(x, y)) {
                if (clickListener != null)
                    clickListener.onClick(DrawableClickListener.DrawablePosition.TOP);
                return super.onTouchEvent(event);
            }
            // For the right drawable, the touch is moved 13 px right and 13 px up, then measured
            // as a distance from the right edge before the bounds are tested. For example, with
            // width 500, a touch at (470, 30) becomes (483, 17); the distance is 500 − 483 = 17,
            // which lies inside bounds of 0..46.
            if (drawableRight != null) {

                Rect bounds = drawableRight.getBounds();

                x = x + 13;
                y = y - 13;

                // Touch past the right edge: shift the distance from the edge back by 13
                if (getWidth() - x <= 0) {
                    x -= 13;
                }

                // If the upward shift pushes y to 0 or below, the original touch y is used again.
                if (y <= 0) {
                    y = (int) event.getY();
                }

                if (bounds.contains(getWidth() - x, y)) {
                    if (clickListener != null) {
                        clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Stores the listener and calls it at once with the current text, so listener must not be
     * null.
     */
    public void setAfterTextChangedListener(OnAfterTextChangeListener listener) {
        this.afterTextChangeListener = listener;
        listener.onChange(getText());
    }

    public interface OnAfterTextChangeListener {
        void onChange(Editable s);
    }

    @Override
    protected void finalize() throws Throwable {
        drawableLeft = null;
        super.finalize();
    }

    public interface DrawableClickListener {

        public static enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

        public void onClick(DrawablePosition target);
    }
}
