package levels;

import static levels.LevelTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gheyas.game.R;

import forms.levels.Level1_MathSigns;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each game of ids 1..8 played for one free round: one right answer and one wrong one, as the
 * level's rule says, then the time runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelsTest {

    @Test
    public void mathSignsTakesASignThatMakesTheEquationTrue() {
        Level1_MathSigns level = open(Level1_MathSigns.class);
        startFreeRound(level);
        List<String> signs = field(level, "realSign");
        View board = level.findViewById(R.id.level14_number_board).getRootView();
        String[] all = {"+", "-", "×", "÷"};
        tap(board.findViewWithTag("" + java.util.Arrays.asList(all).indexOf(signs.get(0))));
        idle(300);
        signs = field(level, "realSign");
        for (int i = 0; i < 4; i++)
            if (!signs.contains(all[i])) {
                tap(board.findViewWithTag("" + i));
                break;
            }
        assertRoundEnds(level, 7, 1, 1);
    }
}
