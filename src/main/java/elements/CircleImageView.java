/*
 * Subclass exposing the library's round image view in this package; layout inflation calls the
 * AttributeSet constructor.
 */
package elements;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image view of de.hdodenhof:circleimageview, under the name the screens use.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
