/*
 * A TextView that can take a size from a custom textSizeEN attribute and apply it on first
 * install, and that re-runs a listener on every text change.
 */
package elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.gheyas.game.R;

import inteface.OnAfterTextChangeListener;

import tools.Common;
import tools.PrefManager;

public class MyTextView extends AppCompatTextView {
    float textSizeEN;
    private OnAfterTextChangeListener onAfterTextChangeListener = null;

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyTextView(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor reads textSizeEN, along with the one-argument constructor that
     * delegates here with null attrs; calling the three-argument constructor directly skips it.
     */
    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView, 0, 0);

        try {
            // The dimension is read in pixels.
            this.textSizeEN = a.getDimension(R.styleable.MyTextView_textSizeEN, getTextSize());

            if (PrefManager.getInstance().isFirstInstall()) {
                // setTextSize(float) takes scaled pixels, and the cast truncates the pixel value
                // before pxToDp converts it.
                setTextSize(Common.pxToDp((int) this.textSizeEN));
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    public void setAfterTextChangedListener(final OnAfterTextChangeListener afterTextChangedListener) {
        this.onAfterTextChangeListener = afterTextChangedListener;
        // The listener runs once immediately on registration, not only on later changes.
        afterTextChangedListener.onChange(MyTextView.this);
    }

    protected void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter) {
        if (onAfterTextChangeListener != null) {
            // Each text change goes back through the setter, which runs the listener again.
            setAfterTextChangedListener(onAfterTextChangeListener);
        }

    }
}
