/*
 * A non-editable drop-down field built on GheyasText. Focus is turned off so that taps do not
 * start editing. getDrawable supplies the left arrow, which the parent shows when the field is
 * disabled or empty. The arrow is tinted white when the arrowColor attribute is "white"; otherwise
 * the default arrow is used.
 */
package elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.gheyas.game.R;

public class DropDown extends GheyasText{


    private Drawable drawableLeft ;
    private String arrowColor = "";


    public DropDown(Context context) {
        super(context);
        init();
    }


    public DropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute array is recycled in finally, so it is released even if reading fails. A
        // missing arrowColor gives null, which getDrawable treats as the default arrow.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDown, 0, 0);
        try {
            arrowColor = a.getString(R.styleable.DropDown_arrowColor);

        } finally {
            a.recycle();
        }
        init();
    }

    private void init(){
        setFocusable(false);
        setFocusableInTouchMode(false);
        // The parent applied its arrow before arrowColor was read, so it is applied again here.
        if (!isEnabled())
            setCompoundDrawables(getDrawable(), null, null, null);
    }

    /**
     * Loads a new drawable on every call and bounds it to 48 by 48 pixels. The white variant also
     * gets a white SRC_ATOP filter, which GheyasText.setCompoundDrawables then replaces with the
     * text-colour SRC_IN filter when it places the arrow on the left.
     */
    @Override
    public Drawable getDrawable() {
        if(arrowColor != null && arrowColor.equals("white")){
            drawableLeft = getResources().getDrawable(R.drawable.ic_arrow_drop_down_white);
            drawableLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }else{
            drawableLeft = getResources().getDrawable(R.drawable.ic_arrow_down);
        }
        drawableLeft.setBounds(0, 0, 48, 48);
        return drawableLeft;
    }

    public void clearDrawable() {
        setCompoundDrawables(null, null, null, null);
    }

    public void setLeftDrawable (Drawable drawable){
        setCompoundDrawables(drawable, null, null, null);
    }

    public void setRightDrawable (Drawable drawable){
        setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Only tints the given drawable; it does not place it on the view.
     */
    public void setColorDrawable (Drawable drawable, int color){
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

}
