/*
 * Runs a matching level: a card shows one of three shapes filled with one of three patterns, and
 * the player taps one of three option buttons, where the correct button index is derived from the
 * shape and pattern ids. setStepContent picks both at random and, as a side effect, stores their
 * ids in realShape and realPattern. getRealGoal later reads those ids to decide which button is
 * correct. A correct tap draws a new card at once, while a wrong tap leaves the card in place.
 */
package forms.levels;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;

import elements.MaskableFrameLayout;

import tools.Common;
import tools.Constant;
import tools.GameActivity;
import tools.SoundPlayer;

public class Level14_Weather extends GameActivity {

    private LinearLayout mainCardView;
    private MaskableFrameLayout mainShape;
    private ImageView mainPattern;
    private LinearLayout[] optionsButton = new LinearLayout[3];

    /**
     * Ids of the current card, set only by getRandomShape and getRandomPattern.
     */
    private int realShape, realPattern;
    /**
     * Bounds passed to Common.getRandom; the resource switches below map ids 0, 1 and 2.
     */
    private int min = 0, max = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.level14_weather);

        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 14;
        initializeLevel();
    }

    @Override
    public void startNewGame() {

        wrongCount = 0;
        trueCount = 0;
        correctCount = 0;

        for (int i = 0; i < optionsButton.length; i++) {
            LinearLayout linearLayout = optionsButton[i];
            // The tag is the button's index, which optionButtonOnClick compares with getRealGoal.
            linearLayout.setTag(i);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    optionButtonOnClick(v);

                }
            });
        }

        setStepContent();
    }


    private void setStepContent() {

        mainShape.setMask(getRandomShape());
        mainPattern.setImageResource(getRandomPattern());

        AnimationUtil.setFlipCard(mainCardView);
    }

    private void optionButtonOnClick(View view) {

        int answer = Integer.parseInt(view.getTag().toString());

        if (answer == getRealGoal()) {
            correctCount++;
            // The next card is drawn with no pause, replacing both ids that getRealGoal reads.
            setStepContent();

            SoundPlayer.playCorrectSound();
        } else {
            AnimationUtil.setFlashBlink(view);
            Common.getVibrate();
            SoundPlayer.playIncorrectSound();
            wrongCount++;
        }

        setToolbarScore();
    }

    private int getRealGoal() {

        int goal = -1;
        // Equal ids answer that id; different ids answer the third id. Example: shape 0 with
        // pattern 2 gives 1, and shape 1 with pattern 1 gives 1. The result stays -1 only for ids
        // outside 0..2, which no button tag matches.
        if (realPattern == realShape) {
            goal = realPattern;
        } else if ((realShape == 0 && realPattern == 1) || (realShape == 1 && realPattern == 0)) {
            goal = 2;
        } else if ((realShape == 0 && realPattern == 2) || (realShape == 2 && realPattern == 0)) {
            goal = 1;
        } else if ((realShape == 1 && realPattern == 2) || (realShape == 2 && realPattern == 1)) {
            goal = 0;
        }

        return goal;
    }


    private int getRandomShape() {
        realShape = Common.getRandom(min, max);
        return getShapeResourceFromID(realShape);
    }

    private int getRandomPattern() {
        realPattern = Common.getRandom(min, max);
        return getPatternResourceFromID(realPattern);
    }

    @Override
    public void initView() {

        mainCardView = findViewById(R.id.level24_main_cardView);
        mainShape = findViewById(R.id.level24_main_shape);
        mainPattern = findViewById(R.id.level24_main_pattern);

        optionsButton[0] = findViewById(R.id.level24_cardView1);
        optionsButton[1] = findViewById(R.id.level24_cardView2);
        optionsButton[2] = findViewById(R.id.level24_cardView3);
    }

    private int getPatternResourceFromID(int id) {
        switch (id) {
            case 0:
                return R.drawable.pattern_red;

            case 1:
                return R.drawable.pattern_gray;

            case 2:
                return R.drawable.pattern_blue;
        }

        // Ids without a case map to 0.
        return 0;
    }

    private int getShapeResourceFromID(int id) {
        switch (id) {
            case 0:
                return R.drawable.ic_ship;

            case 1:
                return R.drawable.ic_airplan;

            case 2:
                return R.drawable.ic_trane;
        }

        return 0;
    }
}
