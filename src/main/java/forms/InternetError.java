/*
 * Shows a no-connection screen with an animation that plays once. A caller may pass a "message"
 * extra to replace the default text. Retry checks BaseApplication.isNetworkConnected and only
 * returns RESULT_OK and closes when it is true, which callers use to repeat their action. Cancel
 * finishes without setting a result.
 */
package forms;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gheyas.game.R;

import elements.MessageBox;

import tools.BaseActivity;
import tools.BaseApplication;

public class InternetError extends BaseActivity {

    private LottieAnimationView internetErrorImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_internet_error);
        initView();
        // The caller's "message" says what needs the network; without one the layout's text stays.
        if (getIntent().getStringExtra("message") != null)
            ((TextView) findViewById(R.id.internet_error_txtMessage)).setText(getIntent().getStringExtra("message"));
        internetErrorImage.setAnimation("lottie/internet_error.json");
        // A repeat count of 0 plays the animation once.
        internetErrorImage.setRepeatCount(0);
        internetErrorImage.setSpeed(1f);
        internetErrorImage.playAnimation();
    }

    public void try_Click(View view) {
        if (!BaseApplication.isNetworkConnected) {
            MessageBox.Toast(this, getString(R.string.internet_not_connected));
            // A failed retry restarts the animation from the start as visible feedback.
            internetErrorImage.clearAnimation();
            internetErrorImage.playAnimation();
        } else {
            // The result is set before finish so the caller receives it in onActivityResult.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    private void initView() {
        internetErrorImage = findViewById(R.id.internet_error_image);
    }

    public void cancel_Click(View view) {
        finish();
    }

}
