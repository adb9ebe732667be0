/*
 * Plays the other game screens through one free round each, reading the level's current answer
 * from private fields or view tags, then tapping or swiping one right and one wrong answer. An
 * answer is read again whenever a move may have changed it. Other tests cover what surrounds a
 * round: coins charged for a paid time and asked again on replay, the register prompt for an
 * unregistered player, training rounds that save nothing, a replay that starts a single round, and
 * the share intent.
 */
package levels;

import static levels.LevelTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.adapters.RainAdapter;
import controller.utils.ScoreUtils;

import forms.dialog.ConfirmDialog;
import forms.levels.Level16_SumMinusCards;
import forms.levels.Level17_Rainfall;
import forms.levels.Level1_MathSigns;
import forms.levels.Level5_6_RememberPositions;
import forms.levels.Level7_UpDown;
import forms.levels.Level8_Matching;
import forms.levels.Level9_ColorIncorrect;

import java.util.Arrays;
import java.util.List;

import models.CellModel;
import models.RainModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tools.Constant;
import tools.PrefManager;
import tools.Settings;

/**
 * Each game of ids 1..8 played for one free round: one right answer and one wrong one, as the
 * level's rule says, then the time runs out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // views are drawn for the shared screenshots
public class PlayLevelsTest {

    @Test
    public void upDownTakesTheSwipeTowardsTheNewNumber() {
        Level7_UpDown level = open(Level7_UpDown.class);
        startFreeRound(level);
        View pad = level.findViewById(R.id.level16_linearTouch);
        swipe(pad, 0, -300); // the first number is only the reference: no swipe counts yet
        idle(1000);
        // lastNumber is the number each swipe is judged against, and the new number on screen is
        // compared with it.
        int last = field(level, "lastNumber");
        // Swiping up (negative y) when the new number is larger is the right move; the next swipe
        // reverses this rule to give a wrong one.
        swipe(pad, 0, Integer.parseInt(text(level, R.id.level17_up_down)) > last ? -300 : 300);
        idle(200);
        last = field(level, "lastNumber");
        swipe(pad, 0, Integer.parseInt(text(level, R.id.level17_up_down)) > last ? 300 : -300);
        assertRoundEnds(level, 1, 1, 1);
    }

    /** The paid 45 s round charges its coins, and a replay needs them again. */
    @Test
    public void upDownReplayNeedsTheCoinsOfTheChosenTime() {
        PrefManager pref = new PrefManager();
        // A web user id makes the player count as registered, so a paid time starts the round
        // instead of opening the register prompt.
        pref.setWebUserID("7");
        pref.setShowMeRegisterDialog(true);
        // The balance is two coins above the cost of time option 2, so exactly 2 remain after
        // paying, the value asserted below.
        pref.setCoin(Settings.timeDurationCoin[2] + 2);
        Level7_UpDown level = open(Level7_UpDown.class);
        tap(level.findViewById(R.id.start_dialog_btn60Sec));
        tap(level.findViewById(R.id.start_dialog_btn_continue));
        assertEquals(2, pref.getCoin());
        idle(Settings.levelTimeDuration[2] + 3000);
        // The replay keeps the chosen time and asks for its coins again. With 2 left it shows the
        // low-coin message, leaves the win dialog up and takes nothing.
        tap(level.findViewById(R.id.winDialog_again));
        assertEquals(level.getString(R.string.your_coin_is_low), shownMessage());
        assertEquals(View.VISIBLE, level.findViewById(R.id.winDialog).getVisibility());
        assertEquals(2, pref.getCoin());
    }

    @Test
    public void colorIncorrectTakesTheCellWhoseNameIsNotItsColor() {
        Level9_ColorIncorrect level = open(Level9_ColorIncorrect.class);
        tap(level.findViewById(R.id.start_dialog_btn45Sec)); // a paid time asks an unregistered player to register
        assertEquals(ConfirmDialog.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
        startFreeRound(level);
        ViewGroup grid = level.findViewById(R.id.level2_gridLayout);
        int goal = field(level, "realGoal");
        // A cell whose tag differs from realGoal is a wrong answer. realGoal is read again
        // afterwards in case the wrong tap changed it.
        tap(find(grid, v -> !v.getTag().equals(goal)));
        int next = field(level, "realGoal");
        tap(find(grid, v -> v.getTag().equals(next)));
        assertRoundEnds(level, 2, 1, 1);
    }

    @Test
    public void sumMinusCardsTakesTheSignedSum() {
        Level16_SumMinusCards level = open(Level16_SumMinusCards.class);
        startFreeRound(level);
        ViewGroup answers = level.findViewById(R.id.level22_AnswerGridLayout);
        // realGoal is read only after each Memorize tap, and the answer taps look for it among the
        // answer grid's tags for that question.
        tap(level.findViewById(R.id.level25_btn_memorize));
        int sum = field(level, "realGoal");
        tap(find(answers, v -> v.getTag().equals(sum)));
        tap(level.findViewById(R.id.level25_btn_memorize));
        int next = field(level, "realGoal");
        tap(find(answers, v -> !v.getTag().equals(next)));
        assertRoundEnds(level, 3, 1, 1);
    }

    @Test
    public void rainfallTakesTrueDropsOnTheirSide() {
        Level17_Rainfall level = open(Level17_Rainfall.class);
        startFreeRound(level);
        View left = level.findViewById(R.id.level27_leftSide), right = level.findViewById(R.id.level27_rightSide);
        // The test holds the level's own list, so each later drops.get(0) sees the head drop as
        // the level moves on.
        List<RainModel> drops = field(level, "rainModelList");
        // The first drop's row, once recycled for another drop, no longer blinks for the first one.
        RecyclerView list = level.findViewById(R.id.level27_drops_recycler);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(first), 5);
        ((RainAdapter) list.getAdapter()).setBlinkAnimation("left");
        assertNull(first.findViewById(R.id.level27_item_leftObject).getAnimation());
        // A false drop is let pass from the empty side, with no score, until a true one comes.
        while (drops.get(0).getLeftObject() != Boolean.TRUE && drops.get(0).getRightObject() != Boolean.TRUE)
            tap(drops.get(0).getLeftObject() == null ? left : right);
        // The object sits on the side that is not null, so tapping that side takes the true drop
        // as the right answer.
        tap(drops.get(0).getLeftObject() == null ? right : left);
        RainModel drop = drops.get(0);
        // Wrong: the side of a false drop, or the side away from a true one.
        tap(drop.getLeftObject() == null ? (drop.getRightObject() ? left : right) : (drop.getLeftObject() ? right : left));
        assertRoundEnds(level, 4, 1, 1);
    }

    @Test
    public void rememberPositionsTakesTheCellsInTheirOrder() {
        // Right is the first lit row and wrong is the third, since the order runs from first to
        // last.
        rememberPositions(true, 5, 0, 2);
    }

    /** And a replay starts one round, not two, and its dialog shows the first round's score as the best. */
    @Test
    public void rememberPositionsReverseTakesTheCellsFromTheLast() {
        // In reverse order the row at index 3 is the first to take, and the row at index 0 is a
        // wrong tap.
        Level5_6_RememberPositions level = rememberPositions(false, 6, 3, 0);
        tap(level.findViewById(R.id.winDialog_again));
        // One game is counted for the first round and one for the replay.
        assertEquals(2, new PrefManager().getGamePlayedCount());
        idle(Settings.levelTimeDuration[0] + 3000);
        assertEquals("0", text(level, R.id.winDialog_txtUserBestScore));
    }

    /**
     * Opens the screen in forward or reverse order through isNormalFallow and waits for the
     * lighting to end. It then taps the cell on the row at index right of shuffledRow, followed by
     * the row at index wrong. Cells are found by their CellModel tag, and children with other tags
     * are skipped.
     */
    private Level5_6_RememberPositions rememberPositions(boolean inOrder, int levelId, int right, int wrong) {
        Level5_6_RememberPositions level = open(Level5_6_RememberPositions.class,
                new Intent().putExtra("isNormalFallow", inOrder));
        startFreeRound(level);
        idle(2500); // one cell lights per row, 350 ms apart, then all take taps
        List<Integer> rows = field(level, "shuffledRow");
        ViewGroup grid = level.findViewById(R.id.level22_grid_layout);
        tap(find(grid, v -> v.getTag() instanceof CellModel && ((CellModel) v.getTag()).getRow() == rows.get(right)));
        tap(find(grid, v -> v.getTag() instanceof CellModel && ((CellModel) v.getTag()).getRow() == rows.get(wrong)));
        assertRoundEnds(level, levelId, 1, 1);
        return level;
    }

    /** And an unregistered player is asked to register after the round. */
    @Test
    public void mathSignsTakesASignThatMakesTheEquationTrue() {
        Level1_MathSigns level = open(Level1_MathSigns.class);
        startFreeRound(level);
        View root = level.getWindow().getDecorView();
        List<String> signs = Arrays.asList("+", "-", "×", "÷");
        // realSign lists every sign that makes the current equation true. Each sign button's tag
        // is that sign's index in signs, as text.
        List<String> right = field(level, "realSign");
        tap(root.findViewWithTag("" + signs.indexOf(right.get(0))));
        idle(300);
        List<String> next = field(level, "realSign");
        // The first sign missing from the new realSign is wrong for the new equation.
        tap(root.findViewWithTag("" + signs.indexOf(signs.stream().filter(s -> !next.contains(s)).findFirst().get())));
        assertRoundEnds(level, 7, 1, 1);
        idle(500); // the prompt comes 3.5 s after the time is up
        assertEquals(ConfirmDialog.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
    }

    /** A sign is taken only where the equation holds exactly: 3 - 2 is 1, and 3 ÷ 2 is not. */
    @Test
    public void mathSignsTakesDivisionOnlyWhereItDividesExactly() {
        Level1_MathSigns level = open(Level1_MathSigns.class);
        startFreeRound(level);
        View root = level.getWindow().getDecorView();
        List<String> signs = Arrays.asList("+", "-", "×", "÷");
        for (int round = 0; round < 80; round++) { // about one equation in eleven has such a pair
            int a = Integer.parseInt(text(level, R.id.level14_first_number)), b = Integer.parseInt(text(level, R.id.level14_second_number));
            // Holds one expected value per sign, in the order of signs, and an inexact division
            // gets -1. Example: a = 3, b = 2 gives [5, 1, 6, -1], so a result of 1 allows only '-'
            // and never '÷'.
            List<Integer> values = Arrays.asList(a + b, a - b, a * b, a % b == 0 ? a / b : -1);
            List<String> taken = field(level, "realSign");
            for (String sign : taken)
                assertEquals(a + sign + b, text(level, R.id.level14_result_number), values.get(signs.indexOf(sign)) + "");
            // Tapping a right sign moves on to a new equation, so the loop checks 80 of them.
            tap(root.findViewWithTag("" + signs.indexOf(taken.get(0))));
            idle(300);
        }
    }

    /** Training shows the round's result, spends a play of the heart, and saves no score. */
    @Test
    public void aTrainingRoundIsShownAndNotSaved() {
        Level1_MathSigns level = open(Level1_MathSigns.class, new Intent().putExtra(Constant.isTraining, true));
        assertEquals(View.GONE, level.findViewById(R.id.profile_btn_layout).getVisibility()); // no paid times
        // Continue starts a round with the default time, since no paid time can be picked.
        tap(level.findViewById(R.id.start_dialog_btn_continue));
        idle(Settings.levelTimeDuration[0] + 3000);
        assertEquals("0", text(level, R.id.winDialog_txtUserScore));
        assertEquals(View.GONE, level.findViewById(R.id.winDialog_userLastScoreLayout).getVisibility());
        // The heart's play counts as one game played, yet no level enters the saved scores.
        assertEquals(1, new PrefManager().getGamePlayedCount());
        assertTrue(ScoreUtils.getPlayedLevels().isEmpty());
    }

    @Test
    public void matchingTakesTheCopiesOfTheGoal() {
        Level8_Matching level = open(Level8_Matching.class);
        startFreeRound(level);
        ViewGroup grid = level.findViewById(R.id.level2_gridLayout);
        String goal = field(level, "realGoal");
        // The goal is compared with each cell's text, so every child of the grid must be a
        // TextView.
        tap(find(grid, v -> ((TextView) v).getText().toString().equals(goal)));
        tap(find(grid, v -> !((TextView) v).getText().toString().equals(goal)));
        assertRoundEnds(level, 8, 1, 1);
        Intent shared = share(level.findViewById(R.id.winDialog_btnShare));
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(level.getString(R.string.my_new_record)));
    }
}
