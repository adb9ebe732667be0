/*
 * Plays out a player's last heart and how a new one is bought with coins. A round started with one
 * heart left uses that heart up, and the replay is then refused with a toast and the heart dialog.
 * RecoveryHeartDialog trades coins for a heart once and refuses a second purchase when the coins
 * run short.
 */
package levels;

import static levels.LevelTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.gheyas.game.R;

import forms.dialog.RecoveryHeartDialog;
import forms.levels.Level8_Matching;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tools.PrefManager;
import tools.Settings;

@RunWith(RobolectricTestRunner.class)
public class HeartsTest {

    @Test
    public void aHeartLastsItsRoundsThenOneIsBoughtWithCoins() {
        PrefManager pref = new PrefManager();
        pref.setShowMeRegisterDialog(true);
        pref.setUserRemainedHeart(1);
        // One round short of a heart's count, so the free round started below completes it and the
        // heart count drops to 0 as the round starts.
        pref.setGamePlayedCount(Settings.numberOfPlayInOneHeart - 1);
        Level8_Matching level = open(Level8_Matching.class);
        startFreeRound(level);
        assertEquals(0, pref.getUserRemainedHeart());
        idle(Settings.levelTimeDuration[0] + 3000);
        View again = level.findViewById(R.id.winDialog_again);
        // The replay button is dimmed to 0.6 but still enabled, since tap requires an enabled
        // view; the tap is answered by the toast rather than by a new round.
        assertEquals(0.6f, again.getAlpha(), 0.01f);
        tap(again);
        assertEquals(level.getString(R.string.your_heart_is_low_to_play_game), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, level.findViewById(R.id.winDialog).getVisibility());
        assertEquals(RecoveryHeartDialog.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());

        // Ten coins more than the price, so one purchase leaves exactly 10.
        pref.setCoin(Settings.coinToRecoveryHeart + 10);
        RecoveryHeartDialog dialog = open(RecoveryHeartDialog.class);
        assertEquals(Settings.coinToRecoveryHeart + "", text(dialog, R.id.recoveyHeart_txtCoin));
        tap(dialog.findViewById(R.id.recoveyHeart_btnRecovery));
        assertEquals(1, pref.getUserRemainedHeart());
        assertEquals(10, pref.getCoin());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());

        // The second purchase starts with 10 coins; the refusal, the unchanged heart and the
        // dialog staying open rely on the price being above 10.
        dialog = open(RecoveryHeartDialog.class);
        tap(dialog.findViewById(R.id.recoveyHeart_btnRecovery));
        assertEquals(dialog.getString(R.string.your_coin_is_low), shownMessage());
        assertEquals(1, pref.getUserRemainedHeart());
        assertFalse(dialog.isFinishing());
    }
}
