/*
 * Runs RegisterSms against a GameServerStub started fresh for every test on a reset device. The
 * first test verifies the number of a locally stored profile, then clears the device and logs in
 * with that number to get the profile back. The other tests check that an unregistered number gets
 * an alert and no code, that a failed request enables the forward button again, and that a pause
 * while waiting still sends the SMS. The helpers type into fields, press forward, and poll until
 * the screen asks for the code, which is then read from the server.
 */
package forms;

import static forms.UserSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.BaseApi;

import com.gheyas.game.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServerStub;

import tools.PrefManager;

/** Log in or verify the phone by SMS, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterSmsTest {

    private static final String NUMBER = "09121234567";
    /**
     * Replaced in every test by startServer and stopped by stopServer.
     */
    private GameServerStub server;

    @Before
    public void startServer() throws Exception {
        // The device is reset before the server starts, so no preferences from earlier tests reach
        // the screen.
        UserSteps.freshDevice();
        server = new GameServerStub().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void verifiesTheNumberOfALocalProfileThenLogsInWithItOnANewDevice() throws Exception {
        PrefManager pref = new PrefManager();
        pref.setPersianLanguage(true);
        // A profile is stored locally before the screen opens; the verified number attaches to it.
        pref.setRegister("c-ali", "Ali", 2, 98, "Iran", 1, "Tehran", 10, "Karaj", null, "phone", null, true);

        RegisterSms screen = open();
        // A number this short is refused with the bad_phone toast.
        type(screen, R.id.register_sms_edittext_phone, "0912");
        forward(screen);
        assertEquals(screen.getString(R.string.bad_phone), ShadowToast.getTextOfLatestToast());

        String code = requestCode(screen, NUMBER);
        // A wrong code is picked that always differs from the real one: 1111 if the server sent
        // 0000, else 0000.
        type(screen, R.id.register_sms_edittext_sms, code.equals("0000") ? "1111" : "0000");
        forward(screen);
        assertEquals(screen.getString(R.string.verify_code_incorrect), ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the screen open for another try.
        assertFalse(screen.isFinishing());

        type(screen, R.id.register_sms_edittext_sms, code);
        forward(screen);
        // Waits until the screen finishes, instead of checking right after the click.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Kept so the login on the cleared device can be checked against the same web user.
        String webUserId = pref.getWebUserID();
        assertNotNull(webUserId);
        assertNotNull(pref.getIdentityWebUser());
        assertEquals(NUMBER, pref.getTelNo());

        // a new device: no profile, the number registered above logs in and brings the profile
        clearDevice();
        RegisterSms login = open();
        login(login, NUMBER);
        // A new PrefManager reads the preferences as the login left them.
        pref = new PrefManager();
        assertEquals(webUserId, pref.getWebUserID());
        assertEquals("c-ali", pref.getCustomerID());
        assertEquals("Ali", pref.getName());
        assertEquals(NUMBER, pref.getTelNo());
    }

    @Test
    public void aNumberNotRegisteredCannotLogIn() throws Exception {
        // Only the language is set and no profile exists, so the number counts as unregistered.
        new PrefManager().setPersianLanguage(true);
        RegisterSms screen = open();
        type(screen, R.id.register_sms_edittext_phone, NUMBER);
        forward(screen);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(screen.getString(R.string.not_registered_number),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A null code shows the server never issued an SMS for this number.
        assertNull(server.smsCode(NUMBER));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aFailedSmsRequestLetsTheUserTryAgain() {
        PrefManager pref = new PrefManager();
        pref.setPersianLanguage(true);
        pref.setRegisterInWebsite();
        RegisterSms screen = open();
        // The base URL is switched after the screen opens but before forward, to an address the
        // request is expected to fail against.
        System.setProperty(BaseApi.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        type(screen, R.id.register_sms_edittext_phone, NUMBER);
        forward(screen);
        // Six seconds of looper time covers the five-second wait before the SMS request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View loading = screen.findViewById(R.id.registerActivity_loadingView);
        await(() -> loading.getVisibility() == View.GONE);
        // Once the loading view is gone, forward must be enabled again so the user can retry.
        assertTrue(screen.findViewById(R.id.register_sms_navigation_forward_linear).isEnabled());
    }

    @Test
    public void aPauseWhileTheSmsWaitsStillSendsIt() {
        PrefManager pref = new PrefManager();
        pref.setPersianLanguage(true);
        pref.setRegisterInWebsite();
        ActivityController<RegisterSms> controller = Robolectric.buildActivity(RegisterSms.class).setup();
        type(controller.get(), R.id.register_sms_edittext_phone, NUMBER);
        forward(controller.get());
        // Pausing and resuming during the wait must not cancel the pending send; the server must
        // still record a code.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> server.smsCode(NUMBER) != null);
    }

    private static RegisterSms open() {
        Context app = RuntimeEnvironment.getApplication();
        // The message extra is passed as the callers of this screen pass it.
        Intent intent = new Intent(app, RegisterSms.class).putExtra("message", app.getString(R.string.you_are_logined_description));
        return Robolectric.buildActivity(RegisterSms.class, intent).setup().get();
    }

    /** Types the number, waits for the screen to ask for the code the server sent (after its five seconds) and returns it. */
    private String requestCode(RegisterSms screen, String number) throws InterruptedException {
        type(screen, R.id.register_sms_edittext_phone, number);
        forward(screen);
        TextView title = screen.findViewById(R.id.register_sms_title);
        String askingForCode = screen.getString(R.string.enter_validation_sms_title);
        // At most 20 rounds, each sleeping 200 ms of real time for the server round trip and
        // advancing the looper one second, so the wait is bounded at 20 looper seconds.
        for (int second = 0; second < 20 && !askingForCode.equals(title.getText().toString()); second++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Asserted after the loop so a timeout fails here with the title the screen actually
        // shows.
        assertEquals(askingForCode, title.getText().toString());
        return server.smsCode(number);
    }

    private void login(RegisterSms screen, String number) throws InterruptedException {
        type(screen, R.id.register_sms_edittext_sms, requestCode(screen, number));
        forward(screen);
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * The language is set again after the reset, as every test here sets it before opening the
     * screen.
     */
    private static void clearDevice() throws Exception {
        UserSteps.freshDevice();
        new PrefManager().setPersianLanguage(true);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void forward(Activity screen) {
        screen.findViewById(R.id.register_sms_navigation_forward_linear).performClick();
    }
}
