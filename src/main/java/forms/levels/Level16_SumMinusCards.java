/*
 * Runs an arithmetic round: two or three number cards are dealt, blue ones added and red ones
 * subtracted, and the player picks the total from four choices. setStepContent picks the card
 * count and signs, deals the cards while summing realGoal, then setResultToOptions builds the
 * choices around realGoal. The memorize button only reveals the answer panel that setStepContent
 * hides. resultOnClick compares the tapped choice with realGoal, dealing a new round on a match
 * and keeping the same one on a miss. correctCount sets difficulty, moving to three cards after
 * nine correct answers.
 */
package forms.levels;

import android.graphics.Color;
import android.os.Bundle;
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

public class Level16_SumMinusCards extends GameActivity {

    private GridLayout gridLayout, level22AnswerGridLayout, level22HelpGridLayout;
    private RelativeLayout resultLayout;
    private TextView btnMemorize;
    private int rowCount = 1;
    private int columnCount = 2;

    /**
     * Signed total of the current cards, rebuilt by setStepContent and the only value
     * resultOnClick accepts.
     */
    private int realGoal;

    // 0 adds the card's number, 1 subtracts it
    private final Integer[][] typeOfQuestion =
            {{0, 1},
                    {1, 0},
                    {0, 0},
                    {1, 1}};

    /**
     * Same encoding for three cards; its eight rows cover every sign pattern, matching the 2^3
     * that setStepContent computes as combinationCount.
     */
    private final Integer[][] typeOfQuestion3 =
            {{0, 0, 0},
                    {0, 0, 1},
                    {0, 1, 0},
                    {0, 1, 1},
                    {1, 0, 0},
                    {1, 0, 1},
                    {1, 1, 0},
                    {1, 1, 1}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level16_sum_minus_cards);
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 3;
        initializeLevel();
    }

    @Override
    public void startNewGame() {
        trueCount = 0;
        wrongCount = 0;
        correctCount = 0;
        setStepContent();

        btnMemorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultLayout.setVisibility(View.VISIBLE);
            }
        });

        memorizePulseHandler.removeCallbacksAndMessages(null);
        memorizePulseHandler.post(new Runnable() {
            @Override
            public void run() {
                AnimationUtil.setNormalScale(btnMemorize);
                memorizePulseHandler.postDelayed(this, 2500);
            }
        });
    }

    private void setStepContent() {
        Integer[][] signCombinations;
        // columnCount has to be set here first because getRandomNumbers and createCustomGridLayout
        // both read it; at correctCount 9 the round switches to three cards.
        if (correctCount <= 8) {
            columnCount = 2;
            signCombinations = typeOfQuestion;
        } else {
            columnCount = 3;
            signCombinations = typeOfQuestion3;
        }

        // combinationCount equals the row count of the chosen table, 4 for two cards and 8 for
        // three, so the random index stays within it.
        int combinationCount = (int) Math.pow(2, columnCount);
        final Integer[] questionArray = signCombinations[Common.getRandom(0, combinationCount - 1)];
        // realGoal starts at 0 and each card adds or subtracts its number, so a leading red card
        // makes the partial sum negative.
        realGoal = 0;

        List<Integer> randomNumbers = getRandomNumbers();
        resultLayout.setVisibility(View.GONE);
        // Clearing the card grid first means the children read by index below are the ones created
        // for this round.
        gridLayout.removeAllViews();

        createCustomGridLayout(gridLayout, rowCount, columnCount, 10);

        for (int j = 0; j < randomNumbers.size(); j++) {
            TextView card = (TextView) gridLayout.getChildAt(j);
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) card.getLayoutParams();
            layoutParams.width = Common.dpToPx(60);
            layoutParams.height = Common.dpToPx(90);

            card.setText("" + randomNumbers.get(j));
            card.setTextColor(Color.WHITE);
            card.setTextSize(34);

            // Example: cards 5 and 3 with signs {1, 0} give 0 - 5 = -5, then -5 + 3 = -2, so
            // answers can be negative.
            if (questionArray[j] == 0) {
                realGoal = realGoal + randomNumbers.get(j);
                card.setBackgroundResource(R.drawable.bg_card_blue);
            } else {
                realGoal = realGoal - randomNumbers.get(j);
                card.setBackgroundResource(R.drawable.bg_card_red);
            }

            AnimationUtil.setFlipCard(card);
            card.setLayoutParams(layoutParams);
        }

        setResultToOptions();
    }

    /**
     * Takes three distinct offsets from 1 to 8 and builds realGoal, realGoal - first, realGoal +
     * second and realGoal - third. Since the offsets are distinct and nonzero, the four choices
     * never coincide. Example: realGoal 2 with offsets 4, 1, 7 gives 2, -2, 3, -5 before
     * shuffling.
     */
    private void setResultToOptions() {
        List<Integer> distance = new ArrayList<>();
        for (int j = 1; j < 9; j++) {
            distance.add(j);
        }
        Collections.shuffle(distance);

        List<Integer> offsets = new ArrayList<>();
        for (int j = 0; j < 3; j++) {
            offsets.add(distance.get(j));
        }

        List<Integer> options = new ArrayList<>();
        options.add(realGoal);
        options.add(realGoal - offsets.get(0));
        options.add(realGoal + offsets.get(1));
        options.add(realGoal - offsets.get(2));

        Collections.shuffle(options);

        createCustomGridLayout(level22AnswerGridLayout, 2, 2, 20);

        for (int j = 0; j < 4; j++) {
            TextView option = (TextView) level22AnswerGridLayout.getChildAt(j);
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) option.getLayoutParams();
            layoutParams.width = Common.dpToPx(60);
            layoutParams.height = Common.dpToPx(90);
            option.setText("" + options.get(j));
            // The tag carries the value that resultOnClick reads back through toString and
            // parseInt.
            option.setTag(options.get(j));
            option.setTextColor(getResources().getColor(R.color.colorAccent));
            option.setTextSize(32);
            option.setBackgroundResource(R.drawable.bg_card_gray);
            AnimationUtil.setLowScale(option);
            option.setLayoutParams(layoutParams);

            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resultOnClick(view);
                }
            });
        }
    }

    /**
     * A match counts, deals a new round and sets the panel invisible, so the next choices show
     * only after another press of the memorize button; a miss only counts and flashes the card,
     * leaving the same cards and choices for another try.
     */
    private void resultOnClick(View view) {
        final int clickedValue = Integer.parseInt(view.getTag().toString());

        if (clickedValue == realGoal) {
            AnimationUtil.setLowScale(view);
            correctCount++;
            setStepContent();
            resultLayout.setVisibility(View.INVISIBLE);
            SoundPlayer.playCorrectSound();
        } else {
            wrongCount++;
            Common.getVibrate();
            AnimationUtil.setFlashBlink(view);
            SoundPlayer.playIncorrectSound();
        }

        setToolbarScore();
    }

    /**
     * Shuffles 1 to 8 and keeps the first columnCount, so the cards always show distinct numbers
     * from 1 to 8.
     */
    private List<Integer> getRandomNumbers() {
        List<Integer> randomNumbers = new ArrayList<>();
        for (int j = 1; j < 9; j++) {
            randomNumbers.add(j);
        }
        Collections.shuffle(randomNumbers);

        List<Integer> pickedNumbers = new ArrayList<>();
        for (int j = 0; j < columnCount; j++) {
            pickedNumbers.add(randomNumbers.get(j));
        }
        return pickedNumbers;
    }

    @Override
    public void initView() {
        gridLayout = findViewById(R.id.level22_grid_layout);
        resultLayout = findViewById(R.id.level22_resultLayout);
        level22HelpGridLayout = findViewById(R.id.level22_HelpGridLayout);
        btnMemorize = findViewById(R.id.level25_btn_memorize);
        level22AnswerGridLayout = findViewById(R.id.level22_AnswerGridLayout);
    }
}
