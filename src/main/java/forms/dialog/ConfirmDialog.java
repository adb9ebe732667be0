/*
 * Yes/no popup configured entirely by Intent extras: title, optional message, button labels, an
 * optional animation and an optional "don't show again" checkbox. OK returns the "id" and "type"
 * extras it was given with RESULT_OK, and NO returns RESULT_CANCELED with no data. Before either,
 * the checkbox state is saved to PrefManager if the checkbox was offered and is ticked. The
 * checkbox starts in the state PrefManager already holds.
 */
package forms.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.airbnb.lottie.LottieAnimationView;
import com.gheyas.game.R;

import tools.BaseActivity;
import tools.PrefManager;

public class ConfirmDialog extends BaseActivity {

    /**
     * Set from the "DontShowMe" extra, default false; it controls both whether the checkbox
     * appears and whether its state is saved.
     */
    private boolean dontShowMeThis;
    private String id;
    private String type;
    private PrefManager prefManager;
    private LottieAnimationView deleteConfirmLottie;
    private AppCompatCheckBox deleteConfirmChkDontShowMe;
    private LinearLayout deleteConfirmChkDontShowMeLayout;
    private boolean isShowImage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  next line remove the title text
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        setFinishOnTouchOutside(true);

        prefManager = new PrefManager();

        // initView must run before the extras are read, because the checkbox layout is shown below
        // based on them.
        initView();
        deleteConfirmLottie = findViewById(R.id.delete_confirm_lottie);
        id = getIntent().getStringExtra("id");

        // Defaults to true, so callers that omit the extra get the animation.
        isShowImage = getIntent().getBooleanExtra("isShowImage", true);

        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        String txtOk = getIntent().getStringExtra("txtOk");
        String txtNo = getIntent().getStringExtra("txtNo");

        type = getIntent().getStringExtra("type");

        dontShowMeThis = getIntent().getBooleanExtra("DontShowMe", false);

        if (dontShowMeThis) {
            deleteConfirmChkDontShowMeLayout.setVisibility(View.VISIBLE);
        }


        if (isShowImage) {
            deleteConfirmLottie.setVisibility(View.VISIBLE);
            // With repeat count 0 the asset plays once, starting one second later from a handler
            // on the creating thread.
            deleteConfirmLottie.setAnimation("lottie/register.json");
            deleteConfirmLottie.setRepeatCount(0);
            deleteConfirmLottie.setSpeed(1f);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteConfirmLottie.playAnimation();
                }
            }, 1000);
        } else {
            deleteConfirmLottie.setVisibility(View.GONE);
        }

        TextView txtTitle = findViewById(R.id.delete_confirm_txtTitle);
        TextView txtMessage = findViewById(R.id.delete_confirm_txtMessage);
        TextView btnOk = findViewById(R.id.delete_confirm_OK);
        TextView btnNo = findViewById(R.id.delete_confirm_NO);

        txtTitle.setText(title);
        // A null message leaves the layout's own text in place.
        if (message != null)
            txtMessage.setText(message);

        deleteConfirmChkDontShowMe.setChecked(prefManager.dontShowMeRegisterDialog());
        btnOk.setText(txtOk);
        btnNo.setText(txtNo);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void OK_Click(View v) {
        // A ticked box only counts when the caller asked for it; otherwise the preference is left
        // alone.
        if (deleteConfirmChkDontShowMe.isChecked() && dontShowMeThis)
            prefManager.setShowMeRegisterDialog(true);
        Intent intent = new Intent();
        // Echoes the received id and type extras back; either one is null if the caller sent none.
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void NO_Click(View v) {
        if (deleteConfirmChkDontShowMe.isChecked() && dontShowMeThis)
            prefManager.setShowMeRegisterDialog(true);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void initView() {
        deleteConfirmChkDontShowMeLayout = findViewById(R.id.delete_confirm_chkDontShowMe_layout);
        deleteConfirmChkDontShowMe = findViewById(R.id.delete_confirm_chkDontShowMe);
    }
}
