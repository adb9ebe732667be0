/*
 * An EditText that reports each text change to an optional listener while the field holds any
 * text.
 */
package elements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {
    private AfterTextChangeListener afterTextChangeListener=null ;

    public MyEditText(Context context) {
        super(context);

    }
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    protected void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        try {
            // Clearing the field to empty produces no callback.
            if (!getText().toString().equals("")){
                afterTextChangeListener.onChange(this, text);
            }
        } catch (NullPointerException e) {
            Log.e(getClass().getSimpleName(), e.toString());
        }
    }

    public void setAfterTextChangeListener(AfterTextChangeListener afterTextChangeListener) {
        this.afterTextChangeListener = afterTextChangeListener;
    }

    /**
     * Package-private, so only classes in the elements package can implement it and pass it to the
     * setter.
     */
    interface AfterTextChangeListener {
        void onChange(MyEditText editText, CharSequence text);
    }
}
