/*
 * Runs a memory round on a 4×4 grid: one cell in each row lights up in turn, and the player must
 * tap the lit cells back in the order shown (level 5) or in reverse (level 6), as chosen by the
 * isNormalFallow intent extra. setStepContent draws a row order and a column for each row, and a
 * Handler then reveals one cell every DELAY_TIME ms before enabling them. onClickCell checks each
 * tap against the row sequence, using trueCount as a cursor. A finished sequence and a wrong tap
 * both deal a fresh round through setStepContent; the first round is dealt from the start dialog,
 * or at once by startNewGame on a replay.
 */
package forms.levels;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;

import elements.MessageBox;

import inteface.OnStartItemsClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.CellModel;

import tools.Common;
import tools.Constant;
import tools.GameActivity;
import tools.PrefManager;
import tools.Settings;
import tools.SoundPlayer;

public class Level5_6_RememberPositions extends GameActivity {

    /**
     * True plays the sequence forwards with blue cells (levelID 5); false plays it backwards with
     * pink cells (levelID 6). A missing intent extra means forwards.
     */
    private boolean isNormalFallow;
    /**
     * writeRow is the index of the next reveal step in shuffledRow and randomList; DELAY_TIME is
     * the gap in ms between two reveals.
     */
    private int rowCount = 4, columnCount = 4, DELAY_TIME = 350, writeRow;
    private int strokeSize = 0, shape = 0;
    private GridLayout gridLayout;
    /**
     * Holds the revealed cells in reveal order; setEnableAllCells and clearGrid act only on these
     * cells.
     */
    private List<TextView> cubeCellList;
    /**
     * Step k reveals the cell at row shuffledRow.get(k) and column randomList.get(k).
     */
    private List<Integer> randomList, shuffledRow;
    private int cellColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level5_remember_potition);
        isNormalFallow = getIntent().getBooleanExtra("isNormalFallow", true);
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        if (isNormalFallow)
            levelID = 5;
        else
            levelID = 6;
        initializeLevel();
    }

    /**
     * Resets the counters and wires the start dialog. On a replay (isFirstTime already false) it
     * deals the first sequence at once; GameActivity's replay then starts the timer.
     */
    @Override
    public void startNewGame() {
        correctCount = 0;
        trueCount = 0;
        wrongCount = 0;
        PrefManager prefManager = new PrefManager();
        // Coin cost of the last chosen duration, read once here and used by the replay branch
        // below.
        int coinToPlay = Settings.timeDurationCoin[prefManager.getLastDurationToPlay()];
        // Tiles 1 and 2 only open registration. Tile 3 starts play when the user is registered or
        // the last duration index is 0, and only if the coin balance covers that duration's cost.
        startDialog.setStartItemsClickListener(new OnStartItemsClickListener() {
            @Override
            public void onClicked(int position) {
                switch (position) {
                    case 1: {
                        showRegisterDialog();
                        break;
                    }
                    case 2: {
                        showRegisterDialog();
                        break;
                    }
                    case 3: {
                        int recentDuration = prefManager.getLastDurationToPlay();
                        if (!prefManager.isRegisterWebUser() && recentDuration != 0) {
                            showRegisterDialog();
                        } else {
                            int coinToPlay = Settings.timeDurationCoin[recentDuration];
                            if (prefManager.getCoin() >= coinToPlay) {
                                startDialog.setVisibility(View.GONE);
                                startTimer();
                                setStepContent();
                                // Marks the first round as dealt, so a later startNewGame deals at
                                // once instead of waiting for this dialog.
                                isFirstTime = false;
                            } else {
                                MessageBox.Show(context, "", getString(R.string.your_coin_is_low));
                            }
                        }

                        break;
                    }
                }
            }
        });

        if (!isFirstTime) {
            if (prefManager.getCoin() >= coinToPlay) {
                setStepContent();
            } else {
                MessageBox.Show(context, "", getString(R.string.your_coin_is_low));
            }
        }
    }

    private void setStepContent() {
        // trueCount is the tap cursor: forward mode counts up from 0, and reverse mode counts down
        // from rowCount, so its first target is the last revealed step.
        if (isNormalFallow) {
            cellColor = R.drawable.bg_solid_blue;
            trueCount = 0;
        } else {
            cellColor = R.drawable.bg_solid_pink;
            trueCount = rowCount;
        }

        gridLayout.removeAllViews();
        cubeCellList = new ArrayList<>();
        // The grid views are rebuilt each round, so tags and listeners from the previous round are
        // gone.
        createCustomGridLayout(gridLayout, rowCount, columnCount, 15);
        randomList = getColumnRandom();
        shuffledRow = getShuffledRow();
        writeRow = 0;
        final Handler handler = new Handler();
        // reveals one cell per row, one after another, then enables them all
        final Runnable runnable = new Runnable() {
            public void run() {
                if (writeRow < shuffledRow.size()) {
                    // Row-major index: row 2, column 1 in a 4-column grid gives 2*4+1 = 9.
                    int cubeIndex = shuffledRow.get(writeRow) * columnCount + randomList.get(writeRow);
                    final TextView cubeCell = (TextView) gridLayout.getChildAt(cubeIndex);
                    cubeCell.setBackgroundResource(cellColor);
                    // Kept disabled during the reveal, so taps cannot start before the whole
                    // sequence has been shown.
                    cubeCell.setEnabled(false);
                    // The tag carries the row that onClickCell compares against the expected step.
                    cubeCell.setTag(new CellModel(shuffledRow.get(writeRow), randomList.get(writeRow)));
                    cubeCellList.add(cubeCell);
                    // Schedules the next step. The post fires only after this run returns, so
                    // writeRow is already incremented by then. With four rows, reveals fall at
                    // 500, 850, 1200 and 1550 ms, and the cells are enabled at 1900 ms.
                    handler.postDelayed(this, DELAY_TIME);
                    writeRow++;
                    AnimationUtil.setLargeScale(cubeCell);
                    // Only revealed cells get a click listener in this method.
                    cubeCell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickCell(v);
                        }
                    });
                } else {
                    setEnableAllCells(true);
                }
            }
        };

        // The first reveal waits 500 ms after the grid is rebuilt.
        handler.postDelayed(runnable, 500);
    }

    private void setEnableAllCells(boolean isEnable) {
        for (final TextView cell : cubeCellList) {
            cell.setEnabled(isEnable);
        }
    }

    /**
     * Builds the column for each step: every column once, plus random columns when there are more
     * rows than columns, then shuffles. With the 4×4 grid the second loop adds nothing, so the
     * revealed cells sit in four different columns.
     */
    private ArrayList<Integer> getColumnRandom() {
        ArrayList<Integer> randomList = new ArrayList<Integer>();
        for (int i = 0; i < columnCount; i++) {
            randomList.add(i);
        }
        for (int i = columnCount; i < rowCount; i++) {
            randomList.add(Common.getRandom(0, columnCount - 1));
        }
        Collections.shuffle(randomList);
        return randomList;
    }

    /**
     * A random permutation of the row indices; its order is the reveal order and therefore the
     * answer.
     */
    private ArrayList<Integer> getShuffledRow() {
        ArrayList<Integer> randomList = new ArrayList<Integer>();
        for (int i = 0; i < rowCount; i++) {
            randomList.add(i);
        }
        Collections.shuffle(randomList);
        return randomList;
    }

    /**
     * Each row holds exactly one revealed cell, so comparing the tapped cell's row with the
     * expected step's row identifies the cell.
     */
    public void onClickCell(View v) {
        int selectedIndex = ((CellModel) v.getTag()).getRow();
        boolean isCorrect = false;

        if (isNormalFallow) {
            if (shuffledRow.get(trueCount) == selectedIndex) {
                isCorrect = true;
            }
        } else {
            // In reverse mode the expected step is trueCount - 1: with 4 rows the first tap must
            // match shuffledRow.get(3), the last cell revealed.
            if (shuffledRow.get(trueCount - 1) == selectedIndex) {
                isCorrect = true;
            }
        }

        if (isCorrect) {
            if (isNormalFallow)
                trueCount++;
            else
                trueCount--;

            correctCount++;
            SoundPlayer.playCorrectSound();
            v.setEnabled(false);
            AnimationUtil.setFadeAndScale(v);

            // Forward mode finishes when trueCount reaches rowCount, and reverse mode when it
            // reaches 0; either one deals a new round.
            if (trueCount == rowCount || trueCount == 0) {
                setEnableAllCells(false);
                setStepContent();
                clearGrid(null);
            }
        } else {
            // A wrong tap discards the sequence. All cells lock, the tapped cell blinks and keeps
            // its colour while the others are cleared, and a new round is dealt after
            // AnimationUtil.NORMAL ms.
            wrongCount++;
            setEnableAllCells(false);
            AnimationUtil.setFlashBlink(v);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStepContent();
                    v.setBackground(null);
                }
            }, AnimationUtil.NORMAL);

            clearGrid(v);
            Common.getVibrate();
            SoundPlayer.playIncorrectSound();
        }

        // Runs after both outcomes, so the toolbar shows the updated counts.
        setToolbarScore();
    }

    /**
     * clear the background of all grid cells except the 'v' view
     */
    public void clearGrid(View v) {
        for (final TextView cell : cubeCellList) {
            if (v != cell)
                cell.setBackground(null);
        }
    }

    @Override
    public void initView() {
        gridLayout = findViewById(R.id.level22_grid_layout);
    }
}
