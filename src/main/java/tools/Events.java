/*
 * Marks a text field as valid or invalid by tinting its background drawable and toggling the
 * visibility of a separate error label.
 */
package tools;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gheyas.game.R;

public class Events {
    public static void clearErrorField(TextView editText, TextView errorText) {
        Drawable background = editText.getBackground();
        // The accent tint restores the normal look, and INVISIBLE keeps the label's space so the
        // layout does not shift.
        background.setColorFilter(ContextCompat.getColor(BaseApplication.getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        editText.setBackgroundDrawable(background);
        errorText.setVisibility(View.INVISIBLE);
    }

    public static void setErrorField(View editText, TextView errorText) {
        Drawable background = editText.getBackground();
        // SRC_ATOP keeps the drawable's shape and paints red over it.
        background.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        editText.setBackgroundDrawable(background);
        errorText.setVisibility(View.VISIBLE);
    }
}
