/*
 * Robolectric tests of the UserInfo profile screen against GameServerStub, each starting from
 * cleared preferences and a stored profile in Germany. One test edits the name and country,
 * submits while offline, and follows the InternetError retry through the save to the RegisterSms
 * prompt. One sends the save to an unreachable address and checks that the form recovers. One
 * copies the web user's code to the clipboard.
 */
package forms;

import static forms.UserSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.BaseApi;

import com.gheyas.game.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.GameServerStub;

import tools.PrefManager;

/** Edit the profile, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private GameServerStub server;

    @Before
    public void startServer() throws Exception {
        // Clears preferences and the cached PrefManager before this test's own PrefManager writes
        // the profile.
        UserSteps.freshDevice();
        server = new GameServerStub().start();
        PrefManager pref = new PrefManager();
        pref.setPersianLanguage(false);
        // The profile the screen opens with: name John, country Germany with code 49.
        pref.setRegister("c-john", "John", 2, 49, "Germany", -1, null, -1, null, null, "phone", null, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void savesTheChangesOnceOnlineThenAsksToFinishRegistrationBySms() throws Exception {
        UserInfo screen = Robolectric.buildActivity(UserInfo.class).setup().get();
        TextView country = screen.findViewById(R.id.userInfo_txtProvince);
        assertEquals("Germany", country.getText().toString());
        ((EditText) screen.findViewById(R.id.userInfo_txtName)).setText("Johnny");
        // Opens the country list for result; pickCountry searches "fra" and returns France to the
        // screen.
        country.performClick();
        UserSteps.pickCountry(screen, "fra", "France");
        assertEquals("France", country.getText().toString());

        // While offline, submit opens InternetError for result with the internet_change message
        // instead of saving.
        UserSteps.setNetwork(NetworkInfo.State.DISCONNECTED);
        screen.findViewById(R.id.userInfo_btnSubmit).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult offline = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(InternetError.class.getName(), offline.intent.getComponent().getClassName());
        assertEquals(screen.getString(R.string.internet_change), offline.intent.getStringExtra("message"));
        // The network is back before InternetError's OK arrives, so the retried save can reach the
        // stub.
        UserSteps.setNetwork(NetworkInfo.State.CONNECTED);
        shadowOf(screen).receiveResult(offline.intent, Activity.RESULT_OK, null);

        // saved and sent with SaveCustomer; without a web user it asks to finish registration by SMS
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult sms = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RegisterSms.class.getName(), sms.intent.getComponent().getClassName());
        PrefManager pref = new PrefManager();
        assertEquals("Johnny", pref.getName());
        assertEquals("France", pref.getCountryName());
        // The code comes from the picked list entry and replaces Germany's 49.
        assertEquals(33, pref.getCountryCode());
        shadowOf(screen).receiveResult(sms.intent, Activity.RESULT_OK, null);
        // RegisterSms answering OK ends the profile screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedSaveLeavesTheFormUsable() {
        UserInfo screen = Robolectric.buildActivity(UserInfo.class).setup().get();
        ((EditText) screen.findViewById(R.id.userInfo_txtName)).setText("Johnny");
        // Loopback port 1, where the save cannot reach the stub, so the call fails and an alert
        // comes up.
        System.setProperty(BaseApi.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        screen.findViewById(R.id.userInfo_btnSubmit).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // After the failure the loading overlay is gone, so the fields and buttons can be used
        // again.
        assertEquals(View.GONE, screen.findViewById(R.id.userInfo_loadingView).getVisibility());
    }

    @Test
    public void aWebUserCopiesThePresenterCode() {
        new PrefManager().setIdentityWebUser("GH1000");
        UserInfo screen = Robolectric.buildActivity(UserInfo.class).setup().get();
        // Tapping the presenter code puts it on the clipboard as the first item of the primary
        // clip.
        screen.findViewById(R.id.userInfo_txtIdentityWebUser).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GH1000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
