/*
 * Runs a memory round on a 3-by-3 grid: three random cells are shown blue, and pressing the
 * memorize button turns or mirrors the whole grid, greys every cell and lets the player tap them.
 * setStepContent builds each round's grid and answer tags. The button listener set in startNewGame
 * starts the transform and enables the cells. onClickCell scores each tap and calls setStepContent
 * again after three hits or after one miss. lastAnimate carries the previous transform into
 * getRandomAnimate, so two presses in a row never use the same one.
 */
package forms.levels;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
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

public class Level15_RotateCells extends GameActivity {

    private TextView btnMemorize;
    private GridLayout gridLayout;
    private RelativeLayout level25GridParent;
    /**
     * rowCount also sets how many cells are targets: getRandomPosition picks rowCount indices and
     * onClickCell ends the round when trueCount reaches rowCount, so with 3 and 3 that is 3
     * targets among 9 cells.
     */
    private int rowCount = 3;
    private int columnCount = 3;
    private List<Integer> randomItemPosition;
    private TextView[] points;
    /**
     * -1 matches none of the transform types 0 to 3, so the first pick can be any of the four.
     */
    private int lastAnimate = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level15_rotate_cells);
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 15;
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
            public void onClick(View v) {
                // The transform is picked before lastAnimate is overwritten, so getRandomAnimate
                // excludes the previous press's type and not this one.
                int randomAnimate = getRandomAnimate();
                startAnimation(randomAnimate);
                lastAnimate = randomAnimate;
                btnMemorize.setVisibility(View.INVISIBLE);
                // setEnableItems both enables the cells and repaints them all gray, which hides
                // the blue pattern; the true/false tags are untouched, so taps are still checked
                // against the original positions.
                setEnableItems(true);
            }
        });

        // Pulses the button every 2500 ms. The runnable reposts itself, so the loop of an earlier
        // game is taken off before this one starts.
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
        points = new TextView[rowCount * columnCount];
        randomItemPosition = getRandomPosition();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // A fresh GridLayout is inflated every round instead of reusing the old one, which also
        // discards the rotation or negative scale that startAnimation left on the previous grid.
        if (gridLayout != null)
            level25GridParent.removeView(gridLayout);

        gridLayout = (GridLayout) View.inflate(context, R.layout.view_grid_layout, null);
        level25GridParent.addView(gridLayout, params);

        // The loop below reads rowCount * columnCount children by index and casts each to
        // TextView, so the grid must be filled in that shape first.
        createCustomGridLayout(gridLayout, rowCount, columnCount, 10);

        for (int i = 0; i < rowCount * columnCount; i++) {
            TextView btnColor = (TextView) gridLayout.getChildAt(i);
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) btnColor.getLayoutParams();
            layoutParams.width = Common.dpToPx(70);
            layoutParams.height = Common.dpToPx(70);

            // The tag, not the background, is what onClickCell checks, so the answer survives the
            // gray repaint done when the memorize button is pressed.
            if (randomItemPosition.contains(i)) {
                btnColor.setBackgroundResource(R.drawable.bg_solid_blue);
                btnColor.setTag(true);
            } else {
                btnColor.setBackgroundResource(R.drawable.bg_solid_gray);
                btnColor.setTag(false);
            }

            points[i] = btnColor;

            btnColor.setLayoutParams(layoutParams);
            // Cells start disabled so nothing can be tapped while the pattern is on show; only the
            // memorize button enables them.
            btnColor.setEnabled(false);
            btnColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCell(view);
                }
            });
        }

        AnimationUtil.setFadeIn(gridLayout);
        btnMemorize.setVisibility(View.VISIBLE);
    }

    private void onClickCell(View view) {
        boolean isCorrect = (boolean) view.getTag();
        if (isCorrect) {
            view.setBackgroundResource(R.drawable.bg_solid_blue);
            // Disabling a found cell keeps a second tap on it from counting twice toward
            // trueCount.
            view.setEnabled(false);
            AnimationUtil.setLowScale(view);
            trueCount++;
            correctCount++;
            SoundPlayer.playCorrectSound();
            // Example: targets [7, 0, 4]; tapping 4, 7 and 0 brings trueCount to 3, which equals
            // rowCount, so the counter resets and a new grid is dealt.
            if (trueCount == rowCount) {
                trueCount = 0;
                setStepContent();
            }
        } else {
            wrongCount++;
            Common.getVibrate();
            SoundPlayer.playIncorrectSound();
            AnimationUtil.setFlashBlink(view);
            // The 100 ms delay lets setFlashBlink start on the wrong cell before the grid is
            // replaced; trueCount resets so hits from the failed round don't carry into the next.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    trueCount = 0;
                    setStepContent();
                }
            }, 100);
        }
        setToolbarScore();
    }

    /**
     * Types 0 and 1 turn the grid a quarter turn clockwise or counterclockwise; 2 and 3 animate
     * scaleY or scaleX from 1 to -1, mirroring it top-to-bottom or left-to-right. The final state
     * stays on the grid until the next round replaces it.
     */
    private void startAnimation(int type) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        switch (type) {
            case 0:
                objectAnimator = ObjectAnimator.ofFloat(gridLayout, "rotation", 0f, 90f);
                break;
            case 1:
                objectAnimator = ObjectAnimator.ofFloat(gridLayout, "rotation", 0f, -90f);
                break;
            case 2:
                objectAnimator = ObjectAnimator.ofFloat(gridLayout, "scaleY", 1f, -1f);
                break;
            case 3:
                objectAnimator = ObjectAnimator.ofFloat(gridLayout, "scaleX", 1f, -1f);
                break;
        }
        objectAnimator.setDuration(AnimationUtil.SLOW);
        objectAnimator.start();
    }

    /**
     * Lists types 0 to 3 minus lastAnimate, shuffles and takes the first. Example: lastAnimate 2
     * leaves [0, 1, 3], each with a one-in-three chance.
     */
    private int getRandomAnimate() {
        List<Integer> integers = new ArrayList<>();
        for (int j = 0; j < 4; j++) {
            if (j != lastAnimate)
                integers.add(j);
        }
        Collections.shuffle(integers);
        return integers.get(0);
    }

    private void setEnableItems(boolean b) {
        for (int j1 = 0; j1 < rowCount * columnCount; j1++) {
            points[j1].setEnabled(b);
            points[j1].setBackgroundResource(R.drawable.bg_solid_gray);
        }
    }

    /**
     * Shuffles the indices 0 to 8 and keeps the first rowCount, so targets are always distinct
     * cells, for example [7, 0, 4].
     */
    private List<Integer> getRandomPosition() {
        List<Integer> positions = new ArrayList<>();
        for (int j = 0; j < rowCount * columnCount; j++) {
            positions.add(j);
        }
        Collections.shuffle(positions);
        List<Integer> randomItemPosition = new ArrayList<>();
        for (int j = 0; j < rowCount; j++) {
            randomItemPosition.add(positions.get(j));
        }
        return randomItemPosition;
    }

    @Override
    public void initView() {
        btnMemorize = findViewById(R.id.level25_btn_memorize);
        level25GridParent = findViewById(R.id.level25_grid_parent);
    }
}
