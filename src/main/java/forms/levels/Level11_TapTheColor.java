/*
 * Runs a memory level with one row of three colored cells. The player studies the colors and
 * presses the memorize button, which turns the cells gray and shows a small reference row; the
 * player then taps the gray cells in the order of that row. shuffleArray produces the cell colors
 * and keeps an unshuffled copy in patternArray, which showPattern turns into the reference row
 * patternPoints, revealing one cell every 100 ms. checkGoal compares each tap with
 * patternPoints[trueCount] and hides the matched reference cell; once all three match,
 * setStepContent deals a new row.
 */
package forms.levels;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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

public class Level11_TapTheColor extends GameActivity {

    /**
     * Color counts for the three cells; both rows sum to 3, the value of rowCount * columnCount.
     */
    private int[][] typeOfCellsIn3 = {
            {2, 1, 0},
            {1, 1, 1}
    };

    private ArrayList<Integer> patternArray;
    private GridLayout gridLayout, level21GridLayout;
    private TextView btnMemorize;
    private List<Integer> randomNumbers;
    private int userSelectedPoint = -1;
    private int rowCount = 1, columnCount = 3, writeRow;
    /**
     * patternPoints is sized when the field initialisers run, after rowCount and columnCount
     * above, so it holds 3 entries; moving these declarations would change that size.
     */
    private TextView[] points, patternPoints = new TextView[rowCount * columnCount];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level11_tap_color);
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 11;
        initializeLevel();
    }

    @Override
    public void initView() {
        gridLayout = findViewById(R.id.level2_gridLayout);
        level21GridLayout = findViewById(R.id.level21_gridLayout);
        btnMemorize = findViewById(R.id.l21_btn_memorize);
    }

    @Override
    public void startNewGame() {
        correctCount = 0;
        writeRow = 0;
        wrongCount = 0;
        level21GridLayout.setVisibility(View.INVISIBLE);
        btnMemorize.setVisibility(View.VISIBLE);
        setStepContent();
        // Earlier posts are cleared first so a restarted game does not run a second pulse loop;
        // the runnable then re-posts itself every 2500 ms.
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
        // trueCount counts the matched reference cells of this row and must start at 0, because
        // checkGoal uses it as the index into patternPoints.
        trueCount = 0;
        writeRow = 0;
        gridLayout.removeAllViews();
        randomNumbers = shuffleArray();
        if (isFirstTime) {
            btnMemorize.setVisibility(View.VISIBLE);
            isFirstTime = false;
        }
        createCustomGridLayout(gridLayout, rowCount, columnCount, 10);
        points = new TextView[rowCount * columnCount];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                int index = i * columnCount + j;
                final TextView textView = (TextView) gridLayout.getChildAt(index);
                textView.setBackgroundResource(getColorFromID(randomNumbers.get(index)));
                textView.setTag(randomNumbers.get(index));
                textView.setEnabled(true);
                AnimationUtil.setLowScale(textView);
                points[index] = textView;
                points[index].setOnClickListener(onClickListener);
            }
        }
        // Cells stay disabled while the player memorizes the colors; only the memorize button
        // below enables them, after it has hidden the colors.
        setEnableAllCells(false);
        btnMemorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TextView tv : points) {
                    tv.setBackgroundResource(R.drawable.bg_solid_gray);
                    AnimationUtil.setFlipCard(tv);
                }
                showPattern();
                btnMemorize.setVisibility(View.GONE);
                setEnableAllCells(true);
            }
        });
    }

    private void setEnableAllCells(boolean enable) {
        for (TextView tv : points) {
            tv.setEnabled(enable);
        }
    }

    private void showPattern() {
        level21GridLayout.setVisibility(View.VISIBLE);
        level21GridLayout.removeAllViews();
        // Sorting puts the reference row in ascending color index order. For example, cards
        // [0,0,1] give red, red, blue, so the expected tap order follows color, not cell position.
        Collections.sort(patternArray);
        writeRow = 0;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                int index = i * columnCount + j;
                final TextView view = new TextView(context);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.setMargins(0, 0, 10, 10);
                layoutParams.width = Common.dpToPx(15);
                layoutParams.height = Common.dpToPx(15);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundResource(getColorFromID(patternArray.get(index)));
                view.setTag(patternArray.get(index));
                view.setLayoutParams(layoutParams);
                patternPoints[index] = view;
                patternPoints[index].setVisibility(View.INVISIBLE);
                level21GridLayout.addView(view);
            }
        }
        // Each run reveals patternPoints[writeRow] and re-posts itself 100 ms later until writeRow
        // reaches the array length, so the three cells appear at 100, 200 and 300 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (writeRow < patternPoints.length) {
                    AnimationUtil.setFadeIn(patternPoints[writeRow]);
                    patternPoints[writeRow].setVisibility(View.VISIBLE);
                    handler.postDelayed(this, 100);
                    writeRow++;
                }
            }
        }, 100);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            List<TextView> pointView = Arrays.asList(points);
            int id = pointView.indexOf(tv);
            userSelectedPoint = Integer.parseInt(points[id].getTag().toString());
            checkGoal(userSelectedPoint, id, v);
            userSelectedPoint = -1;
        }
    };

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
        // cards is built in ascending color order, so this copy taken before the shuffle is
        // already sorted; only cards is shuffled for the cells.
        patternArray = new ArrayList<>();
        patternArray.addAll(cards);
        Collections.shuffle(cards);

        return cards;
    }

    private void checkGoal(int selectedPoint, int index, View view) {
        // A tap is right only if its color equals the next unmatched reference cell. With
        // reference red, red, blue, the first two right taps must be red cells and the third the
        // blue one.
        if (Integer.parseInt(patternPoints[trueCount].getTag().toString()) == selectedPoint) {
            correctCount += 1;
            SoundPlayer.playCorrectSound();
            AnimationUtil.setLowScale(view);
            patternPoints[trueCount].setVisibility(View.INVISIBLE);
            points[index].setBackgroundResource(getColorFromID(selectedPoint));
            // Disabling the matched cell stops it from being counted twice; a wrongly tapped cell
            // stays enabled.
            points[index].setEnabled(false);
            trueCount += 1;
            // After the third match a new row is dealt and the memorize button shows again.
            if (trueCount == columnCount) {
                setStepContent();
                btnMemorize.setVisibility(View.VISIBLE);
            }
        } else {
            SoundPlayer.playIncorrectSound();
            Common.getVibrate();
            AnimationUtil.setFlashBlink(points[index]);
            wrongCount += 1;
        }
        setToolbarScore();
    }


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
