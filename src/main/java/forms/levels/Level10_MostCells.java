/*
 * Runs a level in which a 3 by 3 grid of red, blue and yellow cells appears and the player taps a
 * cell of whichever color fills the most cells. On each step, shuffleArray builds nine color
 * indexes from a random count pattern. setStepContent paints them into the grid and tags each cell
 * with its index, and a tap passes that index to checkGoal, which compares it with mode of the
 * same list. A right tap is counted and deals a new grid; a wrong one counts an error and leaves
 * the grid in place.
 */
package forms.levels;

import android.os.Bundle;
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

public class Level10_MostCells extends GameActivity {
    /**
     * Each row gives how many cells get each of three colors. Every row sums to 9, matching the 3
     * by 3 grid, and has a single largest count, so the answer is never a tie.
     */
    private int[][] typeOfCellsIn3 = {
            {4, 5, 0},
            {3, 6, 0},
            {7, 2, 0},
            {4, 3, 2},
            {5, 2, 2},
            {5, 3, 1}
    };

    private List<Integer> randomNumbers;
    private int userSelectedPoint = -1;
    private GridLayout gridLayout;
    private int rowCount = 3, columnCount = 3;
    private TextView[] points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level8_matching);
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 10;
        initializeLevel();
    }

    @Override
    public void initView() {
        gridLayout = findViewById(R.id.level2_gridLayout);
    }

    @Override
    public void startNewGame() {
        correctCount = 0;
        wrongCount = 0;
        setStepContent();
    }

    private void setStepContent() {
        gridLayout.removeAllViews();
        randomNumbers = shuffleArray();
        // The cast below requires createCustomGridLayout to fill the grid with rowCount *
        // columnCount TextView children, which are read here in row-major order.
        createCustomGridLayout(gridLayout, rowCount, columnCount, 10);
        points = new TextView[rowCount * columnCount];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                int index = i * columnCount + j;
                TextView textView = (TextView) gridLayout.getChildAt(index);
                textView.setBackgroundResource(getColorFromID(randomNumbers.get(index)));
                textView.setTag(randomNumbers.get(index));
                points[index] = textView;
                points[index].setOnClickListener(onClickListener);
            }
        }
        for (TextView tv : points)
            tv.setAlpha(1f);
        setEnableButtons(true);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            // The tapped view's index in points picks its cell, whose tag holds the color index
            // set in setStepContent.
            List<TextView> pointView = Arrays.asList(points);
            int id = pointView.indexOf(tv);
            userSelectedPoint = Integer.parseInt(points[id].getTag().toString());
            checkGoal(userSelectedPoint, v);
            userSelectedPoint = -1;
        }
    };

    private void checkGoal(int selectedPoint, View view) {

        if (mode(randomNumbers) == selectedPoint) {
            correctCount += 1;
            AnimationUtil.setFadeInFadeOut(gridLayout);
            SoundPlayer.playCorrectSound();
            setStepContent();
        } else {
            Common.getVibrate();
            SoundPlayer.playIncorrectSound();
            AnimationUtil.setFlashBlink(view);
            wrongCount += 1;
        }
        setToolbarScore();
    }

    /**
     * Shuffling the counts before expanding them varies which color gets which count. For example,
     * row {4, 3, 2} shuffled to {2, 4, 3} gives [0,0,1,1,1,1,2,2,2], and then the cells themselves
     * are shuffled.
     */
    private List<Integer> shuffleArray() {
        int randomIndex = Common.getRandom(0, typeOfCellsIn3.length - 1);
        int[] typeCell = typeOfCellsIn3[randomIndex];
        List<Integer> cardsRepeat = new ArrayList<>();
        for (int e : typeCell) {
            cardsRepeat.add(e);
        }
        Collections.shuffle(cardsRepeat);
        List<Integer> cards = new ArrayList<>();
        for (int i = 0; i < cardsRepeat.size(); i++) {
            int k = cardsRepeat.get(i);
            for (int j = 0; j < k; j++) {
                cards.add(i);
            }
        }
        Collections.shuffle(cards);
        return cards;
    }

    /**
     * Counts each value in an array indexed by the value, so every value must lie in 0 to a.size()
     * - 1; here the values are 0 to 2 and the list holds 9 entries. Because the comparison is
     * strict, a later value that only ties the top count does not replace the first value to reach
     * it.
     */
    public int mode(List<Integer> a) {
        int TempMode = -1;
        int maxCount = 0;
        // Count of each value, indexed by the value itself.
        int[] arr = new int[a.size()];

        for (int j = 0; j < a.size(); j++) {

            arr[a.get(j)]++;

            // If current count is more than maxCount,
            if (maxCount < arr[a.get(j)]) {
                maxCount = arr[a.get(j)];
                TempMode = a.get(j);
            }
        }
        return TempMode;
    }

    private void setEnableButtons(final boolean isEnable) {
        if (isEnable) {
            for (TextView t : points)
                t.setEnabled(true);
        } else {
            for (TextView t : points)
                t.setEnabled(false);
        }
    }

    /**
     * Maps color index 0, 1 or 2 to a drawable; any other index yields 0.
     */
    private int getColorFromID(int id) {
        int color = 0;
        switch (id) {
            case 0:
                color = R.drawable.bg_solid_red;
                break;
            case 1:
                color = R.drawable.bg_solid_blue;
                break;
            case 2:
                color = R.drawable.bg_solid_yellow;
                break;
        }
        return color;
    }

}
