/*
 * Shows a stream of random numbers and asks the player to swipe up when the new number is larger
 * than the previous one and down when it is smaller. setStepContent draws and shows a number; on a
 * first round it keeps that number as the reference and draws the next one a second later. Swipes
 * from the touch surface reach checkGoal. A correct swipe goes to hasCorrect, which makes the
 * current number the new reference and draws another; a wrong one goes to hasIncorrect, which
 * leaves the number in place. onCreate wires the start and win dialogs, and the win dialog's
 * replay runs startNewGame, setStepContent and startTimer in turn.
 */
package forms.levels;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;

import elements.LinearTouch;
import elements.MessageBox;

import forms.dialog.RecoveryHeartDialog;

import inteface.OnStartItemsClickListener;
import inteface.OnSwipeListener;
import inteface.OnWinItemsClickListener;

import tools.Common;
import tools.Constant;
import tools.GameActivity;
import tools.PrefManager;
import tools.Settings;
import tools.SoundPlayer;

public class Level7_UpDown extends GameActivity {

    private LinearTouch level16LinearTouch;
    private TextView level16Number;
    /**
     * lastNumber is the reference that the shown currentNumber is compared with; new numbers come
     * from Common.getRandom(min, max).
     */
    private int min = 1, lastNumber, currentNumber, max = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level16_up_down);
        isTraining = getIntent().getBooleanExtra(Constant.isTraining, false);
        levelID = 1;
        initializeLevel();

        PrefManager prefManager = new PrefManager();
        // Tiles 1 and 2 only open registration. Tile 3 starts the timer and deals a number when
        // the user is registered or the last duration index is 0, and only if the coins cover that
        // duration.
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
                            } else {
                                MessageBox.Show(context, "", getString(R.string.your_coin_is_low));
                            }
                        }

                        break;
                    }
                }
            }
        });

        winDialog.setWinDialogItemClickListener(new OnWinItemsClickListener() {
            @Override
            public void onClicked(int position) {
                switch (position) {
                    case 1: {
                        // Replay needs at least one heart, or the heart recovery screen opens
                        // instead, and enough coins for the last chosen duration.
                        if (prefManager.getUserRemainedHeart() == 0)
                            startActivity(new Intent(context, RecoveryHeartDialog.class));
                        else if (prefManager.getCoin() >= Settings.timeDurationCoin[prefManager.getLastDurationToPlay()]) {
                            // Setting isFirstTime makes setStepContent show a reference number
                            // before swipes are judged again.
                            isFirstTime = true;
                            winDialog.setVisibility(View.GONE);
                            startNewGame();
                            setToolbarScore();
                            setStepContent();
                            startTimer();
                        } else {
                            MessageBox.Show(context, "", getString(R.string.your_coin_is_low));
                        }
                        break;
                    }
                    case 2: {
                        onFinish();
                        break;
                    }
                    case 3: {
                        // From API 23, storage and camera permissions are requested if either is
                        // missing; otherwise the screenshot is taken at once.
                        if ((Build.VERSION.SDK_INT >= 23) && ((!Common.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) || (!Common.hasPermission(context, "android.permission.CAMERA")))) {
                            Common.verifyStorageAllPermissions(Level7_UpDown.this);
                        } else {
                            takeScreenshot();
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        level16LinearTouch = findViewById(R.id.level16_linearTouch);
        level16Number = findViewById(R.id.level17_up_down);
    }

    @Override
    public void startNewGame() {
        // lastNumber is reset to 0 here; the first dealt number replaces it as the reference when
        // isFirstTime is set.
        wrongCount = trueCount = lastNumber = correctCount = 0;
        // Swipes stay off until the reference number has been shown; the delayed step in
        // setStepContent turns them back on.
        level16LinearTouch.setEnabled(false);
        level16LinearTouch.setOnSwipeListener(new OnSwipeListener() {
            @Override
            public void OnSwipe(SwipeType type) {
                checkGoal(type);
            }
        });
    }

    private void setStepContent() {
        currentNumber = Common.getRandom(min, max);
        // A draw equal to lastNumber is redrawn by calling this method again, so the number to
        // judge always differs from the reference and no swipe is judged on a tie.
        if (currentNumber != lastNumber) {
            level16Number.setText("" + currentNumber);
        } else {
            setStepContent();
        }
        AnimationUtil.enterFromRightToCenter(level16Number);
        // First round only: this number becomes the reference and slides left after 1000 ms, and
        // the next draw is the first one judged. Example: 42 is shown and kept; if 17 is drawn
        // next, Down is the correct swipe.
        if (isFirstTime) {
            isFirstTime = false;
            lastNumber = currentNumber;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtil.moveToLeftFromCenter(level16Number);
                    level16LinearTouch.setEnabled(true);
                    setStepContent();
                }
            }, 1000);
        }
    }

    /**
     * Only Up and Down are judged, by the name of the swipe type; any other type is ignored.
     */
    private void checkGoal(OnSwipeListener.SwipeType type) {
        String swipeType = type.toString();
        if (swipeType.equals("Up")) {
            // Up is correct only for a strictly larger number, e.g. 58 after 42.
            if (currentNumber > lastNumber) {
                AnimationUtil.moveToUpFromCenter(level16Number);
                hasCorrect();
            } else {
                hasIncorrect();
            }

        } else if (swipeType.equals("Down")) {
            if (currentNumber < lastNumber) {
                AnimationUtil.moveToDownFromCenter(level16Number);
                hasCorrect();
            } else {
                hasIncorrect();
            }

        }
    }

    private void hasCorrect() {
        SoundPlayer.playCorrectSound();
        correctCount++;

        // The new number becomes the reference 200 ms later, after the exit animation has begun,
        // and the next number is then drawn. Swipes wait for it, so one number counts once.
        level16LinearTouch.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                level16LinearTouch.setEnabled(true);
                lastNumber = currentNumber;
                setStepContent();
            }
        }, 200);
        setToolbarScore();
    }

    /**
     * A miss keeps the same number and reference on screen, and swipes stay enabled, so the player
     * can swipe again on the same number.
     */
    private void hasIncorrect() {
        SoundPlayer.playIncorrectSound();
        Common.getVibrate();
        AnimationUtil.setFlashBlink(level16Number);
        wrongCount++;
        setToolbarScore();
    }
}
