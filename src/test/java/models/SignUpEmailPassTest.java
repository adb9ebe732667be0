/*
 * Drives the sign-up screen against a local server stub, either entering a user name, password and
 * security question or signing in with Google, and checks what each outcome leaves in PrefManager.
 * Every test begins and ends on a wiped device with no Google account, so an account made in one
 * step can only be reached again through the server. Sign-up is opened from the profile and fills
 * the whole form; sign-in is opened from user registration and types only the name and password.
 */
package models;

import static forms.UserSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gheyas.game.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import forms.UserSteps;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.GameServerStub;

import tools.PrefManager;

/** Sign up or sign in with a user name and password, or with Google, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpEmailPassTest {

    private GameServerStub server;

    @Before
    public void startServer() throws Exception {
        newDevice();
        // A new stub is started after the wipe and stopped before the next one, so each test talks
        // to a freshly made server.
        server = new GameServerStub().start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        newDevice();
    }

    @Test
    public void signsUpThenSignsInOnANewDeviceAndATakenNameIsRefused() throws Exception {
        localProfile("c-john", "John");
        SignUpEmailPass signUp = open("FromProfileFragment");
        fill(signUp, "john_smith", "secret123", "Who was your childhood hero?", "Rostam");
        tap(signUp, R.id.sign_up_pass_ok);
        // The screen closes itself on success, and the test waits for that before reading the
        // result code.
        await(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        String webUserId = new PrefManager().getWebUserID();
        assertNotNull(webUserId);

        // The new device has no local id, so only the server can refuse the name below.
        newDevice();
        localProfile("c-jane", "Jane");
        SignUpEmailPass taken = open("FromProfileFragment");
        fill(taken, "john_smith", "another12", "What is your favorite team?", "Persepolis");
        tap(taken, R.id.sign_up_pass_ok);
        TextView nameError = taken.findViewById(R.id.sign_up_name_error);
        await(() -> nameError.getVisibility() == View.VISIBLE);
        assertEquals("The user is duplicate. Choose another name", nameError.getText().toString());
        // After the refusal the loading view is hidden again, the screen stays open and no id is
        // saved.
        assertEquals(View.GONE, taken.findViewById(R.id.signup_email_pass_loading_view).getVisibility());
        assertFalse(taken.isFinishing());
        assertNull(new PrefManager().getWebUserID());

        newDevice();
        SignUpEmailPass signIn = open("FromUserRegister");
        // A null question means sign-in, so only the name and password are typed.
        fill(signIn, "john_smith", "secret123", null, null);
        tap(signIn, R.id.sign_up_pass_ok);
        await(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        PrefManager pref = new PrefManager();
        assertEquals(webUserId, pref.getWebUserID());
        // The customer id and name were wiped with the device, so these come back from the account
        // made at sign-up.
        assertEquals("c-john", pref.getCustomerID());
        assertEquals("John", pref.getName());
    }

    @Test
    public void signsUpWithGoogleThenSignsInWithTheSameAccountOnANewDevice() throws Exception {
        localProfile("c-john", "John");
        signInWithGoogle(open("FromProfileFragment"));
        String webUserId = new PrefManager().getWebUserID();
        assertNotNull(webUserId);

        newDevice();
        signInWithGoogle(open("FromUserRegister"));
        // The same Google account on a wiped device maps back to the same web user id and customer
        // id.
        assertEquals(webUserId, new PrefManager().getWebUserID());
        assertEquals("c-john", new PrefManager().getCustomerID());
    }

    /** Taps Google and hands back the account as the sign-in screen would; the screen then returns OK. */
    private static void signInWithGoogle(SignUpEmailPass screen) {
        tap(screen, R.id.btn_sign_up_google);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, asked.intent.getAction());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "108234").putExtra(GoogleSignIn.EXTRA_EMAIL, "john@example.com"));
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private static void localProfile(String customerId, String name) {
        PrefManager pref = new PrefManager();
        // Persian is switched off, and the duplicate-name check expects the English error text.
        pref.setPersianLanguage(false);
        pref.setRegister(customerId, name, 2, 44, "United Kingdom", -1, null, -1, null, null, "phone", null, true);
    }

    private static SignUpEmailPass open(String from) {
        Context app = RuntimeEnvironment.getApplication();
        // FromActivity tells the screen where it was opened from. setup runs the screen through
        // create, start and resume.
        return Robolectric.buildActivity(SignUpEmailPass.class, new Intent(app, SignUpEmailPass.class).putExtra("FromActivity", from)).setup().get();
    }

    /** Types the fields; the question is set as picking it from its drop-down sets it. */
    private static void fill(Activity screen, String user, String password, String question, String answer) {
        ((TextView) screen.findViewById(R.id.signup_user)).setText(user);
        ((TextView) screen.findViewById(R.id.signup_pass)).setText(password);
        if (question == null) return;
        ((TextView) screen.findViewById(R.id.signup_confirm_pass)).setText(password);
        ((TextView) screen.findViewById(R.id.signup_security_question)).setText(question);
        ((TextView) screen.findViewById(R.id.signup_security_answer)).setText(answer);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** No profile, no preferences and no Google account signed in. */
    private static void newDevice() throws Exception {
        UserSteps.freshDevice();
        // GoogleSignIn keeps the last signed-in account in a static field. Clearing it by
        // reflection stops one test's account from reaching the next.
        Field lastAccount = GoogleSignIn.class.getDeclaredField("lastAccount");
        lastAccount.setAccessible(true);
        lastAccount.set(null, null);
    }
}
