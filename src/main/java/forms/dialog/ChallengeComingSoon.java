/*
 * Displays a title-less coming-soon popup that closes on an outside touch or on back, returning no
 * result data.
 */
package forms.dialog;

import android.os.Bundle;
import android.view.Window;

import com.gheyas.game.R;

import tools.BaseActivity;

public class ChallengeComingSoon extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  next line remove the title text
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_challenge_coming_soon);
        setFinishOnTouchOutside(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
