/*
 * Shows a short addition or subtraction expression and four numbered buttons, one of which holds
 * the value of the expression. Each step picks at random between two operands and three operands
 * with parentheses. getSimpleValue or getHardValue writes the expression into txt1 to txt7 and
 * stores realResult. setResultArray then puts realResult and three other values on the buttons in
 * shuffled order. A tap parses the button's text and compares it with realResult: a match builds a
 * new step, a miss only counts and signals.
 */
package forms.levels;

import android.os.Bundle;
import android.view.View;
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

public class Level3_MathSimplicity extends GameActivity {

    // *** Instance variables ***
    private TextView buttons[] = new TextView[4];
    private TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7;
    /**
     * Bounds handed to Common.getRandom for every operand.
     */
    private int min = 1, max = 9;
    private String[] signsArray = {"+", "-"};
    /**
     * sign serves the two-operand layout and sign1 and sign2 the bracketed one; calculateResult
     * reads the field sign, so getSimpleValue sets it before computing.
     */
    private String sign, sign1, sign2;
    private int realResult;

    // *** Instantiate ***
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level3_simplicity);
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 16;
        initializeLevel();
    }


    // *** Override method ***
    @Override
    public void startNewGame() {
        wrongCount = trueCount = correctCount = 0;
        for (TextView button : buttons) {
            // Listeners are attached on each new game, and each one is bound to its own button,
            // which is the view that gets animated.
            button.setOnClickListener(onClickListener(button));
        }
        setStepContent();
    }

    // *** Instance method ***
    private void setStepContent() {
        realResult = 0;
        boolean changeLayout = Common.getBooleanRandom();
        if (changeLayout) {
            getSimpleValue();
        } else {
            getHardValue();
        }

    }

    private View.OnClickListener onClickListener(final View view) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view2) {
                // Button text always comes from setResultArray as a plain integer, so negative
                // values like "-3" parse as well.
                int pickedDigit = Integer.parseInt(((TextView) view2).getText().toString());
                checkAnswer(pickedDigit, view);
            }
        };
    }

    private void checkAnswer(final int pickedDigit, View view) {
        if (pickedDigit == realResult) {
            correctCount++;
            SoundPlayer.playCorrectSound();
            AnimationUtil.setLargeScale(view);
            setStepContent();
        } else {
            wrongCount++;
            SoundPlayer.playIncorrectSound();
            Common.getVibrate();
            AnimationUtil.setFlashBlink(view);
        }
        setToolbarScore();
    }


    private void setResultArray(int correct) {
        List<Integer> resultNumbers = getNumberList(correct);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setText(resultNumbers.get(i) + "");
        }
    }

    /**
     * Offsets are drawn from 1 to 8 and are distinct after shuffling, so the three other values
     * never equal the correct one or each other. Example: correct 5 with offsets 3, 1, 6 gives 5,
     * 2, 6, -1 before the final shuffle.
     */
    private List<Integer> getNumberList(int correct) {
        List<Integer> _numbers = new ArrayList<>();
        // Starting at 1 leaves out a zero offset, which would copy the correct value.
        for (int i = 1; i < 9; i++) {
            _numbers.add(i);
        }
        Collections.shuffle(_numbers);
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            offsets.add(_numbers.get(i));
        }

        List<Integer> result = new ArrayList<>();
        result.add(correct);
        result.add(correct - offsets.get(0));
        result.add(correct + offsets.get(1));
        result.add(correct - offsets.get(2));

        // Without this shuffle the correct value would always be on the first button.
        Collections.shuffle(result);
        return result;
    }

    private void getSimpleValue() {
        int num1 = Common.getRandom(min, max);
        int num2 = Common.getRandom(min, max);
        sign = signsArray[Common.getRandom(0, 1)];

        txt1.setText(num1 + "");
        txt3.setText(num2 + "");
        txt2.setText(sign);

        // Only txt1 to txt3 stay visible, reading num1 sign num2.
        txt4.setVisibility(View.GONE);
        txt5.setVisibility(View.GONE);
        txt6.setVisibility(View.GONE);
        txt7.setVisibility(View.GONE);

        realResult = calculateResult(num1, num2);

        setResultArray(realResult);
    }

    private void getHardValue() {
        int num1 = Common.getRandom(min, max);
        int num2 = Common.getRandom(min, max);
        int num3 = Common.getRandom(min, max);

        sign1 = signsArray[Common.getRandom(0, 1)];
        sign2 = signsArray[Common.getRandom(0, 1)];

        boolean lHard = Common.getBooleanRandom();
        // Shown again because an earlier simple step may have hidden them.
        txt4.setVisibility(View.VISIBLE);
        txt5.setVisibility(View.VISIBLE);
        txt6.setVisibility(View.VISIBLE);
        txt7.setVisibility(View.VISIBLE);
        // True brackets the first two operands; false brackets the last two.
        if (lHard) {
            /*       (2+3)+5      */
            txt1.setText("(");
            txt2.setText(num1 + "");
            txt3.setText(sign1);
            txt4.setText(num2 + "");
            txt5.setText(")");
            txt6.setText(sign2);
            txt7.setText(num3 + "");
        } else {
            /*       3-(5+4)      */
            txt1.setText(num1 + "");
            txt2.setText(sign1);
            txt3.setText("(");
            txt4.setText(num2 + "");
            txt5.setText(sign2);
            txt6.setText(num3 + "");
            txt7.setText(")");
        }

        // lHard is passed on so the evaluation follows the same grouping as the display.
        realResult = calculateResultWithBraket(num1, num2, num3, lHard);
        setResultArray(realResult);
    }

    private int calculateResult(int num1, int num2) {
        switch (sign) {
            case "+":
                return (num1 + num2);
            case "-":
                return (num1 - num2);
            default:
                // Any sign other than + or - gives 0.
                return 0;

        }
    }

    /**
     * The bracketed pair is evaluated first. Examples: (2+3)+5 gives 5 + 5 = 10, and 3-(5+4) gives
     * 3 - 9 = -6, so a minus before the brackets subtracts the whole group.
     */
    private int calculateResultWithBraket(int num1, int num2, int num3, boolean lHard) {
        if (lHard) {
            int sign2Value;
            int endValue;
            if (sign1.equals("+")) {
                sign2Value = num1 + num2;
            } else {
                sign2Value = num1 - num2;
            }
            if (sign2.equals("+")) {
                endValue = sign2Value + num3;
            } else {
                endValue = sign2Value - num3;
            }
            return endValue;
        } else {
            int endValue;
            if (sign2.equals("+")) {
                endValue = num2 + num3;
            } else endValue = num2 - num3;
            if (sign1.equals("+")) {
                endValue = num1 + endValue;
            } else endValue = (num1 - endValue);

            return endValue;
        }

    }

    @Override
    public void initView() {
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        txt4 = findViewById(R.id.txt4);
        txt5 = findViewById(R.id.txt5);
        txt6 = findViewById(R.id.txt6);
        txt7 = findViewById(R.id.txt7);
        buttons[0] = findViewById(R.id.btnAnswer1);
        buttons[1] = findViewById(R.id.btnAnswer2);
        buttons[2] = findViewById(R.id.btnAnswer3);
        buttons[3] = findViewById(R.id.btnAnswer4);
    }
}
