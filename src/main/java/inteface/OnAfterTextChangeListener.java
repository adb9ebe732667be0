/*
 * Callback that receives the View on which a change happened.
 */
package inteface;

import android.view.View;

public interface OnAfterTextChangeListener {
    void onChange(View view);
}
