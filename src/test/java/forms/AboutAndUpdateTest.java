/*
 * Covers the About screen, the Update prompt and the version check run by the splash. About shows
 * version 1.0 and its back button finishes it. Update lists Settings.websiteVersionDesc as
 * dash-prefixed lines and opens the store page. The version and feature files served by a
 * GameServerStub decide whether a fresh MainActivity starts Update. The static fields in Settings
 * carry the check's result from the splash to the main screen.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gheyas.game.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServerStub;

import tools.Settings;

@RunWith(RobolectricTestRunner.class)
public class AboutAndUpdateTest {

    @Test
    public void aboutShowsTheAppsVersionAndItsBackButtonCloses() {
        AboutUs about = Robolectric.setupActivity(AboutUs.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_txtVersion)).getText().toString());
        about.findViewById(R.id.about_toolbar_btnBack).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void theUpdatePromptListsTheNewVersionsFeaturesAndLinksToTheStorePage() {
        // Update reads this static list when it is created, so it has to be set before the
        // activity is built.
        Settings.websiteVersionDesc = Arrays.asList("Faster games", "New levels");
        Update update = Robolectric.setupActivity(Update.class);
        // Each line gets a "- " prefix and the lines are joined by newlines, with none after the
        // last.
        assertEquals("- Faster games\n- New levels", ((TextView) update.findViewById(R.id.update_description)).getText().toString());

        update.findViewById(R.id.update_btnUpdate).performClick();
        Intent store = shadowOf(update.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://cafebazaar.ir/app/com.gheyas.game/", store.getDataString());
        // Continue just closes the prompt.
        update.findViewById(R.id.update_btnContinue).performClick();
        assertTrue(update.isFinishing());
    }

    /** Splash reads the publisher's site: a newer version than the app's (1.0) opens the prompt from the main screen, the same one nothing. */
    @Test
    public void aNewerVersionFoundAtTheSplashOpensTheUpdatePromptFromTheMainScreen() throws Exception {
        // The stub serves the two text files the splash reads, and is stopped in the finally block
        // even when an assertion fails.
        GameServerStub server = new GameServerStub().start();
        try {
            // A newer version (1.1) is tried first, then the same version as the app (1.0); the
            // static Settings fields carry over between the two rounds.
            for (String version : new String[]{"1.1", "1.0"}) {
                server.putFile("android-game.txt", "Version " + version);
                // The feature file's first line is a heading; only the two lines after it end up
                // in the description, as checked below.
                server.putFile("feature-game.txt", "What's new in " + version + "\nFaster games\nNew levels");
                // Without its timer, the splash can't move on to another screen before the check answers.
                Robolectric.buildActivity(Splash.class, new Intent().putExtra("showTimer", false)).setup();
                // The version is compared as an integer with the dot removed: "1.1" gives 11 and
                // "1.0" gives 10.
                int websiteVersion = Integer.parseInt(version.replace(".", ""));
                // The check answers asynchronously; in the second round the description already
                // has two lines, so it is the change of websiteVersion to 10 that ends the wait.
                UserSteps.await(() -> Settings.websiteVersion == websiteVersion && Settings.websiteVersionDesc.size() == 2);
                // A newly built main screen starts Update only when the stored version is newer
                // than the app's.
                Intent next = shadowOf(Robolectric.setupActivity(MainActivity.class)).getNextStartedActivity();
                if (version.equals("1.0")) {
                    assertNull(next);
                } else {
                    assertEquals(Update.class.getName(), next.getComponent().getClassName());
                    assertEquals(Arrays.asList("Faster games", "New levels"), Settings.websiteVersionDesc);
                }
            }
        } finally {
            server.stop();
        }
    }
}
