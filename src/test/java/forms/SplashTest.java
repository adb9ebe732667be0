/*
 * On a reset device Splash starts GeneralServiceGame as soon as it is set up. Pressing start and
 * advancing the looper one second must then lead to UserRegister.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gheyas.game.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.GeneralServiceGame;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void startsTheServiceAndLeadsToRegistrationOnFirstRun() throws Exception {
        UserSteps.freshDevice();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(GeneralServiceGame.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        splash.findViewById(R.id.splash_btn_start).performClick();
        // Advances the main looper one second so work posted by the click can run before the
        // launch is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(UserRegister.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
