/*
 * Runs a sign-guessing game: two numbers and a result are shown, and the player taps the sign that
 * turns the numbers into that result. setStepContent draws the numbers and one sign, then
 * calculateResult works out the shown result and gathers every sign that gives it into realSign.
 * checkAnswer accepts any tapped sign found in that list. A correct tap writes the sign into
 * txtSign, which blocks further taps until the next equation is built 300 ms later; a wrong tap
 * only counts and signals. The score counters belong to GameActivity and are pushed to the toolbar
 * after every tap.
 */
package forms.levels;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tools.Common;
import tools.Constant;
import tools.GameActivity;
import tools.SoundPlayer;

public class Level1_MathSigns extends GameActivity {
    /*
     *   list item:
     *       1- txtFirstNumber
     *       2- txtSign
     *       3- txtSecondNumber
     *       4- txtResultNumber
     * */

    // *** Instance variables ***
    private String signsArray[] = {"+", "-", "×", "÷"};
    /**
     * Accepted signs for the current equation: index 0 is the sign the result was computed with,
     * and later entries are other signs giving the same result. It is rebuilt for each equation.
     */
    private List<String> realSign;
    private int firstNumber, secondNumber;
    private TextView txtFirstNumber, txtSign, txtSecondNumber, txtResultNumber;
    private LinearLayout txtNumberBoard;

    // *** Instantiate ***
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level1_math_signs);
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 7;
        initializeLevel();
    }

    // *** Override method ***
    @Override
    public void startNewGame() {
        wrongCount = trueCount = correctCount = 0;
        setStepContent();
    }

    // *** Instance method***
    private void setStepContent() {
    /*
     *   list item:
     *       1- txtFirstNumber
     *       2- txtSign
     *       3- txtSecondNumber
     *       4- txtResultNumber
     * */

        txtSign.setText("");
        realSign = new ArrayList<>();
        firstNumber = Common.getRandom(1, 9);
        secondNumber = Common.getRandom(1, 9);
        // Equal numbers are made distinct here, so the swap below always leaves firstNumber
        // strictly larger.
        if (firstNumber == secondNumber) {
            firstNumber = firstNumber + 1;
        }
        // Keeps firstNumber the larger one, for example 3 and 7 become 7 and 3, so subtraction is
        // positive and integer division gives at least 1.
        if (firstNumber < secondNumber) {
            int tempVal = firstNumber;
            firstNumber = secondNumber;
            secondNumber = tempVal;
        }
        realSign.add(signsArray[Common.getRandom(0, 3)]);
        txtFirstNumber.setText(firstNumber + "");
        txtSecondNumber.setText(secondNumber + "");
        // Must run after the sign is drawn, because calculateResult may replace realSign's first
        // entry and then adds the other accepted signs.
        int endNumber = calculateResult();
        txtResultNumber.setText(endNumber + "");
        AnimationUtil.setFlipCard(txtNumberBoard);
    }

    public void level14_itemClick(View view) {
        // Each sign button's tag must hold its index into signsArray as decimal text; parseInt
        // throws on anything else.
        checkAnswer(Integer.parseInt(view.getTag().toString()), view);
    }

    private void checkAnswer(final int itemIndex, View view) {
        // An answered equation shows its sign until the next one; taps in between count nothing.
        if (txtSign.length() > 0)
            return;
        // Matches any accepted sign, not only the one the result was built from.
        if (realSign.contains(signsArray[itemIndex])) {
            txtSign.setText(signsArray[itemIndex]);
            trueCount++;
            correctCount++;
            SoundPlayer.playCorrectSound();
            AnimationUtil.setLargeScale(view);
            // The delay keeps the chosen sign and the scale animation visible; setStepContent then
            // clears txtSign, which lets taps count again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStepContent();
                }
            }, 300L);
        } else {
            wrongCount++;
            SoundPlayer.playIncorrectSound();
            Common.getVibrate();
            AnimationUtil.setFlashBlink(view);
        }
        setToolbarScore();
    }

    /**
     * Integer arithmetic, so ÷ truncates (7 and 2 give 3); a sign outside the four cases gives 0.
     */
    private int calcDigit(int number1, int number2, String desiredSign) {
        int returnInt = 0;
        switch (desiredSign) {
            case "+":
                returnInt = number1 + number2;
                break;
            case "-":
                returnInt = number1 - number2;
                break;
            case "×":
                returnInt = number1 * number2;
                break;
            case "÷":
                returnInt = number1 / number2;
                break;
        }
        return returnInt;
    }

    private int calculateResult() {
        int calcResult = calcDigit(firstNumber, secondNumber, realSign.get(0));

        // for checking ÷ sign
        if (realSign.get(0).equals("÷") && (calcResult * secondNumber != firstNumber)) {
            realSign.set(0, signsArray[Common.getRandom(0, 2)]);
            calcResult = calcDigit(firstNumber, secondNumber, realSign.get(0));
        }

        // Any other sign giving the same result is also accepted. For example, 4 and 2 give 2 for
        // both - and ÷. ÷ counts only where it divides exactly: 3 and 2 give 1 for -, but 3 ÷ 2
        // is not 1.
        List<String> allSigns = Arrays.asList(signsArray);
        // Tries each of the four signs, skipping those already listed, so no sign is added twice.
        for (int i = 0; i < 4; i++) {
            if (realSign.contains(allSigns.get(i))) {
                continue;
            }
            if (calcDigit(firstNumber, secondNumber, allSigns.get(i)) == calcResult
                    && (!allSigns.get(i).equals("÷") || calcResult * secondNumber == firstNumber)) {
                realSign.add(allSigns.get(i));
            }
        }

        return calcResult;
    }

    @Override
    public void initView() {
        txtFirstNumber = findViewById(R.id.level14_first_number);
        txtSign = findViewById(R.id.lervel14_sign);
        txtSecondNumber = findViewById(R.id.level14_second_number);
        txtResultNumber = findViewById(R.id.level14_result_number);
        txtNumberBoard = findViewById(R.id.level14_number_board);
    }

}
