/*
 * Shows a list of age ranges as a full-width, title-less popup. Tapping one returns that view's
 * numeric tag as "id" and its text as "type" with RESULT_OK, then closes; touching outside closes
 * it with no data.
 */
package forms.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gheyas.game.R;

import tools.BaseActivity;

public class AgeRangeDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  next line remove the title text
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_age_range);
        setFinishOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void Select_Click(View v) {
        Intent intent = new Intent();
        // The tag must hold an integer string and the view must be a TextView; otherwise the parse
        // or the cast throws.
        int ageRangeKey = Integer.parseInt(v.getTag().toString());
        String title = ((TextView) v).getText().toString();
        intent.putExtra("id", ageRangeKey);
        intent.putExtra("type", title);
        setResult(RESULT_OK, intent);
        finish();
    }
}
