/*
 * Runs a round-based arithmetic level. Three distinct numbers from 1 to 9 are placed on a 3x3
 * grid, one per row. The player taps them in ascending order, then picks their sum from four
 * candidate boxes. setStepContent builds each round, and getRandomNumbers fills randomNumber and
 * realGoal, which both click handlers read. onClickCell walks trueCount through the sorted list
 * and reveals resultLayout once every number is tapped; resultOnClick checks the chosen sum and,
 * on a wrong pick, shows the sorted numbers in helpGridLayout as a hint.
 */
package forms.levels;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tools.Common;
import tools.Constant;
import tools.GameActivity;
import tools.SoundPlayer;

public class Level12_SumNumbers extends GameActivity {

    private RelativeLayout resultLayout;
    private GridLayout gridLayout, helpGridLayout;
    private int rowCount = 3, columnCount = 3;
    /**
     * Numbers of the current round, sorted ascending; index k is the value the player must tap at
     * step k, so the list's order is the correct tap sequence.
     */
    private List<Integer> randomNumber;
    /**
     * Sum of randomNumber; reset in setStepContent and accumulated inside getRandomNumbers, so it
     * is only meaningful after that call.
     */
    private int realGoal = 0;

    /**
     * One slot per placed tile; sized 3 because setStepContent writes posY.size() entries, which
     * equals rowCount.
     */
    private TextView points[] = new TextView[3];
    /**
     * Four boxes, matching the four candidates built by getResultArrayList.
     */
    private TextView txtResult[] = new TextView[4];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.level12_sum_numbers);

        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 12;
        initializeLevel();
    }

    @Override
    public void startNewGame() {

        correctCount = 0;
        wrongCount = 0;

        setStepContent();
    }

    private void setStepContent() {

        // Must be cleared before getRandomNumbers, which adds onto realGoal instead of assigning
        // it; otherwise the previous round's sum would carry over.
        realGoal = 0;

        resultLayout.setVisibility(View.GONE);
        trueCount = 0;

        randomNumber = getRandomNumbers();

        // With rowCount equal to columnCount both lists are shuffled 0..2, so each tile gets its
        // own row and its own column.
        List<Integer> posX = getRandomColumn();
        List<Integer> posY = getRandomRow();

        // Reads randomNumber, so it has to run after getRandomNumbers.
        createHelpSolution();

        gridLayout.removeAllViews();
        createCustomGridLayout(gridLayout, rowCount, columnCount, 10);

        for (int i = 0; i < posY.size(); i++) {

            // Converts (row, column) to a child index in the row-major grid; for example row 2,
            // column 1 gives 2 * 3 + 1 = 7.
            int viewId = (posY.get(i) * columnCount) + posX.get(i);
            TextView textView = (TextView) gridLayout.getChildAt(viewId);
            textView.setBackgroundResource(R.drawable.bg_solid_blue);

            // The tag carries the number so onClickCell can compare values without reading the
            // text.
            textView.setTag(randomNumber.get(i));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(28);
            textView.setText("" + String.valueOf(randomNumber.get(i)));
            AnimationUtil.setLargeScale(textView);

            points[i] = textView;
            points[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCell(view);
                }
            });
        }

        // Result layout
        helpGridLayout.setVisibility(View.INVISIBLE);

        List<Integer> resultList = getResultArrayList(realGoal);
        updateResultBoxes(resultList);
    }


    public void onClickCell(View view) {

        // The tag was set to an Integer in setStepContent; toString and parseInt recover it.
        int pointID = Integer.parseInt(view.getTag().toString());

        // Tiles must be tapped smallest first: with numbers 2, 5, 7, trueCount steps 0, 1, 2 as 2,
        // 5, 7 are tapped, and tapping 7 first counts as a wrong tap.
        if (pointID == randomNumber.get(trueCount)) {
            trueCount++;
            correctCount++;

            SoundPlayer.playCorrectSound();
            AnimationUtil.setFadeAndScale(view);

            // Hiding the tile takes it out of play, so one correct tile cannot advance trueCount
            // twice.
            view.setVisibility(View.INVISIBLE);

            // All rowCount numbers have been found; only now can a sum be chosen.
            if (trueCount == rowCount) {
                resultLayout.setVisibility(View.VISIBLE);
            }
        } else {
            SoundPlayer.playIncorrectSound();
            AnimationUtil.setFlashBlink(view);
            wrongCount++;
            Common.getVibrate();
        }

        setToolbarScore();
    }

    private void resultOnClick(final View view) {

        // The tag holds the candidate value set in updateResultBoxes.
        int resultValue = Integer.parseInt(view.getTag().toString());
        if (realGoal == resultValue) {
            AnimationUtil.setLargeScale(view);
            // The next round starts after the scale animation has had AnimationUtil.NORMAL to
            // play. The score is counted at once, and the box takes no second tap until then.
            view.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                    setStepContent();
                }
            }, AnimationUtil.NORMAL);

            correctCount++;
        } else {
            AnimationUtil.setFlashBlink(view);
            wrongCount++;
            Common.getVibrate();

            // A wrong sum reveals the sorted numbers as a hint, and the box stays enabled so the
            // player can try another.
            helpGridLayout.setVisibility(View.VISIBLE);
        }

        setToolbarScore();
    }

    private List<Integer> getRandomNumbers() {

        List<Integer> allNumberArray = new ArrayList<>();
        // The pool is 1 to rowCount squared, i.e. 1..9 for 3x3; shuffling and taking the first
        // rowCount entries yields distinct numbers.
        for (int i = 1; i <= (rowCount * rowCount); i++) {
            allNumberArray.add(i);
        }
        Collections.shuffle(allNumberArray);

        List<Integer> pickedNumbers = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            pickedNumbers.add(allNumberArray.get(i));
            // Example: picks 7, 2, 5 add 14 to realGoal.
            realGoal += allNumberArray.get(i);
        }

        // Sorting fixes the tap order checked in onClickCell and the order shown by
        // createHelpSolution.
        Collections.sort(pickedNumbers);

        return pickedNumbers;
    }

    // x for column
    private ArrayList<Integer> getRandomColumn() {

        ArrayList<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < columnCount; i++) {
            numbers.add(i);
        }

        // Extra random columns are added only when rows outnumber columns, so the list always has
        // rowCount entries; with 3 and 3 this loop does nothing.
        for (int i = columnCount; i < rowCount; i++) {

            int randomNumber = Common.getRandom(0, (columnCount - 1));
            numbers.add(randomNumber);
        }

        Collections.shuffle(numbers);
        return numbers;
    }

    // y for rows
    private ArrayList<Integer> getRandomRow() {

        ArrayList<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            numbers.add(i);
        }

        Collections.shuffle(numbers);
        return numbers;
    }


    private void updateResultBoxes(List<Integer> integerList) {
        for (int i = 0; i < txtResult.length; i++) {
            txtResult[i].setText("" + String.valueOf(integerList.get(i)));
            txtResult[i].setTag(integerList.get(i));

            // The listener is replaced each round; resultOnClick compares the tag set just above.
            txtResult[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resultOnClick(view);
                }
            });
        }
    }

    private List<Integer> getResultArrayList(int realGoal) {

        List<Integer> array = new ArrayList<>();
        // Shuffling 1..8 and taking three gives three distinct offsets.
        for (int i = 1; i < (rowCount * rowCount); i++) {
            array.add(i);
        }
        Collections.shuffle(array);

        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            offsets.add(array.get(i));
        }

        List<Integer> arrayList = new ArrayList<>();

        // Distinct offsets keep the four values distinct: goal 14 with offsets 3, 6, 1 gives 14,
        // 11, 20, 13 before shuffling.
        arrayList.add(realGoal);
        arrayList.add(realGoal - offsets.get(0));
        arrayList.add(realGoal + offsets.get(1));
        arrayList.add(realGoal - offsets.get(2));

        // Shuffled so the correct sum does not always sit in the first box.
        Collections.shuffle(arrayList);
        return arrayList;
    }

    private void createHelpSolution() {

        // One row of columnCount cells; the loop reads randomNumber.get(i) for each, so
        // randomNumber needs at least columnCount entries.
        createCustomGridLayout(helpGridLayout, 1, columnCount, 10);

        for (int i = 0; i < columnCount; i++) {

            TextView textView = (TextView) helpGridLayout.getChildAt(i);

            GridLayout.LayoutParams params = (GridLayout.LayoutParams) textView.getLayoutParams();

            params.width = Common.dpToPx(42);
            params.height = Common.dpToPx(42);

            textView.setBackgroundResource(R.drawable.bg_solid_blue);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(24);
            textView.setText("" + String.valueOf(randomNumber.get(i)));
            textView.setLayoutParams(params);
        }

    }

    @Override
    public void initView() {

        gridLayout = findViewById(R.id.level22_grid_layout);
        resultLayout = findViewById(R.id.level22_resultLayout);
        helpGridLayout = findViewById(R.id.level22_HelpGridLayout);

        txtResult[0] = findViewById(R.id.level22_txtResult1);
        txtResult[1] = findViewById(R.id.level22_txtResult2);
        txtResult[2] = findViewById(R.id.level22_txtResult3);
        txtResult[3] = findViewById(R.id.level22_txtResult4);
    }
}
