/*
 * Plays a find-the-pair round on a 2×3 grid: one value appears on exactly two cells, every other
 * cell shows a different value, and the player must tap both copies. setStepContent picks the
 * goal, fills the grid from getRandomArrayNumbers and enables every cell. The shared click
 * listener passes each tap to checkGoal. Two correct taps deal a new round after 100 ms, while a
 * wrong tap resets the round's progress and colours. Goals are digits until correctCount reaches
 * 5, then letters.
 */
package forms.levels;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tools.Common;
import tools.Constant;
import tools.GameActivity;
import tools.SoundPlayer;

public class Level8_Matching extends GameActivity {
    private GridLayout gridLayout;
    private TextView[] points;
    private int rowCount = 2, columnCount = 3, min = 0, max = 9;
    private List<String> randomNumbers;
    /**
     * realGoal is the value shown twice on the grid; userSelectedPoint holds only the text of the
     * tap being checked.
     */
    private String userSelectedPoint = null, realGoal, randomLetters;
    /**
     * Cells tapped since the round started or since the last wrong tap; the last entry is the tap
     * being checked.
     */
    private List<TextView> selectedViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level8_matching);
        randomLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 8;
        initializeLevel();
    }

    @Override
    public void startNewGame() {
        correctCount = trueCount = wrongCount = 0;
        setStepContent();
    }

    @Override
    public void initView() {
        gridLayout = findViewById(R.id.level2_gridLayout);
    }

    private void setStepContent() {
        trueCount = 0;
        selectedViewList = new ArrayList<>();
        // correctCount counts single correct taps over the whole game. After two full rounds plus
        // one more correct tap it reaches 5, and goals switch from digits to letters.
        if (correctCount >= 5) {
            realGoal = String.valueOf(randomLetters.charAt(Common.getRandom(0, randomLetters.length() - 1)));
        } else {
            realGoal = String.valueOf(Common.getRandom(min, max));
        }
        gridLayout.removeAllViews();
        randomNumbers = getRandomArrayNumbers();
        createCustomGridLayout(gridLayout, rowCount, columnCount, 10);
        points = new TextView[rowCount * columnCount];

        // The 2×3 grid has 6 cells, so size 32 applies; 18 is used only from 20 cells upwards.
        int textSize = (rowCount * columnCount >= 20) ? 18 : 32;

        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                // Row-major index: row 1, column 2 gives 2 + 3*1 = 5.
                int index = j + columnCount * i;
                TextView tv = (TextView) gridLayout.getChildAt(index);
                tv.setBackgroundResource(R.drawable.bg_solid_white);
                tv.setText("" + randomNumbers.get(index));
                tv.setTextSize(textSize);
                tv.setTextColor(getResources().getColor(R.color.colorAccent));
                points[index] = tv;
                points[index].setOnClickListener(onClickListener);
            }
        }

        for (TextView t : points) {
            AnimationUtil.setFlipCard(t);
        }
        userSelectedPoint = null;
        setEnableButtons(true);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            selectedViewList.add(tv);
            // Disabled at once, so the same cell cannot count twice towards the pair.
            v.setEnabled(false);
            // The position comes from a lookup of this view in points; checkGoal uses it to style
            // the cell.
            int pos = Arrays.asList(points).indexOf(tv);
            userSelectedPoint = points[pos].getText().toString();
            checkGoal(userSelectedPoint, pos);
            userSelectedPoint = null;
        }
    };

    private void checkGoal(String userChoosedPoint, int selectedPos) {
        if (realGoal.equals(userChoosedPoint)) {
            points[selectedPos].setBackgroundResource(R.drawable.bg_solid_blue_dark_accent);
            points[selectedPos].setTextColor(Color.WHITE);
            // selectedViewList holds only this round's correct taps plus the current one, so index
            // trueCount is the cell just tapped.
            AnimationUtil.setLowScale(selectedViewList.get(trueCount), AnimationUtil.FAST);
            SoundPlayer.playCorrectSound();
            trueCount++;
            correctCount++;
            // Both copies are found, so a new round is dealt after 100 ms.
            if (trueCount == 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStepContent();
                    }
                }, 100);

            }
        } else {
            SoundPlayer.playIncorrectSound();
            Common.getVibrate();
            wrongCount++;
            // A wrong tap undoes any copy already found: every tapped cell blinks, all cells are
            // re-enabled and turned white again, and the pair must be found from the start.
            trueCount = 0;
            for (TextView t : selectedViewList) {
                AnimationUtil.setFlashBlink(t);
                setEnableButtons(true);
            }
            selectedViewList.removeAll(selectedViewList);
            refreshButtons();
        }
        setToolbarScore();
    }

    /**
     * Adds two copies of realGoal, then rowCount*columnCount-2 more values (4 for the 2×3 grid).
     * Each value is redrawn until it differs from everything already in the list, so realGoal is
     * the only repeat. The value range must supply that many distinct values besides the goal, or
     * the redraw loop cannot end.
     */
    public ArrayList<String> getRandomArrayNumbers() {
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            arr.add(realGoal);
        }
        for (int i = 0; i <= rowCount * columnCount - 3; i++) {
            String randomStr;
            do {
                if (correctCount >= 5) {
                    randomStr = String.valueOf(randomLetters.charAt(Common.getRandom(0, randomLetters.length() - 1)));
                } else {
                    randomStr = String.valueOf(Common.getRandom(min, max));
                }
            } while (arr.contains(randomStr));

            arr.add(randomStr);
        }
        Collections.shuffle(arr);
        return arr;
    }

    private void setEnableButtons(boolean isEnable) {
        if (isEnable) {
            for (TextView t : points) {
                t.setEnabled(true);
            }
        } else {
            for (TextView t : points) {
                t.setEnabled(false);
            }
        }
    }

    /**
     * Resets every cell to the white background and accent text colour, undoing the dark highlight
     * of found copies.
     */
    private void refreshButtons() {
        for (TextView t : points) {
            t.setBackgroundResource(R.drawable.bg_solid_white);
            t.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }
}
