/*
 * Checks the first-run language screen, each test starting from a reset device. On first run the
 * screen waits for a choice. Once a language is picked and confirmed, it stores the choice, clears
 * the first-install flag, sets the font, starts Splash and finishes. A later launch skips straight
 * to Splash. A Persian choice must reach the application's own resources, not just the activity's.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gheyas.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tools.PrefManager;
import tools.Settings;

@RunWith(RobolectricTestRunner.class)
public class SplashLanguageTest {

    @Before
    public void setUp() throws Exception {
        UserSteps.freshDevice();
    }

    @Test
    public void firstRunWaitsForTheChoiceThenLaterRunsGoStraightToSplash() {
        SplashLanguage screen = Robolectric.buildActivity(SplashLanguage.class).setup().get();
        // Nothing may start before the user picks a language.
        assertNull("waits for the user", shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.btnStartPersian).performClick();
        // Persian is clicked before English, so the last choice before OK must be the one stored.
        screen.findViewById(R.id.btnStartEnglish).performClick();
        screen.findViewById(R.id.btnStartLangOk).performClick();
        PrefManager prefManager = PrefManager.getInstance();
        assertFalse("English was chosen", prefManager.getPersianLanguage());
        // The cleared first-install flag is what lets the later launch skip the choice.
        assertFalse(prefManager.getFirstInstall());
        // Settings.fontFamily is a static field, so the English choice sets it for the whole
        // process.
        assertEquals("fonts/roboto.ttf", Settings.fontFamily);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The preferences written above persist, so this launch goes to Splash without any click.
        SplashLanguage later = Robolectric.buildActivity(SplashLanguage.class).setup().get();
        assertEquals(Splash.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void aPersianChoiceReachesTheAppsOwnStrings() {
        SplashLanguage screen = Robolectric.buildActivity(SplashLanguage.class).setup().get();
        screen.findViewById(R.id.btnStartPersian).performClick();
        screen.findViewById(R.id.btnStartLangOk).performClick();
        // ranking labels and notices read the application's resources
        assertEquals("\u0647\u0645\u0647", RuntimeEnvironment.getApplication().getString(R.string.all));
    }
}
