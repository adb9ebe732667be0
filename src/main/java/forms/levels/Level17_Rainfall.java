/*
 * Runs a sorting game over a queue of drops, each holding a true or false object on one side and
 * nothing on the other. getRandomDrops builds and shuffles a batch of 100, and loadRecycler shows
 * the queue with its front at the bottom. Each tap on a side calls onBucketClick, which judges
 * only the drop at index 0, removes it when the tap counts as right, and appends a new batch once
 * 10 or fewer remain. correctCount feeds both the toolbar score and the progress of the two
 * WaveView buckets.
 */
package forms.levels;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.adapters.RainAdapter;

import elements.WaveView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.RainModel;

import tools.Common;
import tools.Constant;
import tools.GameActivity;
import tools.SoundPlayer;

public class Level17_Rainfall extends GameActivity {

    private RecyclerView dropsRecycler;
    private RainAdapter adapter;
    private LinearLayout leftSideSwiper, rightSideSwiper;
    private WaveView imgLeftBucket, imgRightBucket;
    private ImageView imgLeftDrops, imgRightDrops, firstShowBucket;
    /**
     * Each row is {left, right}: a true side scores when tapped, a false side counts as a wrong
     * when tapped, and null marks the empty side.
     */
    private final Boolean[][] typeOfRain =
            {{true, null},
                    {null, true},
                    {false, null},
                    {null, false}};
    /**
     * Queue of drops in play; index 0 is the drop every tap is judged against.
     */
    private List<RainModel> rainModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level17_rainfall);
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 4;
        initializeLevel();
    }

    @Override
    public void startNewGame() {
        wrongCount = 0;
        trueCount = 0;
        correctCount = 0;
        dropsRecycler.getItemAnimator().setRemoveDuration(0);
        // isFirstTime makes the first tap on either side hide firstShowBucket; later taps skip
        // that step.
        isFirstTime = true;
        // The list is rebuilt before loadRecycler so the new adapter gets the fresh batch; both
        // buckets start from correctCount, now 0.
        rainModelList = getRandomDrops();
        imgRightBucket.setProgress(correctCount);
        imgLeftBucket.setProgress(correctCount);

        loadRecycler();

        leftSideSwiper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are disabled here and enabled again at the end of onBucketClick.
                rightSideSwiper.setEnabled(false);
                leftSideSwiper.setEnabled(false);
                if (isFirstTime) {
                    firstShowBucket.setVisibility(View.GONE);
                    isFirstTime = false;
                }

                onBucketClick("left");
            }
        });

        rightSideSwiper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightSideSwiper.setEnabled(false);
                leftSideSwiper.setEnabled(false);
                if (isFirstTime) {
                    firstShowBucket.setVisibility(View.GONE);
                    isFirstTime = false;
                }

                onBucketClick("right");
            }
        });
    }

    /**
     * Scrolls the recycler one position further every 50 ms; the runnable's own count field keeps
     * its place across reposts, and it stops reposting once count reaches the list size read on
     * that run.
     */
    private void scrollThroughDrops() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                if (count < rainModelList.size()) {
                    dropsRecycler.scrollToPosition(++count);
                    handler.postDelayed(this, 50);
                }
            }
        }, 50);
    }

    /**
     * Builds 100 drops in fixed proportions, 20 with a true left object, 20 true right, 30 false
     * left and 30 false right, coded 0 to 99 in that order, then shuffles, so each batch has the
     * same mix in a new order. The local list shadows the field, so the caller decides whether to
     * replace or extend rainModelList.
     */
    private List<RainModel> getRandomDrops() {
        List<Boolean[]> answers = new ArrayList<>();
        List<RainModel> rainModelList = new ArrayList<>();

        for (int j = 0; j < 20; j++) {
            answers.add(typeOfRain[0]);
        }
        for (int j = 0; j < 20; j++) {
            answers.add(typeOfRain[1]);
        }
        for (int j = 0; j < 30; j++) {
            answers.add(typeOfRain[2]);
        }
        for (int j = 0; j < 30; j++) {
            answers.add(typeOfRain[3]);
        }

        for (int j = 0; j < 100; j++) {
            Boolean[] booleans = answers.get(j);

            RainModel rainModel = new RainModel();
            rainModel.setCode(j);
            rainModel.setLeftObject(booleans[0]);
            rainModel.setRightObject(booleans[1]);

            rainModelList.add(rainModel);
        }
        Collections.shuffle(rainModelList);
        return rainModelList;
    }

    /**
     * Tapping a false object, or tapping the empty side while the other side holds true, is a
     * wrong and leaves the drop at the front. Tapping a true object scores, and tapping the empty
     * side while the other side holds false drops it without score; in both of those cases the
     * drop is removed.
     */
    private void onBucketClick(String side) {
        if (side.equals("right")) {
            Boolean rightObject = rainModelList.get(0).getRightObject();
            imgRightBucket.setVisibility(View.VISIBLE);
            if (rightObject != null && !rightObject) { //is object false
                SoundPlayer.playIncorrectSound();
                adapter.setBlinkAnimation("left");
                wrongCount++;
                Common.getVibrate();
            } else if (rightObject == null && rainModelList.get(0).getLeftObject()) {
                if (rainModelList.get(0).getLeftObject()) {
                    SoundPlayer.playIncorrectSound();
                    adapter.setBlinkAnimation("right");
                    wrongCount++;
                    Common.getVibrate();
                }
            } else {
                // Example: {null, true} tapped right scores and is removed; {false, null} tapped
                // right reaches here with rightObject null, so it is removed with no sound and no
                // point.
                if (rightObject != null) {
                    SoundPlayer.playCorrectSound();
                    correctCount++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgRightDrops.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
                imgRightBucket.setProgress(correctCount);
                rainModelList.remove(0);
            }
            adapter.notifyDataSetChanged();
            imgRightBucket.setAlpha(1f);
            imgLeftBucket.setVisibility(View.INVISIBLE);
            // The drops image is shown at 100 ms and hidden at 200 ms, so after a score it flashes
            // for about 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgRightDrops.setVisibility(View.INVISIBLE);
                }
            }, 200);
        } else if (side.equals("left")) {
            // Mirrors the right branch with the sides swapped: the tapped side's value decides,
            // and the other side is read only when this one is empty.
            Boolean leftObject = rainModelList.get(0).getLeftObject();
            imgLeftBucket.setVisibility(View.VISIBLE);
            if (leftObject != null && !leftObject) {
                SoundPlayer.playIncorrectSound();
                adapter.setBlinkAnimation("left");
                wrongCount++;
                Common.getVibrate();
            } else if (leftObject == null && rainModelList.get(0).getRightObject()) {
                if (rainModelList.get(0).getRightObject()) {
                    adapter.setBlinkAnimation("right");
                    wrongCount++;
                    SoundPlayer.playIncorrectSound();
                    Common.getVibrate();
                }
            } else {
                if (leftObject != null) {
                    SoundPlayer.playCorrectSound();
                    correctCount++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgLeftDrops.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
                imgLeftBucket.setProgress(correctCount);
                rainModelList.remove(0);
            }
            adapter.notifyDataSetChanged();
            imgLeftBucket.setAlpha(1f);
            // Only the tapped side's bucket stays visible after each tap.
            imgRightBucket.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgLeftDrops.setVisibility(View.INVISIBLE);
                }
            }, 200);
        }

        // Refilling appends instead of replacing, keeping the current front drop and the same list
        // object; with 10 drops left the queue grows to 110.
        if (rainModelList.size() <= 10) {
            rainModelList.addAll(getRandomDrops());
        }

        leftSideSwiper.setEnabled(true);
        rightSideSwiper.setEnabled(true);
        setToolbarScore();
    }

    private void loadRecycler() {
        adapter = new RainAdapter(rainModelList);
        // With reverse layout true, position 0 is drawn at the bottom, so the drop being judged
        // sits at the bottom of the column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, true);
        dropsRecycler.setLayoutManager(layoutManager);
        dropsRecycler.setAdapter(adapter);
    }

    @Override
    public void initView() {
        dropsRecycler = findViewById(R.id.level27_drops_recycler);
        firstShowBucket = findViewById(R.id.level26_firstShow_bucket);
        leftSideSwiper = findViewById(R.id.level27_leftSide);
        rightSideSwiper = findViewById(R.id.level27_rightSide);
        imgLeftBucket = findViewById(R.id.level27_leftBucket);
        imgRightBucket = findViewById(R.id.level27_rightBucket);
        imgLeftDrops = findViewById(R.id.level27_left_drops);
        imgRightDrops = findViewById(R.id.level27_right_drops);
    }
}
