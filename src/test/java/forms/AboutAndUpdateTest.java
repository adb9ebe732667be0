package forms;

import static org.junit.Assert.assertEquals;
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
        Settings.websiteVersionDesc = Arrays.asList("Faster games", "New levels");
        Update update = Robolectric.setupActivity(Update.class);
        assertEquals("- Faster games\n- New levels", ((TextView) update.findViewById(R.id.update_description)).getText().toString());

        update.findViewById(R.id.update_btnUpdate).performClick();
        Intent store = shadowOf(update.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://cafebazaar.ir/app/com.gheyas.game/", store.getDataString());
        update.findViewById(R.id.update_btnContinue).performClick();
        assertTrue(update.isFinishing());
    }
}
