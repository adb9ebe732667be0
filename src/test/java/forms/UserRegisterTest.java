/*
 * Robolectric tests of UserRegister against GameServerStub on a freshly cleared device. The first
 * fills the form through the country list and the age dialog and submits. It then waits until the
 * server's answers mark the profile registered, checks every stored field, and walks the welcome
 * slides to MainActivity. The second takes the login button to RegisterSms and, on OK, goes
 * straight to the main screen.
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
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gheyas.game.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.GameServerStub;

import tools.PrefManager;

/** Register a local profile, against the server stand-in; or log in instead. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {

    private GameServerStub server;

    @Before
    public void startServer() throws Exception {
        UserSteps.freshDevice();
        server = new GameServerStub().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registersAProfileThenShowsTheWelcomeSlidesAndTheMainScreen() throws Exception {
        PrefManager pref = new PrefManager();
        pref.setPersianLanguage(false);
        UserRegister screen = Robolectric.buildActivity(UserRegister.class).setup().get();
        // Submitting the empty form only shows the name error: nothing is started and the screen
        // stays open.
        screen.findViewById(R.id.userInfo_btnSubmit).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.userRegister_txtNameError).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.userRegister_txtName)).setText("John");
        screen.findViewById(R.id.userRegister_txtProvince).performClick();
        // Searches "germ"; the returned entry sets Germany and the code 49 checked below.
        UserSteps.pickCountry(screen, "germ", "Germany");
        screen.findViewById(R.id.userRegister_txtAgeRange).performClick();
        // between_18_30 is stored as age range 2.
        UserSteps.pickAgeRange(screen, R.string.between_18_30);
        // The man button is stored as gender true.
        screen.findViewById(R.id.register_btnMan).performClick();
        ((EditText) screen.findViewById(R.id.userInfo_txtRelatedID)).setText("GH1000");
        screen.findViewById(R.id.userInfo_btnSubmit).performClick();

        // stored at once; online it sends SaveCustomer, then GetGameRanking, whose answer marks it registered
        await(pref::isRegisterInWebsite);
        // A customer id is made for the new profile.
        assertNotNull(pref.getCustomerID());
        assertEquals("John", pref.getName());
        assertEquals("Germany", pref.getCountryName());
        assertEquals(49, pref.getCountryCode());
        assertEquals(2, pref.getAgeRange());
        assertTrue(pref.getUserGender());
        assertEquals("GH1000", pref.getRelatedID());
        // Once registered, the screen starts the welcome slides and finishes itself.
        Intent welcome = shadowOf(screen).getNextStartedActivity();
        assertEquals(WelcomeSlide.class.getName(), welcome.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        WelcomeSlide slides = Robolectric.buildActivity(WelcomeSlide.class, welcome).setup().get();
        // Three taps on next go past the slides; the last one starts MainActivity.
        for (int page = 0; page < 3; page++) slides.findViewById(R.id.btn_next).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(slides).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginBySmsGoesStraightToTheMainScreen() {
        // The same login path, run under the Persian setting.
        new PrefManager().setPersianLanguage(true);
        UserRegister screen = Robolectric.buildActivity(UserRegister.class).setup().get();
        screen.findViewById(R.id.userInfo_btnLogin).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RegisterSms.class.getName(), asked.intent.getComponent().getClassName());

        // An OK from RegisterSms skips the form and the slides, starting MainActivity and
        // finishing.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
