/*
 * Shows one hand picture on a blue or red background and three hand buttons in shuffled order; the
 * player taps the hand that relates to the shown one by the rule the colour selects. An id from 0
 * to 2 is turned into both a GameType and a drawable, so the picture, the button tags and the
 * comparisons all agree. Each button's tag holds its GameType. On a click, isInvert selects
 * checkAnswer or checkInvertAnswer, and both pass their verdict to answerIsCorrect. That method
 * updates the score and, on a correct tap, starts the next step.
 */
package forms.levels;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tools.Common;
import tools.Constant;
import tools.GameActivity;
import tools.SoundPlayer;

public class Level4_RockPaperScissors extends GameActivity {

    // *** Instance variables ***
    private GameType realGoal;
    private ImageView CurrentImage;
    private ImageView[] buttons = new ImageView[3];
    private RelativeLayout currentImageBackground;
    /**
     * True pairs with the blue background and checkAnswer; false pairs with the red background and
     * checkInvertAnswer.
     */
    private boolean isInvert;

    /**
     * Bounds passed to Common.getRandom for the goal's id.
     */
    private int min = 0, max = 2;


    // *** Instantiate ***
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level4_rock_paper_scissors);
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 17;
        initializeLevel();
    }


    // *** Override method ***
    @Override
    public void startNewGame() {
        trueCount = wrongCount = correctCount = 0;
        setStepContent();
    }

    // *** Instance method***
    private void setStepContent() {
        int randomGoal = Common.getRandom(min, max);
        // The same id feeds both the enum and the picture, so realGoal always matches what is
        // shown.
        realGoal = getTagFromID(randomGoal);
        isInvert = Common.getBooleanRandom();
        currentImageBackground.setBackgroundResource(isInvert ? R.drawable.bg_oval_blue : R.drawable.bg_oval_red);
        CurrentImage.setImageResource(getResourceFromID(randomGoal));
        setButton();
    }

    private void setButton() {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(1);
        list.add(2);
        // Shuffling moves the hands between button positions; the tag is set from the same id as
        // the image, so a tap is judged by the picture it shows.
        Collections.shuffle(list);
        for (int i = 0; i < list.size(); i++) {
            buttons[i].setImageResource(getResourceFromID(list.get(i)));
            buttons[i].setTag(getTagFromID(list.get(i)));
            buttons[i].setOnClickListener(onClickListener(buttons[i]));
        }
    }

    private GameType getTagFromID(int id) {
        switch (id) {
            case 0:
                return GameType.SANG;
            case 1:
                return GameType.KAGHAZ;
            // Any id other than 0 or 1 maps to GHEYCHI, while getResourceFromID gives 0 for ids
            // outside 0 to 2.
            default:
                return GameType.GHEYCHI;
        }
    }

    private View.OnClickListener onClickListener(final View view) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view2) {
                GameType _answer = (GameType) view2.getTag();
                if (isInvert) {
                    checkAnswer(_answer);
                } else {
                    checkInvertAnswer(_answer);
                }
                // The tapped button's parent is animated whether the answer was right or not.
                AnimationUtil.setLargeScale(
                        (View) view2.getParent(),
                        AnimationUtil.FAST);
            }
        };
    }

    private void checkAnswer(GameType _answer) {
        // Correct when the answer's id is the goal's id plus 1, modulo 3: goal GHEYCHI (2) needs
        // SANG (0). Tapping the same hand as the goal never counts.
        boolean isCorrect = (_answer.equals(GameType.SANG) && realGoal.equals(GameType.GHEYCHI)) ||
                (_answer.equals(GameType.KAGHAZ) && realGoal.equals(GameType.SANG)) ||
                (_answer.equals(GameType.GHEYCHI) && realGoal.equals(GameType.KAGHAZ));
        answerIsCorrect(isCorrect);
    }

    private void checkInvertAnswer(GameType _answer) {
        // Correct when the answer's id is the goal's id plus 2, modulo 3: goal SANG (0) needs
        // GHEYCHI (2).
        boolean isCorrect = (_answer.equals(GameType.GHEYCHI) && realGoal.equals(GameType.SANG)) ||
                (_answer.equals(GameType.SANG) && realGoal.equals(GameType.KAGHAZ)) ||
                (_answer.equals(GameType.KAGHAZ) && realGoal.equals(GameType.GHEYCHI));
        answerIsCorrect(isCorrect);
    }

    private void answerIsCorrect(boolean correct) {
        if(correct) {
            correctCount++;
            // The new goal is drawn before the feedback plays, so the next tap is judged against
            // it.
            setStepContent();
            AnimationUtil.setLargeScale(currentImageBackground);
            SoundPlayer.playCorrectSound();
        } else {
            SoundPlayer.playIncorrectSound();
            AnimationUtil.setFlashBlink(currentImageBackground);
            Common.getVibrate();
            wrongCount++;
        }
        setToolbarScore();
    }

    @Override
    public void initView() {
        CurrentImage = findViewById(R.id.level17_currentImage);
        buttons[0] = findViewById(R.id.level17_rock);
        buttons[1] = findViewById(R.id.level17_paper);
        buttons[2] = findViewById(R.id.level17_scissors);
        currentImageBackground = findViewById(R.id.level17_currentImage_bg);
    }

    private int getResourceFromID(int id) {
        switch (id) {
            case 0:
                return R.drawable.ic_hand_rock;
            case 1:
                return R.drawable.ic_hand_paper;
            case 2:
                return R.drawable.ic_hand_scissors;
        }
        // Ids outside 0 to 2 give resource id 0.
        return 0;
    }

    // *** ENUM ***
    private enum GameType {
        SANG,
        KAGHAZ,
        GHEYCHI
    }
}
