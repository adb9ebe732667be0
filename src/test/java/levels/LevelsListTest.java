/*
 * Checks the level list and the detail dialog as a player meets them: locked levels, the heart and
 * coin limits, the result that comes back from a level, and the scores, skills and top player that
 * are shown. played saves scores directly through ScoreUtils, and the level-3 top player is saved
 * through Bll. After saving, the list is opened again so that it shows the new values.
 */
package levels;

import static levels.LevelTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import charting.charts.HorizontalBarChart;
import charting.data.BarEntry;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;
import controller.utils.ScoreUtils;

import db.Bll;

import forms.LevelsListActivity;
import forms.dialog.DetailDialog;
import forms.dialog.RecoveryHeartDialog;
import forms.levels.Level5_6_RememberPositions;
import forms.levels.Level9_ColorIncorrect;

import java.util.List;

import models.InfoLevelScores;
import models.Scores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import tools.CalendarTool;
import tools.PrefManager;
import tools.Settings;

/** The level list and the level details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // views are drawn for the shared screenshots
public class LevelsListTest {

    private static View item(LevelsListActivity list, int position) {
        // The grid creates view holders only for positions that are laid out, so it scrolls there
        // and lets a layout pass run before looking up the holder; a position that was never laid
        // out would give a null holder.
        RecyclerView grid = list.findViewById(R.id.index_gridview);
        grid.scrollToPosition(position);
        idle(100);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** A round's score, saved as GameActivity saves it. */
    private static void played(int levelId, int score) {
        // Dated with today's Iranian date and the current time; saveUserScore must report success,
        // so a failed save stops the test here.
        Scores scores = new Scores();
        scores.setLevelID(levelId);
        scores.setScore(score);
        CalendarTool today = new CalendarTool();
        scores.setCreateDate(today.getIranianDate());
        scores.setCreateTime(today.getFullTime());
        assertTrue(ScoreUtils.saveUserScore(scores));
    }

    @Test
    public void levelsShowTheirScoresAndUnlockOnceTheFirstFourArePlayed() {
        LevelsListActivity list = open(LevelsListActivity.class);
        // There are 17 levels; the fifth, at position 4, starts locked, and its start button shows
        // a message and opens no screen.
        assertEquals(17, ((RecyclerView) list.findViewById(R.id.index_gridview)).getAdapter().getItemCount());
        View fifth = item(list, 4);
        assertEquals(View.VISIBLE, fifth.findViewById(R.id.index_item_level_disable_bg).getVisibility());
        tap(fifth.findViewById(R.id.index_item_btnStart));
        assertEquals(list.getString(R.string.play_one_to_four), shownMessage());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Levels 1 to 4 get the scores 6, 7, 8 and 9, which add up to the 30 in the toolbar; level
        // 1's item then shows its own 6.
        for (int id = 1; id <= 4; id++)
            played(id, id + 5);
        list = open(LevelsListActivity.class);
        assertEquals("30", LevelTestSupport.text(list, R.id.toolbarLevelScore));
        View first = item(list, 0);
        assertEquals(list.getString(R.string.level01_name), text(first, R.id.index_item_txt_levelName));
        assertEquals("6", text(first, R.id.item_txt_coin_qty));
        assertEquals("30", text(first, R.id.item_txtMaxScore));
        assertEquals("15", text(first, R.id.item_txtAvgScore));
        fifth = item(list, 4);
        assertEquals(View.GONE, fifth.findViewById(R.id.index_item_level_disable_bg).getVisibility());
        tap(fifth.findViewById(R.id.index_item_btnStart));
        // The level starts after a FAST animation, so the clock runs that long before the started
        // intent is read.
        idle(AnimationUtil.FAST);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(Level5_6_RememberPositions.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isNormalFallow", false));
    }

    @Test
    public void noHeartLeftBlocksPlayWithAMessageAndOffersOne() {
        // With no hearts left, the first level is refused with a message, and the heart dialog is
        // started in its place.
        new PrefManager().setUserRemainedHeart(0);
        LevelsListActivity list = open(LevelsListActivity.class);
        tap(item(list, 0).findViewById(R.id.index_item_btnStart));
        idle(AnimationUtil.FAST);
        assertEquals(list.getString(R.string.your_heart_is_low_to_play_game), shownMessage());
        assertEquals(RecoveryHeartDialog.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A registered player without the coins of a paid time leaves the level, and the list closes;
     * a free round played after the refusal returns RESULT_OK, and the list stays.
     */
    @Test
    public void aLevelLeftForLowCoinsClosesTheList() {
        // Both outcomes run in one test, sharing the saved preferences but each with a freshly
        // opened list.
        for (boolean leaves : new boolean[]{true, false}) {
            new PrefManager().setWebUserID("7");
            LevelsListActivity list = open(LevelsListActivity.class);
            // Position 1 starts Level9_ColorIncorrect for a result, and the level is opened with
            // that same intent so it sees the same extras.
            tap(item(list, 1).findViewById(R.id.index_item_btnStart));
            idle(AnimationUtil.FAST);
            ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
            Level9_ColorIncorrect level = open(Level9_ColorIncorrect.class, started.intent);
            // The 45 s choice is the paid one; a registered player without enough coins gets the
            // coin message and stays on the start dialog, where the 30 s button can still be
            // tapped.
            tap(level.findViewById(R.id.start_dialog_btn45Sec));
            tap(level.findViewById(R.id.start_dialog_btn_continue));
            assertEquals(level.getString(R.string.your_coin_is_low), shownMessage());
            if (leaves) {
                level.onBackPressed();
            } else {
                tap(level.findViewById(R.id.start_dialog_btn30Sec));
                tap(level.findViewById(R.id.start_dialog_btn_continue));
                idle(Settings.levelTimeDuration[0] + 3000);
                tap(level.findViewById(R.id.winDialog_returnToMenu));
            }
            assertTrue(level.isFinishing());
            // The level's result code is passed back to the list as its activity result; the list
            // must finish only when the level was left from the start dialog, not after a played
            // round.
            shadowOf(list).receiveResult(started.intent, shadowOf(level).getResultCode(), null);
            assertEquals(leaves, list.isFinishing());
        }
    }

    @Test
    public void detailsShowTheLevelsSkillsItsTopPlayerAndTheUsersBest() {
        // The top player as the server's ranking update keeps it.
        InfoLevelScores info = ScoreUtils.getInfoLevelScores(3);
        info.setName("Sara");
        info.setCityCode(1);
        info.setMaxScore(42);
        assertTrue(Bll.getInstance().update(info, "LevelID=3"));
        // Two rounds of level 3 scoring 9 and 4, so the user's best shown below is 9.
        played(3, 9);
        played(3, 4);
        LevelsListActivity list = open(LevelsListActivity.class);
        tap(item(list, 2).findViewById(R.id.index_item_btnDetail));
        DetailDialog detail = open(DetailDialog.class, shadowOf(list).getNextStartedActivity());

        HorizontalBarChart chart = detail.findViewById(R.id.dialogDetail_parameterChart);
        List<BarEntry> bars = chart.getData().getDataSetByIndex(0).getEntries();
        String[] skills = detail.getResources().getStringArray(R.array.radar_elemnts);
        // The six bars take their heights from Settings.levelBrain_3 in order, and each bar's x
        // value is labelled with the matching skill name.
        for (int i = 0; i < 6; i++) {
            assertEquals(Settings.levelBrain_3[i], bars.get(i).getY(), 0);
            assertEquals(skills[i], chart.getXAxis().getFormattedLabel(bars.get(i).getX()));
        }
        assertEquals(detail.getString(R.string.level03_name), LevelTestSupport.text(detail, R.id.dialogDetail_txtLevelName));
        assertEquals("Sara", LevelTestSupport.text(detail, R.id.dialogDetail_txtUsername));
        assertEquals("تبریز", LevelTestSupport.text(detail, R.id.dialogDetail_txtUserCityname));
        assertEquals("42", LevelTestSupport.text(detail, R.id.dialogDetail_txtUserRecord));
        assertEquals("15", LevelTestSupport.text(detail, R.id.dialogDetail_txtAvgScore));
        assertEquals("9", LevelTestSupport.text(detail, R.id.dialogDetail_txtYourBestScore));
        // The share goes through the chooser, and the text it offers must contain the level's
        // name.
        Intent shared = share(detail.findViewById(R.id.dialogDetail_btnShare));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(detail.getString(R.string.level03_name)));
    }
}
