/*
 * Base activity for a timed level screen: a subclass sets the static levelID and calls
 * initializeLevel, which binds the shared toolbar, start dialog and win dialog and wires their
 * buttons. Pressing start checks registration and coins, then startTimer charges the round's coins
 * and hearts and runs a countdown. The subclass updates correctCount and wrongCount during play.
 * When the countdown ends, showWinDialog shows correct minus wrong, floored at zero, and
 * saveLevelScores stores that score split across six skill elements. Register prompts, the
 * internet-error screen and the permission prompt all come back through onActivityResult, keyed by
 * request code.
 */
package tools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;
import controller.utils.ScoreUtils;

import elements.CircleProgressBar;
import elements.MessageBox;
import elements.RipplePulseLayout;

import forms.InternetError;
import forms.RegisterSms;
import forms.dialog.ConfirmDialog;
import forms.dialog.RecoveryHeartDialog;
import forms.dialog.StartDialog;
import forms.dialog.WinDialog;

import inteface.GameInterface;
import inteface.OnStartItemsClickListener;
import inteface.OnWinItemsClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.UUID;

import models.LevelProperty;
import models.Scores;

public abstract class GameActivity extends BaseActivity implements GameInterface {

    protected StartDialog startDialog;
    protected WinDialog winDialog;
    protected Context context;
    /**
     * Request code of the confirm dialog shown after storage or camera access is refused; an OK
     * result opens the phone settings.
     */
    protected static final int REQ_ALL_PERMISSION = 2810;
    /**
     * True until the win dialog's play-again path runs; it decides whether initializeLevel binds
     * views and shows the start dialog or hides it.
     */
    protected boolean isFirstTime = true;

    private CircleProgressBar tbProgressBar;
    private TextView toolbarTxtTimer;
    private TextView toolbarTxtUserScore;
    private RipplePulseLayout mRipplePulseLayout;
    private ImageView toolbar_back;

    /**
     * Only correctCount and wrongCount feed the score here: correct minus wrong, never below zero.
     */
    protected int correctCount = 0, trueCount = 0, wrongCount = 0;
    /**
     * timerDuration is the round length in ms, and timerInterval is one hundredth of it, used to
     * turn remaining time into a 0–100 progress value.
     */
    protected int timerInterval, timerDuration;
    protected CountDownTimer mCountDownTimer;
    private boolean isRippleStarted;
    protected LevelProperty levelProperty;
    /**
     * One-based level number. It must be set before initializeLevel, which reads list entry
     * levelID - 1, so the default -1 cannot be used.
     */
    protected static int levelID = -1;
    /**
     * thisLevelBrainElements holds the level's percentage share for each of six skill elements and
     * is filled at the end of initializeLevel; saveLevelScores depends on it.
     */
    private int[] sumElementPercent, thisLevelBrainElements = null;
    /**
     * Last whole second that played the tick sound, so each of the final seconds ticks once; -1
     * means none has played this round.
     */
    private int lastSecond = -1;
    protected boolean isTraining = false;
    /**
     * Runs a level's Memorize button pulse, one loop per screen: a new game takes the old loop off
     * first, and destroy ends it.
     */
    protected final Handler memorizePulseHandler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation in this activity goes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The default result; a low-coin exit (RESULT_CANCELED_LEVELS) or the back arrow (RESULT_CANCELED) replaces it.
        setResult(RESULT_OK);
        // Fullscreen hides the status bar; the fade pair matches the one used in onFinish when the
        // screen closes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        /**
         * Force Screen Orientation
         */
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Reads the level's properties and, on the first call only, binds views and shows the start
     * dialog. It then sets up the toolbar and dialog listeners, calls the subclass's startNewGame
     * and loads the level's element shares. initView must bind the layout before initGlobalViews
     * can find the toolbar and dialogs.
     */
    protected void initializeLevel() {

        // Index levelID - 1 turns the one-based level number into a list position; level 3 reads
        // entry 2.
        levelProperty = LevelsInfo.getLevelProperty().get(levelID - 1);
        // On replay the views are already bound, so only the start dialog is hidden.
        if (isFirstTime) {
            initView();
            initGlobalViews();
            startDialog.setLevelProperty(levelProperty, isTraining);
            startDialog.setVisibility(View.VISIBLE);
        } else {
            startDialog.setVisibility(View.GONE);
        }

        toolbarTxtUserScore.setText("0");
        tbProgressBar.setBackgroundProgressColor(getResources().getColor(R.color.gray));
        tbProgressBar.setBackgroundStroke(3);
        // The back arrow plays a scale animation and closes only after AnimationUtil.NORMAL ms, so
        // the animation can be seen first.
        toolbar_back.setOnClickListener(view -> {
            AnimationUtil.setLargeScale(view);
            new Handler().postDelayed(() -> {
                setResult(RESULT_CANCELED);
                onFinish();
            }, AnimationUtil.NORMAL);
        });

        /**
         * Start Dialog
         */
        startDialog.setStartItemsClickListener(item -> {
            switch (item) {
                // Both duration choices lead to the register prompt, which shows only for
                // unregistered users; registered users get no response from these items.
                case OnStartItemsClickListener.ITEM_DURATION_1:
                    showRegisterDialog();
                    break;
                case OnStartItemsClickListener.ITEM_DURATION_2:
                    showRegisterDialog();
                    break;
                case OnStartItemsClickListener.ITEM_START:
                    startGamePressed();
                    break;

            }
        });
        /**
         * Win Dialog
         */
        winDialog.setWinDialogItemClickListener(new OnWinItemsClickListener() {
            @Override
            public void onClicked(int item) {
                switch (item) {
                    case ITEM_RETURN:
                        onFinish();
                        break;
                    // Play again goes straight into a new timed round without the start dialog,
                    // and runs the same heart and coin checks as the start button.
                    case ITEM_AGAIN:
                        PrefManager pref = new PrefManager();
                        // The stored duration index picks the coin cost; the coins are only
                        // checked here, and startTimer deducts them.
                        int tDuration = Settings.timeDurationCoin[pref.getLastDurationToPlay()];
                        // With no hearts left, the heart-recovery screen opens and no round
                        // starts.
                        if (pref.getUserRemainedHeart() == 0)
                            startActivity(new Intent(context, RecoveryHeartDialog.class));
                        else if (pref.getCoin() >= tDuration) {
                            toolbarTxtUserScore.setText("0");
                            isFirstTime = false;
                            winDialog.setVisibility(View.GONE);
                            // startNewGame resets the subclass's board before startTimer charges
                            // and starts the clock.
                            startNewGame();

                            startTimer();
                        } else {
                            MessageBox.Show(context, "", getString(R.string.your_coin_is_low));
                            // Result code RESULT_CANCELED_LEVELS marks a low-coin exit for the caller.
                            // The activity stays open.
                            setResult(Constant.RESULT_CANCELED_LEVELS);
                        }
                        break;
                    case ITEM_SHARE:
                        // On Android 6.0 and later, both storage and camera permissions must be
                        // held before sharing; otherwise the request goes out and
                        // onRequestPermissionsResult finishes the share.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && (!Common.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || !Common.hasPermission(context, Manifest.permission.CAMERA))) {
                            Common.verifyStorageAllPermissions(GameActivity.this);
                        } else {
                            takeScreenshot();
                        }
                        break;
                }
            }
        });


        startNewGame();
        thisLevelBrainElements = Settings.getLevelBrain(levelID);
    }

    /**
     * Builds a share text from the app name, the user's stored name and the record strings, then
     * shares an image of the win dialog's level info layout with that text.
     */
    protected void takeScreenshot() {
        String text = "«" + context.getString(R.string.app_name) + "»"
                + "\n" + "سلام" + "، "
                + new PrefManager().getName() + " "
                + "هستم" + " و "
                + getString(R.string.my_new_record)
                + "\n" + getString(R.string.proposal_game)
                + "\n" + "https://cafebazaar.ir/app/com.gheyas.game/";
        Screenshot screenshot = new Screenshot(context, text);
        screenshot.shareImage(winDialog.winDialogLevelInfoLayout);
    }

    /**
     * Starts a round when the user is registered or the free duration (index 0) is selected and
     * there are enough coins for it. With too few coins, only a message and a low-coin result
     * follow. Otherwise the register prompt opens.
     */
    protected void startGamePressed() {
        PrefManager pref = new PrefManager();
        // This holds the duration index at first and is replaced by its coin cost once
        // registration allows the round.
        int tDuration = pref.getLastDurationToPlay();
        if (pref.isRegisterWebUser() || tDuration == 0) {
            tDuration = Settings.timeDurationCoin[tDuration];
            if (pref.getCoin() >= tDuration) {
                startDialog.setVisibility(View.GONE);
                startTimer();
            } else {
                MessageBox.Show(context, "", getString(R.string.your_coin_is_low));
                setResult(Constant.RESULT_CANCELED_LEVELS);
            }
        } else {
            showRegisterDialog();
        }
    }

    /**
     * Opens the register confirm dialog under REQ_FOR_START_NON_FREE; its OK result reaches
     * getRegister through onActivityResult.
     */
    protected void showRegisterDialog() {
        PrefManager pref = new PrefManager();
        if (!pref.isRegisterWebUser()) {
            openConfirmDialog(getString(R.string.register_not_complated), getString(R.string.charge_registration),
                    getString(R.string.complate_register), getString(R.string.cancel));
        }
    }

    /**
     * Registration needs the network; without it the internet-error screen opens, and its retry
     * result opens registration from onActivityResult.
     */
    private void getRegister() {
        if (BaseApplication.isNetworkConnected) {
            Intent intent = new Intent(context, RegisterSms.class);
            intent.putExtra("message", getString(R.string.charge_registration));
            // Request codes REQ_FOR_REGISTER, REQ_INTERNET_ERROR_REGISTER and REQ_FOR_START_NON_FREE
            // must match the cases in onActivityResult.
            startActivityForResult(intent, Constant.REQ_FOR_REGISTER);
        } else {
            startInternetError(Constant.REQ_INTERNET_ERROR_REGISTER);
        }
    }


    /**
     * Every confirm dialog opened here returns under REQ_FOR_START_NON_FREE, so an OK result
     * always leads to getRegister.
     */
    private void openConfirmDialog(String title, String message, String txtOk, String txtNo) {
        Intent intent = new Intent(context, ConfirmDialog.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("isShowImage", true);
        intent.putExtra("txtOk", txtOk);
        intent.putExtra("txtNo", txtNo);
        startActivityForResult(intent, Constant.REQ_FOR_START_NON_FREE);
    }

    private void startInternetError(int requestCode) {
        startActivityForResult(new Intent(context, InternetError.class), requestCode);
    }


    /**
     * The layout must contain these ids; toolbar and dialog fields stay null until this runs, so
     * later calls depend on initializeLevel having run it.
     */
    private void initGlobalViews() {
        tbProgressBar = findViewById(R.id.toolbar_progressbar_timer);
        toolbarTxtTimer = findViewById(R.id.toolbar_txtTimer);
        toolbarTxtUserScore = findViewById(R.id.toolbarLevelScore);
        mRipplePulseLayout = findViewById(R.id.toolbar_ripplepulse);
        toolbar_back = findViewById(R.id.toolbar_btnBack);

        startDialog = findViewById(R.id.start_dialog);
        winDialog = findViewById(R.id.winDialog);
    }

    protected void startTimer() {
        // A round that starts replaces an earlier low-coin result (RESULT_CANCELED_LEVELS).
        setResult(RESULT_OK);
        PrefManager pref = new PrefManager();
        // Duration and cost use the same stored index, so the round's length always matches what
        // was charged.
        timerDuration = Settings.levelTimeDuration[pref.getLastDurationToPlay()];
        // Coins are deducted here on every round start, including play-again.
        pref.removeCoin(Settings.timeDurationCoin[pref.getLastDurationToPlay()]);
        // Every Settings.numberOfPlayInOneHeart rounds started cost one heart.
        pref.setGamePlayedCount((pref.getGamePlayedCount() + 1) % Settings.numberOfPlayInOneHeart);
        if (pref.getGamePlayedCount() == 0)
            pref.setUserRemainedHeart(pref.getUserRemainedHeart() - 1);
        // Example: a 60000 ms round gives a 600 ms interval, so 30000 ms remaining shows progress
        // 50.
        timerInterval = timerDuration / 100;
        // Cancelling the earlier countdown keeps two timers from updating the toolbar or opening
        // the win dialog twice.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        isRippleStarted = false;
        tbProgressBar.setForegroundColor(getResources().getColor(R.color.gheyas_green));
        toolbarTxtTimer.setTextColor(getResources().getColor(R.color.gheyas_green));
        tbProgressBar.setProgress(100);
        // The 1 ms tick interval asks for ticks as often as the timer can deliver them, keeping
        // the progress ring smooth.
        mCountDownTimer = new CountDownTimer(timerDuration, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining ms divided by the interval gives percent left, from 100 down toward 0.
                int progress = (int) (millisUntilFinished / timerInterval);
                tbProgressBar.setProgress(progress);
                // Integer division of the long truncates before rounding, so 5999 ms shows 5 and
                // 999 ms shows 0.
                int seconds = Math.round(millisUntilFinished / 1000);
                toolbarTxtTimer.setText(seconds + "");

                // In the final five seconds the ring and text switch to the accent color, the
                // ripple starts once and each new second ticks.
                if (seconds <= 5) {
                    if (lastSecond != seconds) {
                        SoundPlayer.playTickSound();
                        lastSecond = seconds;
                    }
                    tbProgressBar.setForegroundColor(getResources().getColor(R.color.colorAccent2));
                    toolbarTxtTimer.setTextColor(getResources().getColor(R.color.colorAccent2));
                    if (!isRippleStarted) {
                        mRipplePulseLayout.startRippleAnimation();
                        isRippleStarted = true;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Progress is forced to 0 because the last tick may arrive before the count
                // reaches zero.
                tbProgressBar.setProgress(0);
                mRipplePulseLayout.stopRippleAnimation();
                // Resetting lastSecond lets the next round tick through its final seconds again.
                lastSecond = -1;
                showWinDialog();
            }
        }.start();
    }


    /**
     * Shows the round result, then stores it unless this is a training round.
     */
    public void showWinDialog() {
        SoundPlayer.playTimeUpSound();
        // Read again, so the dialog shows the best stored before this round, not when the level opened.
        levelProperty = LevelsInfo.getLevelProperty().get(levelID - 1);
        winDialog.setWin(correctCount, wrongCount, calculateLevelScore(), levelProperty, isTraining);
        winDialog.setVisibility(View.VISIBLE);
        // The again button is disabled first; the win dialog decides when it can be used.
        winDialog.setDisableButtonAgain();
        if (!isTraining)
            saveLevelScores();
    }

    /**
     * Builds a Scores record with the date, time, counts, total and six element scores and saves
     * it through ScoreUtils. Unregistered users who have not opted out also get a delayed register
     * prompt.
     */
    private void saveLevelScores() {
        PrefManager pref = new PrefManager();
        // The register prompt is delayed by 3.5 s so the win dialog is seen first, and is dropped
        // if the screen has closed by then. It shares request code REQ_FOR_START_NON_FREE, so
        // choosing OK leads to getRegister.
        if (!pref.isRegisterWebUser() && !pref.dontShowMeRegisterDialog()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing())
                        return;
                    String title = getString(R.string.register_not_complated);
                    String message = getString(R.string.league_register);
                    String txtOk = getString(R.string.complate_register);
                    String txtNo = getString(R.string.cancel);

                    Intent intent = new Intent(context, ConfirmDialog.class);
                    intent.putExtra("title", title);
                    intent.putExtra("message", message);
                    intent.putExtra("txtOk", txtOk);
                    intent.putExtra("txtNo", txtNo);
                    intent.putExtra("DontShowMe", true);
                    startActivityForResult(intent, Constant.REQ_FOR_START_NON_FREE);
                }
            }, 3500);
        }

        // Date and time come from CalendarTool, in its Iranian calendar form.
        CalendarTool ct = new CalendarTool();
        int currentScore;
        Scores tScore = new Scores();
        tScore.setLevelID(levelID);
        tScore.setCreateDate(ct.getIranianDate());
        tScore.setCreateTime(ct.getFullTime());
        tScore.setIncorrect(wrongCount);
        tScore.setCorrect(correctCount);

        // Each element score below is computed from this same total.
        currentScore = calculateLevelScore();
        tScore.setScore(currentScore);  /** set score **/

        ScoreUtils.getInfoLevelScores(levelID).getAvgScore().intValue();
        sumElementPercent = Settings.levelBrain_all;
        // Element indexes are fixed: 0 speed, 1 memory, 2 accuracy, 3 observation, 4 calculation,
        // 5 judgement.
        tScore.setSpeed(getLevelPercentScore(currentScore, 0));
        tScore.setMemory(getLevelPercentScore(currentScore, 1));
        tScore.setAccuracy(getLevelPercentScore(currentScore, 2));
        tScore.setObservation(getLevelPercentScore(currentScore, 3));
        tScore.setCalculation(getLevelPercentScore(currentScore, 4));
        tScore.setJudgement(getLevelPercentScore(currentScore, 5));

        // A random UUID gives each saved score its own id, separate from the level and date.
        tScore.setUniqueID(UUID.randomUUID().toString());

        ScoreUtils.saveUserScore(tScore);
    }

    /**
     * Example: 7 correct and 9 wrong gives 0, not -2.
     */
    private int calculateLevelScore() {
        return (correctCount - wrongCount < 0) ? 0 : (correctCount - wrongCount);
    }

    /**
     * The element's share of the total, rounded up: a score of 12 with a 30% share gives ceil(3.6)
     * = 4.
     */
    private double getLevelPercentScore(int userScore, int index) {
        return Math.ceil(userScore * 1.0 * thisLevelBrainElements[index] / 100);
    }

    /**
     * When the element share is non-zero, the first ratio reduces to isTrue / all, so the result
     * is ceil(100 × (isTrue / all)²); 3 right out of 4 gives ceil(56.25) = 57.
     */
    public int getLevelPercentScoreKh(int isTrue, int all, int index) {
        double score = ((thisLevelBrainElements[index] * 1.0 / 100) * isTrue) / ((thisLevelBrainElements[index] * 1.0 / 100) * all);
        double rightRatio = 1.0 * isTrue / all;
        score *= rightRatio;
        score *= 100;
        return (int) Math.ceil(score);
    }

    private int getLevelSharePercentScore(int isTrue, int all, int index) {
        int maxScore = 100;
        double score = 1.0 * isTrue / all;
        double levelShare = (1.0 * thisLevelBrainElements[index]) / sumElementPercent[index];
        score *= levelShare;
        score *= (maxScore);
        return (int) score;
    }

    /**
     * Shows the running score with the same zero floor as calculateLevelScore.
     */
    protected void setToolbarScore() {
        if ((correctCount - wrongCount) < 0)
            toolbarTxtUserScore.setText("0");
        else {
            toolbarTxtUserScore.setText("" + (correctCount - wrongCount));
        }
    }


    @Override
    public void onFinish() {
        // finish runs first and the countdown is cancelled after it, so a running timer cannot
        // open the win dialog on a closing screen.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler.
        memorizePulseHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back works only while the start dialog is showing; during a round or on the win dialog
        // it is ignored.
        if (startDialog.getVisibility() == View.VISIBLE)
            onFinish();
    }

    /**
     * Clears the grid and fills it with row × col empty, centered TextViews of equal square size,
     * which the subclass then fills in.
     */
    protected void createCustomGridLayout(GridLayout gridLayout, int row, int col, int padding) {
        gridLayout.removeAllViews();
        GridLayout.LayoutParams params;
        TextView txtView;
        // Cell side in dp: screen width minus col paddings, divided by col, minus one padding.
        // Example: 360 dp wide, 4 columns, padding 8 gives (360 - 32) / 4 - 8 = 74 dp.
        int size = (Common.pxToDp(Common.getScreenWidth()) - col * padding) / col - padding;
        gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        gridLayout.setRowCount(row);
        gridLayout.setPadding(Common.dpToPx(padding), Common.dpToPx(padding),Common.dpToPx(padding),Common.dpToPx(padding));
        gridLayout.setColumnCount(col);
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < col; c++) {
                txtView = new TextView(context);
                params = new GridLayout.LayoutParams();
                // Each cell has a margin only on its right and bottom, and the grid has padding on
                // all four sides; 8 + 4 × (74 + 8) + 8 = 344 dp fits in 360.
                params.setMargins(0, 0, Common.dpToPx(padding), Common.dpToPx(padding));
                params.width =  Common.dpToPx(size);
                params.height = Common.dpToPx(size);
                txtView.setTypeface(Common.getTypeFace());
                txtView.setGravity(Gravity.CENTER);
                txtView.setBackgroundResource(0);
                txtView.setLayoutParams(params);
                gridLayout.addView(txtView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act; a cancel from any of these screens does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The user agreed to grant access in the app settings after refusing it at the
                // permission prompt.
                case REQ_ALL_PERMISSION:
                    Common.openPhoneSettings(this);
                    break;
                // REQ_INTERNET_ERROR_REGISTER is the internet-error screen's retry. It opens
                // registration without checking the network again.
                case Constant.REQ_INTERNET_ERROR_REGISTER:
                    Intent intent = new Intent(context, RegisterSms.class);
                    intent.putExtra("message", getString(R.string.charge_registration));
                    startActivityForResult(intent, Constant.REQ_FOR_REGISTER);
                    break;
                // REQ_FOR_START_NON_FREE comes from both register prompts.
                case Constant.REQ_FOR_START_NON_FREE:
                    getRegister();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is checked; if it is granted, the screenshot is
        // shared.
        if (requestCode == Common.REQUEST_ALL_PERMISSION) {
            // An interrupted request brings no results and counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeScreenshot();
            } else {
                String title = getString(R.string.memory_access);
                String message = getString(R.string.requestـforـapprova);
                String txtOk = getString(R.string.yes);
                String txtNo = getString(R.string.no);

                // On refusal, a confirm dialog asks the user to allow access; its OK returns under
                // REQ_ALL_PERMISSION and opens the settings.
                Intent intent = new Intent(context, ConfirmDialog.class);
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("txtOk", txtOk);
                intent.putExtra("isShowImage", false);
                intent.putExtra("txtNo", txtNo);
                startActivityForResult(intent, REQ_ALL_PERMISSION);
            }
        }
    }
}
