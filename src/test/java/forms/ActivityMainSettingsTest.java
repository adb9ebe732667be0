/*
 * Drives ActivityMainSettings through clicks. The sound and vibrate switches are stored, survive a
 * new instance of the screen, and gate SoundPlayer and Common.getVibrate. The share, rate, about
 * and profile-edit rows start their screens or intents. The presenter-code and support rows send a
 * user without registration to RegisterSms and an offline user to InternetError, then continue
 * once a result comes back. Started activities are queued on the activity's shadow and popped in
 * order, so each has to be read before the next click's intent can be checked.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.gheyas.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tools.BaseApplication;
import tools.Common;
import tools.PrefManager;
import tools.SoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainSettingsTest {

    /**
     * Pops the next started intent and returns its target class name; if nothing was started, or
     * the intent names no component, this throws a NullPointerException.
     */
    private static String openedClass(ShadowActivity screen) {
        return screen.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theSoundAndVibrateSwitchesAreStoredAndObeyedByTheGames() {
        // A one-element array lets the lambda keep a count; Robolectric asks the provider for
        // media info whenever a player's data source is set, so the count stands for sounds
        // started.
        int[] soundsPlayed = {0};
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            soundsPlayed[0]++;
            // Every sound is described as 100 ms long with no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        Vibrator vibrator = (Vibrator) BaseApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        ActivityMainSettings settings = Robolectric.setupActivity(ActivityMainSettings.class);
        SwitchCompat sound = settings.findViewById(R.id.activity_main_settings_switchGameSound);
        // Sound is on by default on a fresh screen.
        assertTrue(sound.isChecked());

        // Sound is turned off through its row and vibrate through its switch, so both kinds of
        // click handler are exercised.
        settings.findViewById(R.id.activity_main_settings_linearGameSound).performClick();
        settings.findViewById(R.id.activity_main_settings_switchVibrate).performClick();
        SoundPlayer.playCorrectSound();
        Common.getVibrate();
        // With both settings off, no sound starts and the vibrator never runs.
        assertEquals(0, soundsPlayed[0]);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        // A new instance reads the stored values, which is why vibrate now shows unchecked.
        settings = Robolectric.setupActivity(ActivityMainSettings.class);
        assertFalse(((SwitchCompat) settings.findViewById(R.id.activity_main_settings_switchVibrate)).isChecked());
        // This time sound is toggled through its switch and vibrate through its row, turning both
        // back on.
        settings.findViewById(R.id.activity_main_settings_switchGameSound).performClick();
        settings.findViewById(R.id.activity_main_settings_linearVibrate).performClick();
        SoundPlayer.playCorrectSound();
        Common.getVibrate();
        assertEquals(1, soundsPlayed[0]);
        // One sound played, and Common.getVibrate vibrates for 400 ms.
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void shareRateAboutAndProfileEditOpenTheirScreens() {
        // The stored identity code is expected at the end of the share text, on its own line.
        new PrefManager().setIdentityWebUser("XY12");
        ActivityMainSettings settings = Robolectric.setupActivity(ActivityMainSettings.class);
        ShadowActivity screen = shadowOf(settings);

        settings.findViewById(R.id.activity_main_settings_linearShare).performClick();
        // The share row starts a chooser; the ACTION_SEND intent itself sits inside it as
        // EXTRA_INTENT.
        Intent share = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://cafebazaar.ir/app/com.gheyas.game/") && text.endsWith("\nXY12"));

        settings.findViewById(R.id.activity_main_settings_linearRate).performClick();
        Intent rate = screen.getNextStartedActivity();
        // Rate opens the store's details URI and sets the store app's package on the intent
        // explicitly.
        assertEquals("bazaar://details?id=com.gheyas.game", rate.getDataString());
        assertEquals("com.farsitel.bazaar", rate.getPackage());

        settings.findViewById(R.id.activity_main_settings_linearAbout).performClick();
        assertEquals(AboutUs.class.getName(), openedClass(screen));
        settings.findViewById(R.id.activity_main_settings_user_edit).performClick();
        assertEquals(UserInfo.class.getName(), openedClass(screen));
    }

    @Test
    public void presenterCodeAndSupportAskANewUserToRegisterFirst() {
        // The screens read this static flag to decide whether they are online, so the online paths
        // need it set to true.
        BaseApplication.isNetworkConnected = true;
        ActivityMainSettings settings = Robolectric.setupActivity(ActivityMainSettings.class);
        ShadowActivity screen = shadowOf(settings);
        TextView getCode = settings.findViewById(R.id.activity_main_settings_txtCode);

        // With no identity stored, tapping get-code starts RegisterSms for a result, carrying the
        // validate_recipe message.
        getCode.performClick();
        ShadowActivity.IntentForResult register = screen.getNextStartedActivityForResult();
        assertEquals(RegisterSms.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(settings.getString(R.string.validate_recipe), register.intent.getStringExtra("message"));
        // The identity is stored before the result arrives, as a finished registration would store
        // it; on RESULT_OK the screen shows the code and disables the get-code button.
        new PrefManager().setIdentityWebUser("XY12");
        screen.receiveResult(register.intent, Activity.RESULT_OK, null);
        assertEquals("XY12", ((TextView) settings.findViewById(R.id.activity_main_settings_user_code)).getText().toString());
        assertFalse(getCode.isEnabled());

        // There is an identity now but still no web user ID, and the support row still sends the
        // user to RegisterSms, this time with the ticket_logged message.
        settings.findViewById(R.id.activity_main_settings_linearTelOffer).performClick();
        Intent support = screen.getNextStartedActivity();
        assertEquals(RegisterSms.class.getName(), support.getComponent().getClassName());
        assertEquals(settings.getString(R.string.ticket_logged), support.getStringExtra("message"));

        // offline, the support row asks for the internet first and goes on once it is back
        new PrefManager().setWebUserID("42");
        // With a web user ID stored but offline, support starts InternetError for a result; when
        // it comes back OK, the screen goes straight on to TicketPanel.
        BaseApplication.isNetworkConnected = false;
        settings.findViewById(R.id.activity_main_settings_linearTelOffer).performClick();
        ShadowActivity.IntentForResult offline = screen.getNextStartedActivityForResult();
        assertEquals(InternetError.class.getName(), offline.intent.getComponent().getClassName());
        screen.receiveResult(offline.intent, Activity.RESULT_OK, null);
        assertEquals(TicketPanel.class.getName(), openedClass(screen));
    }
}
