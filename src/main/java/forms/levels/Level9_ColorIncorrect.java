/*
 * Runs a color-word round: each grid cell shows a color name on a colored background, and exactly
 * one cell, the one for realGoal, shows a name that matches its own background. Tapping that
 * matching cell counts as wrong and leaves the round on screen, while tapping any other cell
 * counts as correct and starts a new round. getRandomArrayNumbers builds the cells, setStepContent
 * draws them into gridLayout and attaches onClickListener, and the listener passes the tapped
 * cell's name index to checkGoal. startNewGame resets the counters and grid size before the first
 * round.
 */
package forms.levels;

import android.graphics.Color;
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

import models.ColorCell;

import tools.Common;
import tools.Constant;
import tools.GameActivity;
import tools.SoundPlayer;

public class Level9_ColorIncorrect extends GameActivity {

    //region -- Properties --
    private int min = 0;
    /**
     * Set in onCreate to the last colorList index, so min..max covers every color name index.
     */
    private int max;
    /**
     * Name index of the one cell whose label matches its background; redrawn every round.
     */
    private int realGoal;
    private int userSelectedPoint = -1;

    private String[] colorList;

    private TextView[] points;
    private GridLayout gridLayout;

    /**
     * Reset to 1 by startNewGame; with columnCount 2 each round has 1 × 2 = 2 cells.
     */
    private int rowCount = 1;
    private int columnCount = 2;

    /**
     * Current round's cells in display order; entry k fills grid child k.
     */
    private List<ColorCell> randomNumbers;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level8_matching);

        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 2;

        // Entry i must name the color that getColorFromID(i) paints, because a cell pairs its
        // label and its background through the same index.
        colorList = new String[]{context.getString(R.string.green),
                context.getString(R.string.blue),
                context.getString(R.string.pink),
                context.getString(R.string.black),
                context.getString(R.string.yellow),
                context.getString(R.string.white),
                context.getString(R.string.purple),
                context.getString(R.string.orange),
                context.getString(R.string.navi_blue),
                context.getString(R.string.gray),
                context.getString(R.string.red)};

        max = colorList.length - 1;

        initializeLevel();
    }


    @Override
    public void startNewGame() {
        correctCount = 0;
        trueCount = 0;
        wrongCount = 0;
        rowCount = 1;

        setStepContent();
    }

    @Override
    public void initView() {
        gridLayout = findViewById(R.id.level2_gridLayout);
    }

    private void setStepContent() {
        // Drawn first because getRandomArrayNumbers reads realGoal to build the matching cell.
        realGoal = Common.getRandom(min, max);
        gridLayout.removeAllViews();

        randomNumbers = getRandomArrayNumbers();

        //---- Creating GridLayout --------
        createCustomGridLayout(gridLayout, rowCount, columnCount, 20);

        points = new TextView[rowCount * columnCount];

        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                int index = i * columnCount + j;

                int bg = randomNumbers.get(index).getColorCode();

                // Cell k is read at row-major position i * columnCount + j; the cast expects every
                // child of the grid to be a TextView.
                TextView element = (TextView) gridLayout.getChildAt(index);
                element.setTextSize(24);

                // Black text on the white background only, so the label stays readable.
                if (bg == R.drawable.bg_solid_white) {
                    element.setTextColor(Color.BLACK);
                } else {
                    element.setTextColor(Color.WHITE);
                }

                element.setBackgroundResource(bg);
                // The tag keeps the name index; onClickListener reads it back to identify the
                // cell.
                element.setTag(randomNumbers.get(index).getId());
                element.setText(colorList[randomNumbers.get(index).getId()]);

                points[index] = element;
                points[index].setOnClickListener(onClickListener);
            }
        }

        for (TextView point : points) {
            point.setAlpha(1.0f);
            AnimationUtil.setFlipCard(point);
        }

        setEnableButtons(true);
    }

    public List<ColorCell> getRandomArrayNumbers() {
        List<ColorCell> randomNumbers = new ArrayList<>();
        int rand = -1;
        int color;

        ColorCell goalCell = new ColorCell();
        goalCell.setId(realGoal);
        goalCell.setColorCode(getColorFromID(realGoal));
        randomNumbers.add(goalCell);

        // Adds rowCount * columnCount - 1 distractors, giving one cell per grid slot;
        // randomNumbers.get(i) below is the cell added just before, and a distractor's name index
        // never equals realGoal.
        for (int i = 0; i <= (rowCount * columnCount) - 2; i++) {
            do {
                rand = Common.getRandom(min, max);
            } while (realGoal == rand);

            ColorCell distractor = new ColorCell();
            distractor.setId(rand);

            // The background must differ from the previous cell's and from the distractor's own
            // name. Example: goal 5 on its own white; rand 2 names pink, so color cannot be 5 or
            // 2, and 7 would show pink on orange.
            do {
                color = Common.getRandom(min, max);
            } while (getColorFromID(color) == randomNumbers.get(i).getColorCode() || color == rand);

            distractor.setColorCode(getColorFromID(color));

            randomNumbers.add(distractor);
        }

        // Shuffled so the matching cell's position varies between rounds.
        Collections.shuffle(randomNumbers);
        return randomNumbers;
    }

    //region --- Check Goal And Set Enable Buttons Of Pad ---
    private void checkGoal(int id, View view) {
        // Tapping the cell whose label matches its background is the wrong answer; the round
        // stays, with its cells still clickable.
        if (realGoal == id) {
            AnimationUtil.setFlashBlink(view);
            SoundPlayer.playIncorrectSound();
            Common.getVibrate();

            wrongCount++;
        } else {
            correctCount++;
            SoundPlayer.playCorrectSound();

            // Only a correct tap rebuilds the grid with a new realGoal.
            setStepContent();
        }

        setToolbarScore();
    }

    private void setEnableButtons(boolean enable) {
        if (enable) {
            for (TextView point : points) {
                point.setEnabled(true);
            }
        } else {
            for (TextView point : points) {
                point.setEnabled(false);
            }
        }
    }

    //endregion

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView view = (TextView) v;

            // indexOf locates the tapped view among the current round's cells.
            int index = Arrays.asList(points).indexOf(view);
            userSelectedPoint = Integer.parseInt(points[index].getTag().toString());

            checkGoal(userSelectedPoint, v);
            userSelectedPoint = -1;
        }
    };

    //region --- Get Color From ID ---
    private int getColorFromID(int id) {
        // Ids outside 0..10 fall through the switch and return 0.
        int result = 0;
        switch (id) {
            case 0:
                result = R.drawable.bg_solid_green;
                break;
            case 1:
                result = R.drawable.bg_solid_blue;
                break;
            case 2:
                result = R.drawable.bg_solid_pink;
                break;
            case 3:
                result = R.drawable.bg_solid_black;
                break;
            case 4:
                result = R.drawable.bg_solid_sun_yellow;
                break;
            case 5:
                result = R.drawable.bg_solid_white;
                break;
            case 6:
                result = R.drawable.bg_solid_purple;
                break;
            case 7:
                result = R.drawable.bg_solid_orange;
                break;
            case 8:
                result = R.drawable.bg_solid_navyblue;
                break;
            case 9:
                result = R.drawable.bg_solid_gray;
                break;
            case 10:
                result = R.drawable.bg_solid_red_dark;
                break;
        }
        return result;
    }
    //endregion
}
