/*
 * Shows the email-and-password sign-in layout; no views are bound and no events are wired here.
 */
package forms;

import android.os.Bundle;

import com.gheyas.game.R;

import tools.BaseActivity;

public class SignInEmailPassActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_email_pass);


    }
}
