/*
 * Plays nine game screens through one free round each under Robolectric. Each test reads the
 * level's current answer from a private field or from the tags and texts of its views, then taps
 * or swipes one wrong and one right answer, in an order that keeps the answer it read valid. The
 * cells helper filters a grid for cells a user could tap, swipe turns a side name into a drag, and
 * evaluate works out a bracketed sum for the maths level. Each round closes with assertRoundEnds,
 * given the level's id and its expected counts.
 */
package levels;

import static levels.LevelTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gheyas.game.R;

import forms.levels.Level10_MostCells;
import forms.levels.Level11_TapTheColor;
import forms.levels.Level12_SumNumbers;
import forms.levels.Level13_FirstEnter;
import forms.levels.Level14_Weather;
import forms.levels.Level15_RotateCells;
import forms.levels.Level16_SumMinusCards;
import forms.levels.Level2_Arrows;
import forms.levels.Level3_MathSimplicity;
import forms.levels.Level4_RockPaperScissors;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tools.Settings;

/**
 * Each game of ids 9..17 played for one free round: one right answer and one wrong one, as the
 * level's rule says, then the time runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLevels9To17Test {

    /** The cells of a grid that a user can tap and that pass the test. */
    private static List<View> cells(View grid, Predicate<View> test) {
        // Scans only the direct children of the grid, in layout order, so get(0) in the tests is
        // the first matching child. Hidden or disabled cells are skipped even when the test
        // accepts them, and the grid must be a ViewGroup or the cast fails.
        List<View> found = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
            View cell = ((ViewGroup) grid).getChildAt(i);
            if (cell.isShown() && cell.isEnabled() && test.test(cell))
                found.add(cell);
        }
        return found;
    }

    private static void swipe(View pad, String side) {
        // The index 0..3 picks the drag from the two parallel arrays: Right is (200, 0), Left
        // (-200, 0), Up (0, -200) and Down (0, 200), since screen y grows downward. Any other name
        // gives -1 and an out-of-bounds array access.
        int i = List.of("Right", "Left", "Up", "Down").indexOf(side);
        LevelTestSupport.swipe(pad, new int[]{200, -200, 0, 0}[i], new int[]{0, 0, -200, 200}[i]);
    }

    @Test
    public void arrowsSwipeTheArrowsWayWhenBlueAndTheOtherWayWhenRed() {
        Level2_Arrows level = open(Level2_Arrows.class);
        startFreeRound(level);
        View pad = level.findViewById(R.id.draw_linear);
        swipe(pad, field(level, "realSide"));
        // realSide is read again because the first, correct swipe has moved the level on to a new
        // arrow.
        String right = field(level, "realSide");
        // Any vertical side other than the right one is wrong: Down when the answer is Up,
        // otherwise Up.
        swipe(pad, right.equals("Up") ? "Down" : "Up");
        assertRoundEnds(level, 9, 1, 1);
    }

    @Test
    public void mostCellsTakesTheCommonestColour() {
        Level10_MostCells level = open(Level10_MostCells.class);
        startFreeRound(level);
        View grid = level.findViewById(R.id.level2_gridLayout);
        int[] counts = new int[3];
        for (View cell : cells(grid, cell -> true))
            counts[(Integer) cell.getTag()]++;
        // Gives the index of the largest of three counts, and equal leaders go to the later index:
        // {5, 3, 4} gives 0 and {2, 6, 6} gives 2. Tags must be 0, 1 or 2 for the counting above
        // to stay in range.
        int most = counts[0] > counts[1] ? (counts[0] > counts[2] ? 0 : 2) : (counts[1] > counts[2] ? 1 : 2);
        // The wrong tap comes first and most is not counted again, so this relies on a wrong tap
        // leaving the grid's colours as they were.
        tap(cells(grid, cell -> !cell.getTag().equals(most)).get(0));
        tap(cells(grid, cell -> cell.getTag().equals(most)).get(0));
        assertRoundEnds(level, 10, 1, 1);
    }

    @Test
    public void tapTheColourFollowsThePatternShownAfterMemorize() {
        Level11_TapTheColor level = open(Level11_TapTheColor.class);
        startFreeRound(level);
        tap(level.findViewById(R.id.l21_btn_memorize));
        idle(500);
        // The colour to find is the tag of the first cell in the pattern grid shown after the
        // Memorize tap. It is compared by equals, so the tag types of both grids must match.
        Object first = ((ViewGroup) level.findViewById(R.id.level21_gridLayout)).getChildAt(0).getTag();
        View grid = level.findViewById(R.id.level2_gridLayout);
        tap(cells(grid, cell -> !cell.getTag().equals(first)).get(0));
        tap(cells(grid, cell -> cell.getTag().equals(first)).get(0));
        assertRoundEnds(level, 11, 1, 1);
    }

    @Test
    public void sumNumbersAreTappedSmallestFirst() {
        Level12_SumNumbers level = open(Level12_SumNumbers.class);
        startFreeRound(level);
        List<View> numbers = cells(level.findViewById(R.id.level22_grid_layout), cell -> cell.getTag() != null);
        numbers.sort((a, b) -> (Integer) a.getTag() - (Integer) b.getTag());
        tap(numbers.get(0));
        // Skipping the second smallest number makes this tap out of order, so it is the wrong one;
        // the grid must hold at least three numbers.
        tap(numbers.get(2));
        assertRoundEnds(level, 12, 1, 1);
    }

    /** A double tap on the right sum counts it once. */
    @Test
    public void sumNumbersCountsTheRightSumOnce() {
        Level12_SumNumbers level = open(Level12_SumNumbers.class);
        startFreeRound(level);
        List<View> numbers = cells(level.findViewById(R.id.level22_grid_layout), cell -> cell.getTag() != null);
        numbers.sort((a, b) -> (Integer) a.getTag() - (Integer) b.getTag());
        // All numbers are tapped in ascending order before the sum is looked up among the result
        // views by its tag, realGoal.
        for (View number : numbers)
            tap(number);
        View sum = level.findViewById(R.id.level22_resultLayout).findViewWithTag(field(level, "realGoal"));
        touch(sum);
        touch(sum);
        assertRoundEnds(level, 12, 4, 0);
    }

    /**
     * The Memorize button of these levels (and of Level16_SumMinusCards, id 3) pulses with one loop
     * however often the game is replayed, and with none once the screen is gone.
     */
    @Test
    public void memorizePulseRunsOnceAndEndsWithTheScreen() {
        for (Class<? extends Activity> screen : List.of(Level11_TapTheColor.class, Level15_RotateCells.class, Level16_SumMinusCards.class)) {
            Activity level = open(screen);
            startFreeRound(level);
            // Waits past the shortest round plus the end-of-round delay, so the win dialog and its
            // replay button are up.
            idle(Settings.levelTimeDuration[0] + 3000);
            tap(level.findViewById(R.id.winDialog_again));
            assertEquals(screen.getSimpleName(), 1, waiting(level));
            // Takes the screen through pause, stop and destroy, so the loops still pending after
            // its end can be counted.
            opened.pause().stop().destroy();
            assertEquals(screen.getSimpleName(), 0, waiting(level));
        }
    }

    @Test
    public void firstEnterTakesTheCardAtTheHeadOfTheQueue() {
        Level13_FirstEnter level = open(Level13_FirstEnter.class);
        startFreeRound(level);
        // The head is the text of the first card in the answer queue, and grid cells carry the
        // same text as their tag.
        String head = ((TextView) ((ViewGroup) level.findViewById(R.id.level23_answer_grid)).getChildAt(0)).getText().toString();
        View grid = level.findViewById(R.id.level23_grid_layout);
        tap(cells(grid, cell -> cell.getTag() != null && !cell.getTag().equals(head)).get(0));
        tap(cells(grid, cell -> head.equals(cell.getTag())).get(0));
        assertRoundEnds(level, 13, 1, 1);
    }

    /** The card's mask is the vehicle's shape: the three are told apart by their opaque pixels. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weatherOptionMakesShapePatternAndOptionAMultipleOfThree() {
        Level14_Weather level = open(Level14_Weather.class);
        Set<String> masks = new HashSet<>();
        for (int vehicle : new int[]{R.drawable.ic_ship, R.drawable.ic_airplan, R.drawable.ic_trane}) {
            // Native graphics mode makes decoded bitmaps hold real pixels. Each mask marks the
            // pixels that are more than half opaque.
            Bitmap bitmap = BitmapFactory.decodeResource(level.getResources(), vehicle);
            StringBuilder mask = new StringBuilder();
            for (int y = 0; y < bitmap.getHeight(); y++)
                for (int x = 0; x < bitmap.getWidth(); x++)
                    mask.append(Color.alpha(bitmap.getPixel(x, y)) > 127 ? '#' : ' ');
            masks.add(mask.toString());
        }
        assertEquals(3, masks.size());
        startFreeRound(level);
        int shape = field(level, "realShape"), pattern = field(level, "realPattern");
        // Picks the value that makes shape + pattern + goal a multiple of three, and the 6 keeps
        // the difference non-negative for values 0..2. Example: shape 0 and pattern 1 give 5 % 3 =
        // 2, with 0 + 1 + 2 = 3; shape 2 and pattern 2 give 2, with a sum of 6.
        int goal = (6 - shape - pattern) % 3;
        int[] options = {R.id.level24_cardView1, R.id.level24_cardView2, R.id.level24_cardView3};
        // The card one place after the goal, wrapping round, is a wrong option; card order is
        // taken to match the option values.
        tap(level.findViewById(options[(goal + 1) % 3]));
        tap(level.findViewById(options[goal]));
        assertRoundEnds(level, 14, 1, 1);
    }

    @Test
    public void rotateCellsFindsTheBlueCellsAfterTheTurn() {
        Level15_RotateCells level = open(Level15_RotateCells.class);
        startFreeRound(level);
        View grid = field(level, "gridLayout");
        tap(level.findViewById(R.id.level25_btn_memorize));
        // The wait lets the turn after Memorize finish before any cell is tapped. Every shown,
        // enabled cell must carry a Boolean tag, or the casts below fail.
        idle(500);
        // The tags mark the cells that were blue, and they turn with the grid.
        tap(cells(grid, cell -> (boolean) cell.getTag()).get(0));
        tap(cells(grid, cell -> !(boolean) cell.getTag()).get(0));
        assertRoundEnds(level, 15, 1, 1);
    }

    /** The value of one-digit numbers joined by + and -, with brackets. */
    private static int evaluate(String expression) {
        // A stack holds the sign each open bracket gives to what it contains, starting with 1 for
        // the top level, and sign is the last operator read. Trace of 3-(2-1): 3 gives 3; '-' sets
        // sign to -1; '(' pushes -1; 2 adds -2 to make 1; '-' sets -1; 1 adds (-1)(-1)(1) to make
        // 2; ')' pops. Any other character is ignored.
        Deque<Integer> signs = new ArrayDeque<>(List.of(1));
        int value = 0, sign = 1;
        for (char c : expression.toCharArray()) {
            if (Character.isDigit(c)) value += signs.peek() * sign * (c - '0');
            else if (c == '+' || c == '-') sign = c == '+' ? 1 : -1;
            else if (c == '(') signs.push(signs.peek() * sign);
            else if (c == ')') signs.pop();
            // After '(' the sign resets, so the bracket's first number takes only the bracket's
            // own sign.
            if (c == '(') sign = 1;
        }
        return value;
    }

    @Test
    public void mathSimplicityPicksTheValueOfTheExpression() {
        Level3_MathSimplicity level = open(Level3_MathSimplicity.class);
        startFreeRound(level);
        StringBuilder expression = new StringBuilder();
        // Only shown parts are joined, since an expression may use fewer than seven of the text
        // views.
        for (int id : new int[]{R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6, R.id.txt7})
            if (level.findViewById(id).isShown())
                expression.append(text(level, id));
        String value = evaluate(expression.toString()) + "";
        View right = null, wrong = null;
        // The answer equal to the computed value is right. Any other answer is wrong, and the last
        // such one is kept.
        for (int id : new int[]{R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4}) {
            if (text(level, id).equals(value)) right = level.findViewById(id);
            else wrong = level.findViewById(id);
        }
        tap(wrong);
        tap(right);
        assertRoundEnds(level, 16, 1, 1);
    }

    @Test
    public void rockPaperScissorsBeatsTheHandOnBlueAndLosesToItOnRed() {
        Level4_RockPaperScissors level = open(Level4_RockPaperScissors.class);
        startFreeRound(level);
        // Rock, paper, scissors: each is beaten by the next one.
        List<String> hands = List.of("SANG", "KAGHAZ", "GHEYCHI");
        int shown = hands.indexOf(field(level, "realGoal").toString());
        boolean blue = field(level, "isInvert");
        // Blue takes the next hand, which beats the shown one; red takes the hand two ahead, which
        // the shown one beats. Example: KAGHAZ at index 1 gives GHEYCHI when blue and SANG when
        // red.
        String answer = hands.get((shown + (blue ? 1 : 2)) % 3);
        View right = null, wrong = null;
        for (int id : new int[]{R.id.level17_rock, R.id.level17_paper, R.id.level17_scissors}) {
            // Buttons are matched by the text of their tag, not by id, so the tags must hold the
            // same names as the list.
            if (level.findViewById(id).getTag().toString().equals(answer)) right = level.findViewById(id);
            else wrong = level.findViewById(id);
        }
        tap(wrong);
        tap(right);
        assertRoundEnds(level, 17, 1, 1);
    }
}
