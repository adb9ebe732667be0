/*
 * Popup showing an optional message with OK and NO actions. OK returns RESULT_OK and NO returns
 * RESULT_CANCELED, neither with data, and an outside touch closes it.
 */
package forms.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gheyas.game.R;

import tools.BaseActivity;

public class DialogModal extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, as Android requires for window
        // features.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_modal);
        setFinishOnTouchOutside(true);
        String message = getIntent().getStringExtra("message");
        TextView txtMessage = findViewById(R.id.delete_modal_txtMessage);
        if (message != null)
            txtMessage.setText(message);
        // Full width with content height, applied after the content is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void OK_Click(View v) {
        setResult(RESULT_OK);
        finish();
    }

    public void NO_Click(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
