/*
 * Robolectric tests of two small dialog activities: ChallengeComingSoon closing on back, and
 * DialogModal showing its message extra and finishing with OK or cancel.
 */
package forms.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gheyas.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void theChallengeNoticeClosesOnBackWithNoResult() {
        ChallengeComingSoon challenge = Robolectric.setupActivity(ChallengeComingSoon.class);
        // Back finishes without setting a result, so the code stays RESULT_CANCELED.
        challenge.onBackPressed();
        assertTrue(challenge.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(challenge).getResultCode());
    }

    @Test
    public void theModalShowsItsMessageAndAnswersOkOrNo() {
        // Runs once per button: 0 is the OK button and 1 the No button.
        for (int answer = 0; answer < 2; answer++) {
            Intent intent = new Intent().putExtra("message", "Delete this?");
            DialogModal modal = Robolectric.buildActivity(DialogModal.class, intent).setup().get();
            TextView message = modal.findViewById(R.id.delete_modal_txtMessage);
            assertEquals("Delete this?", message.getText().toString());
            // The buttons sit in the second child of the message's parent.
            ViewGroup buttons = (ViewGroup) ((ViewGroup) message.getParent()).getChildAt(1);
            buttons.getChildAt(answer).performClick();
            assertTrue(modal.isFinishing());
            assertEquals(answer == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(modal).getResultCode());
        }
    }
}
