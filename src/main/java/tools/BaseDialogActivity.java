/*
 * Activity base for dialog-styled screens: after the base setup it drops the title bar, keeps the
 * screen open when the user touches outside it, and finishes on the back key.
 */
package tools;

import android.os.Bundle;
import android.view.Window;

public class BaseDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
