/*
 * Shows an arrow pointing in one of four directions, tinted blue or red, and the player answers by
 * swiping on drawLinear. A blue arrow asks for a swipe in its own direction and a red one for the
 * opposite, looked up from trueSideName or wrongSideName with the same index as the picture.
 * checkGoal compares the expected side name with the swipe's name. A correct swipe draws a new
 * arrow at once; a wrong swipe leaves the same arrow in place.
 */
package forms.levels;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;

import elements.LinearTouch;

import inteface.OnSwipeListener;

import tools.Common;
import tools.Constant;
import tools.GameActivity;
import tools.SoundPlayer;

public class Level2_Arrows extends GameActivity {
    
    // *** Instance variables ***
    private ImageView imgArrow;
    private LinearTouch drawLinear;
    private RelativeLayout arrowBackground;

    /**
     * Both arrays are indexed like getArrowResource (0 right, 1 left, 2 up, 3 down). Entries must
     * match the SwipeType names exactly, because checkGoal compares strings.
     */
    private final String[] trueSideName = {"Right", "Left", "Up", "Down"};
    private final String[] wrongSideName = {"Left", "Right", "Down", "Up"};
    /**
     * Name of the swipe the current arrow expects, set by setStepContent.
     */
    private String realSide;


    // *** Instantiate ***
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level2_arrows);
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 9;
        initializeLevel();
    }

    @Override
    public void startNewGame() {
        wrongCount = trueCount = correctCount = 0;
        setStepContent();
        // Registered after the first arrow is set, so realSide already holds a value when
        // checkGoal first runs.
        drawLinear.setOnSwipeListener(new OnSwipeListener() {
            @Override
            public void OnSwipe(OnSwipeListener.SwipeType swipeSide) {
                checkGoal(swipeSide);
            }
        });
    }

    private void setStepContent() {
        boolean side = Common.getBooleanRandom();
        int index = Common.getRandom(0, 3);

        // Example: index 2 shows the up arrow; a true side expects "Up" and a false side expects
        // "Down".
        realSide = side ? trueSideName[index] : wrongSideName[index];
        imgArrow.setImageResource(getArrowResource(index));

        // The colour tells the player which rule applies: blue goes with trueSideName, red with
        // wrongSideName.
        int _color = side ? R.color.denim_blue : R.color.magenta_red;
        // SRC_ATOP tints only the drawable's drawn pixels, so the arrow's shape is kept.
        imgArrow.setColorFilter(ContextCompat.getColor(context,_color), PorterDuff.Mode.SRC_ATOP);
    }

    private void checkGoal(OnSwipeListener.SwipeType swipeSide) {
        // String comparison is exact and case-sensitive.
        if (realSide.equals(swipeSide.toString())) {
            trueCount++;
            correctCount++;
            SoundPlayer.playCorrectSound();
            // The next arrow is drawn before the animation starts, so a correct swipe never has to
            // wait.
            setStepContent();
            AnimationUtil.setLargeScale(arrowBackground);
        } else {
            wrongCount++;
            SoundPlayer.playIncorrectSound();
            Common.getVibrate();
            AnimationUtil.setFlashBlink(arrowBackground);
        }
        setToolbarScore();
    }

    @Override
    public void initView() {
        drawLinear = findViewById(R.id.draw_linear);
        imgArrow = findViewById(R.id.level13_arrow);
        arrowBackground = findViewById(R.id.Level13_main_arrow_bg);
    }

    private int getArrowResource(int index) {
        switch (index) {
            case 0: return R.drawable.ic_arrow_to_right;
            case 1: return R.drawable.ic_arrow_to_left;
            case 2: return R.drawable.ic_arrow_to_up;
            case 3: return R.drawable.ic_arrow_to_down;
        }
        // Any index outside 0 to 3 gives resource id 0.
        return 0;
    }
}
