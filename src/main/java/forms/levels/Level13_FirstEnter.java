/*
 * Runs a card-matching level on a 3x4 grid. Four face-up symbol cards sit at random cells, and the
 * player must tap the one matching the head of a queue whose first three items are shown in the
 * answer row. randomListForShow is that queue, randomPosition lists the occupied cells, and
 * allItems maps each of the 12 cells to its label or null. A correct tap clears its cell, pops the
 * queue and has setNewItem place the queue's fourth item in another empty cell, so the board keeps
 * holding the first four queued items. The start dialog's third option starts the timer only after
 * registration and coin checks.
 */
package forms.levels;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;

import elements.MessageBox;

import inteface.OnStartItemsClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tools.Common;
import tools.Constant;
import tools.GameActivity;
import tools.PrefManager;
import tools.Settings;
import tools.SoundPlayer;

public class Level13_FirstEnter extends GameActivity {

    private GridLayout level23AnswerGrid;
    private GridLayout level23GridLayout;
    private int rowCount = 3;
    private int columnCount = 4;

    /**
     * Pool of 35 single-character symbols; getRandomArrayList turns each character into its own
     * card label.
     */
    private String randomLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ123456789";
    /**
     * Fixed-size list of 12, one entry per grid cell in row-major order, holding that cell's label
     * or null when empty; it comes from Arrays.asList, so set works while add or remove would
     * throw.
     */
    private List<String> allItems;
    /**
     * Grid indexes of occupied cells; at the start, entry k holds queue item k.
     */
    private List<Integer> randomPosition;
    private List<String> randomListForShow;
    /**
     * Cell cleared by the latest correct tap; getPositionRandom skips it.
     */
    private int lastItemPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.level13_first_number);

        levelID = 13;
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        initializeLevel();
    }

    @Override
    public void startNewGame() {
        // Twelve fresh nulls each new game, so cells from an earlier game count as empty.
        allItems = Arrays.asList(new String[12]);
        randomListForShow = getRandomArrayList();
        randomPosition = getRandomPosition();

        // Answer Grid
        level23AnswerGrid.removeAllViews();
        createCustomGridLayout(level23AnswerGrid, 1, rowCount, 10);

        // Product Grid
        level23GridLayout.removeAllViews();
        createCustomGridLayout(level23GridLayout, rowCount, columnCount, 10);

        // Options 1 and 2 lead straight to the register dialog; option 3 reads the saved duration
        // index and needs either a registered web user or index 0, then enough coins for
        // Settings.timeDurationCoin at that index.
        startDialog.setStartItemsClickListener(new OnStartItemsClickListener() {
            @Override
            public void onClicked(int startOptionID) {

                switch (startOptionID) {
                    case 1:
                        showRegisterDialog();
                        break;

                    case 2:
                        showRegisterDialog();
                        break;

                    case 3:

                        PrefManager pref = new PrefManager();

                        int timePos = pref.getLastDurationToPlay();

                        if (pref.isRegisterWebUser() || timePos == 0) {

                            int coin = Settings.timeDurationCoin[timePos];
                            if (pref.getCoin() >= coin) {

                                startDialog.setVisibility(View.GONE);
                                startTimer();
                                // The answer row becomes visible only once play actually starts.
                                level23AnswerGrid.setVisibility(View.VISIBLE);

                            } else {
                                MessageBox.Show(context, "", getString(R.string.your_coin_is_low));
                                setResult(Constant.RESULT_CANCELED_LEVELS);
                            }

                        } else {
                            showRegisterDialog();
                        }
                        break;
                }
            }
        });

        // ready to set it for first time
        setStepContent();
    }

    private void setStepContent() {
        wrongCount = 0;
        correctCount = 0;

        loadAnswerGrid();

        // Load grid view
        int itemIndex = 0;
        for (int i = 0; i < (rowCount * columnCount); i++) {

            TextView item;

            // The k-th occupied cell met here receives queue item k at cell randomPosition.get(k),
            // not necessarily cell i; since itemIndex runs 0..3 across the four matches, each
            // chosen cell is filled exactly once.
            if (randomPosition.contains(i)) {

                item = (TextView) level23GridLayout.getChildAt(randomPosition.get(itemIndex));

                GridLayout.LayoutParams params = (GridLayout.LayoutParams) item.getLayoutParams();
                params.height = Common.dpToPx(90);
                params.width = Common.dpToPx(60);
                params.setGravity(Gravity.CENTER);

                item.setBackgroundResource(R.drawable.bg_card_gray);
                item.setTextColor(getResources().getColor(R.color.colorAccent));
                item.setTextSize(32);
                item.setText(randomListForShow.get(itemIndex));
                item.setTag(randomListForShow.get(itemIndex));

                allItems.set(randomPosition.get(itemIndex), randomListForShow.get(itemIndex));

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemOnClick(view);
                    }
                });

                item.setLayoutParams(params);
                item.setEnabled(true);
                itemIndex++;
            } else {

                item = (TextView) level23GridLayout.getChildAt(i);

                GridLayout.LayoutParams params = (GridLayout.LayoutParams) item.getLayoutParams();
                params.height = Common.dpToPx(90);
                params.width = Common.dpToPx(60);
                params.setGravity(Gravity.CENTER);

                // Empty cells show a transparent "0" on a red card and are disabled, so only
                // placed cards respond to taps.
                item.setTextColor(getResources().getColor(R.color.transparent));
                item.setTextSize(32);
                item.setText("0");

                item.setBackgroundResource(R.drawable.bg_card_red);
                item.setLayoutParams(params);
                item.setEnabled(false);
            }

            // Each cell is animated once, because the occupied branch also visits each occupied
            // cell once.
            AnimationUtil.setLowScale(item);
        }
    }

    private void itemOnClick(View view) {
        String tag = view.getTag().toString();

        // Only the queue head, which loadAnswerGrid shows large in slot 0, counts as a correct
        // tap.
        if (tag.equals(randomListForShow.get(0))) {

            // allItems.indexOf(tag) finds the tapped cell, and that cell's index within
            // randomPosition is later removed by position through the int overload, not by value.
            int position = randomPosition.indexOf(allItems.indexOf(tag));
            lastItemPos = allItems.indexOf(tag);
            allItems.set(lastItemPos, null);
            randomPosition.remove(position);
            // The board now shows queue items 0..2; item 3 is placed in a new cell by setNewItem.
            randomListForShow.remove(0);

            // Refills when only the three on-board labels remain, so get(3) in setNewItem always
            // exists; with 35 symbols this first happens after 32 correct taps.
            if (randomListForShow.size() == 3) {
                List<String> newList = reNewList();
                randomListForShow.addAll(newList);
            }

            SoundPlayer.playCorrectSound();
            // Must follow the pop and refill. The new card lands in a cell other than the tapped
            // one, so the lines below that disable and blank the tapped view cannot wipe it.
            setNewItem();
            loadAnswerGrid();

            correctCount++;
            view.setEnabled(false);
            ((TextView) view).setText("");
            view.setBackgroundResource(R.drawable.bg_card_red);
            AnimationUtil.setFlipCard(view);
        } else {
            SoundPlayer.playIncorrectSound();
            wrongCount++;
            Common.getVibrate();
            AnimationUtil.setFlashBlink(view);
        }

        setToolbarScore();
    }


    /**
     * Returns a fresh shuffle of all 35 symbols minus the labels still queued, so the next card
     * never duplicates one already on the board and allItems.indexOf keeps finding a single cell.
     */
    private List<String> reNewList() {

        List<String> fullArray = new ArrayList<>();
        fullArray.addAll(getRandomArrayList());

        for (String item : randomListForShow) {
            fullArray.remove(item);
        }

        return fullArray;
    }

    private void setNewItem() {

        int nextRandom = getPositionRandom();
        randomPosition.add(nextRandom);

        TextView item = (TextView) level23GridLayout.getChildAt(nextRandom);
        // Index 3 is the first queued label not yet on the board.
        item.setText(randomListForShow.get(3));
        item.setTag(randomListForShow.get(3));

        // Width and height were set for every cell in setStepContent, so only gravity is set here.
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) item.getLayoutParams();
        params.setGravity(Gravity.CENTER);

        item.setBackgroundResource(R.drawable.bg_card_gray);
        item.setTextColor(getResources().getColor(R.color.colorAccent));
        item.setTextSize(32);

        // Marks the cell occupied so getPositionRandom will not pick it again.
        allItems.set(nextRandom, randomListForShow.get(3));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClick(view);
            }
        });

        item.setEnabled(true);
        item.setLayoutParams(params);
        AnimationUtil.setFlipCard(item);
    }

    private int getPositionRandom() {

        List<Integer> nextGoalRandom = new ArrayList<>();

        // Fill manual List
        for (int i = 0; i < allItems.size(); i++) {
            // With three cards left and the cleared cell excluded, 12 - 3 - 1 = 8 candidates
            // remain, so the list is never empty.
            if (allItems.get(i) == null && lastItemPos != i) {
                nextGoalRandom.add(i);
            }
        }

        Collections.shuffle(nextGoalRandom);
        return nextGoalRandom.get(0);
    }

    private void loadAnswerGrid() {

        // Slot 0 is the target and is drawn larger; slots 1 and 2 preview the next two labels.
        for (int i = 0; i < rowCount; i++) { //  3

            TextView item = (TextView) level23AnswerGrid.getChildAt(i);

            GridLayout.LayoutParams params = (GridLayout.LayoutParams) item.getLayoutParams();
            level23AnswerGrid.setAlignmentMode(GridLayout.ALIGN_MARGINS);
            params.setGravity(Gravity.CENTER);

            item.setBackgroundResource(R.drawable.bg_empty_card);
            item.setTextColor(getResources().getColor(R.color.colorAccent));
            item.setText(randomListForShow.get(i));

            if (i == 0) {
                item.setTextSize(42);
                AnimationUtil.setZoomIn(item);
                params.width = Common.dpToPx(66);
                params.height = Common.dpToPx(100);
            } else {
                item.setTextSize(24);
                params.width = Common.dpToPx(40);
                params.height = Common.dpToPx(60);
                AnimationUtil.setFadeIn(item);
            }
            item.setLayoutParams(params);
        }

    }

    private ArrayList<Integer> getRandomPosition() {
        ArrayList<Integer> numbers = new ArrayList<Integer>();

        for (int i = 0; i < (rowCount * columnCount); i++) {
            numbers.add(i);
        }

        Collections.shuffle(numbers);

        ArrayList<Integer> randomNumbers = new ArrayList<>();
        // Four distinct cells out of 12 hold the initial cards.
        for (int i = 0; i < 4; i++) {
            randomNumbers.add(numbers.get(i));
        }

        return randomNumbers;
    }

    /**
     * Each call returns a new, independently shuffled list of all 35 symbols.
     */
    private List<String> getRandomArrayList() {

        List<String> strings = new ArrayList<>();
        for (int i = 0; i < randomLetters.length(); i++) {
            strings.add(String.valueOf(randomLetters.charAt(i)));
        }

        Collections.shuffle(strings);
        return strings;
    }

    @Override
    public void initView() {
        level23AnswerGrid = findViewById(R.id.level23_answer_grid);
        level23GridLayout = findViewById(R.id.level23_grid_layout);
    }
}
