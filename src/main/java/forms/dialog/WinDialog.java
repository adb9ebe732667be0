/*
 * A result panel, built as a FrameLayout that inflates its own layout and starts hidden. It shows
 * a finished round's score, answer counts, accuracy and average time per answer, next to the
 * level's best and average scores. setWin stores the round's numbers and shows a time-out banner
 * with an animation. After three seconds it hides the banner and fills the result fields through
 * updateState. Buttons report codes to the registered listener: 1 to play again, 2 to return to
 * the menu or close, and 3 to share. setDisableButtonAgain only dims or undims the play-again
 * button, based on the hearts left in PrefManager.
 */
package forms.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gheyas.game.R;

import controller.utils.AnimationUtil;
import controller.utils.ScoreUtils;

import elements.CircleProgressBar;
import elements.MessageBox;

import inteface.OnWinItemsClickListener;

import models.InfoLevelScores;
import models.LevelProperty;

import tools.PrefManager;
import tools.Settings;

public class WinDialog extends FrameLayout {

    private Context context;

    private Toolbar toolbar;

    public LinearLayout winDialogLevelInfoLayout;
    private ImageView winDialogBtnShare;
    private TextView winDialogTxtLevelName;
    private ImageView winDialogImgLevelThumbnail;
    private ImageView winDialogBtnClose;
    private TextView winDialogTxtUserScore;
    private TextView winDialogTxtBestScore;
    private TextView winDialogTxtAvgScore;
    private TextView winDialogTxtCorrectAnswer;
    private TextView winDialogTxtIncorrectAnswer;
    private TextView winDialogTxtAvgTimeToAnswer;
    private TextView winDialogAgain;
    private TextView winDialogReturnToMenu;
    private RelativeLayout winDialogTimeOutedLayout;
    private TextView winDialogTxtTimeOuted;
    private CircleProgressBar winDialogProgressbarAccuracy;
    private TextView winDialogTxtAccuracy;
    private TextView winDialogTxtUserBestScore;
    private TextView winDialogTxtUserLastScore;
    private LinearLayout userLastScoreLayout;

    private OnWinItemsClickListener winDialogItemClickListener;

    public void setWinDialogItemClickListener(OnWinItemsClickListener winDialogItemClickListener) {
        this.winDialogItemClickListener = winDialogItemClickListener;
    }

    /**
     * setWin sets these and updateState reads them once the delay ends, so they always hold the
     * most recent round passed in.
     */
    private int trueAnswer, wrongCount, score, userLastScore;
    private LevelProperty levelProperty;
    private boolean isTraining;
    private int progressbarPercent;

    public WinDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WinDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * A second call within three seconds schedules a second update. Both runs then read the fields
     * as the later call left them.
     */
    public void setWin(int trueAnswer, int wrongCount, int score, LevelProperty levelProperty, boolean isTraining) {
        this.trueAnswer = trueAnswer;
        this.wrongCount = wrongCount;
        this.score = score;
        this.levelProperty = levelProperty;
        this.isTraining = isTraining;


        winDialogTimeOutedLayout.setVisibility(VISIBLE);

        AnimationUtil.setLargeScale(winDialogTxtTimeOuted, AnimationUtil.SLOW);

        // This is read now, before the delay, so it reflects what was stored when setWin ran
        // rather than three seconds later.
        userLastScore = ScoreUtils.getUserLastScore(levelProperty.getID());

        // A no-argument Handler binds to the calling thread's Looper. So setWin must run on a
        // thread that has one, such as the UI thread, and the delayed runnable touches views on
        // that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                winDialogTimeOutedLayout.setVisibility(INVISIBLE);
                updateState();
            }
        }, 3000);

    }

    private void updateState() {

        winDialogTxtLevelName.setText(getResources().getString(levelProperty.getNameId()));
        winDialogTxtIncorrectAnswer.setText("" + wrongCount);
        winDialogTxtCorrectAnswer.setText("" + trueAnswer);

        // Negative scores are shown as 0. The score field itself keeps the raw value.
        int shownScore = score < 0 ? 0 : score;

        if (levelProperty.getMaxScore() != null)
            winDialogTxtUserBestScore.setText("" + levelProperty.getMaxScore());
        else
            winDialogTxtUserBestScore.setText("-");

        winDialogTxtUserLastScore.setText("" + userLastScore);

        winDialogTxtUserScore.setText("" + shownScore);

        // Best and average scores come from ScoreUtils. A null result, or a null value inside it,
        // shows a dash.
        InfoLevelScores infoLevelScores = ScoreUtils.getInfoLevelScores(levelProperty.getID());

        if (infoLevelScores != null) {

            if (infoLevelScores.getMaxScore() != null)
                winDialogTxtBestScore.setText("" + infoLevelScores.getMaxScore());
            else winDialogTxtBestScore.setText("-");

            if (infoLevelScores.getAvgScore() != null)
                winDialogTxtAvgScore.setText("" + infoLevelScores.getAvgScore());
            else
                winDialogTxtAvgScore.setText("-");

        } else {
            winDialogTxtBestScore.setText("-");
            winDialogTxtAvgScore.setText("-");
        }

        winDialogImgLevelThumbnail.setImageResource(levelProperty.getThumbnail());

        // This is the integer percentage of correct answers, rounded down. For example, 7 correct
        // and 3 wrong give 700 / 10 = 70. With no answers the guard gives 0 instead of dividing by
        // zero.
        progressbarPercent = ((wrongCount + trueAnswer) == 0 ? 0 : ((trueAnswer * 100) / (wrongCount + trueAnswer)));


        winDialogTxtAccuracy.setText(progressbarPercent + "%");
        winDialogProgressbarAccuracy.setProgress(progressbarPercent);

        // Average seconds per answer; with no answers the division gives "Infinity"
        String avgTime = String.format("%.2f", ((float) (Settings.levelTimeDuration[new PrefManager().getLastDurationToPlay()] / 1000)) / (wrongCount + trueAnswer));

        // Only an Infinity result is replaced, and it shows 0. The round length comes from the
        // duration index last saved by StartDialog and is cut to whole seconds before dividing.
        // For example, 45000 ms and 9 answers give 45 / 9, shown as 5.00 with the default locale's
        // decimal separator.
        if (avgTime.equals("Infinity"))
            winDialogTxtAvgTimeToAnswer.setText("0");
        else
            winDialogTxtAvgTimeToAnswer.setText(avgTime);

        // Training rounds hide the last-score row.
        userLastScoreLayout.setVisibility(isTraining ? View.GONE : View.VISIBLE);
    }

    /**
     * This only changes alpha. With no hearts left, the button stays clickable, and its click
     * still shows a toast and reports code 1. Hearts are read from PrefManager on each call.
     */
    public void setDisableButtonAgain() {

        if (new PrefManager().getUserRemainedHeart() != 0)
            winDialogAgain.setAlpha(1);
        else
            winDialogAgain.setAlpha(0.6f);
    }

    private void initView() {
        inflate(context, R.layout.dialog_win, this);

        // The view starts hidden, and setWin does not change its visibility, so the owner must
        // show it.
        setVisibility(GONE);
        winDialogLevelInfoLayout = findViewById(R.id.winDialo_levelInfo_layout);
        toolbar = findViewById(R.id.winDialog_toolbar);
        // These four views are looked up inside the toolbar rather than the whole inflated layout.
        winDialogBtnShare = toolbar.findViewById(R.id.winDialog_btnShare);
        winDialogTxtLevelName = toolbar.findViewById(R.id.winDialog_txtLevelName);
        winDialogImgLevelThumbnail = toolbar.findViewById(R.id.winDialog_imgLevelThumbnail);
        winDialogBtnClose = toolbar.findViewById(R.id.winDialog_btnClose);
        winDialogTxtUserScore = findViewById(R.id.winDialog_txtUserScore);
        winDialogTxtBestScore = findViewById(R.id.winDialog_txtBestScore);
        winDialogTxtAvgScore = findViewById(R.id.winDialog_txtAvgScore);
        winDialogTxtCorrectAnswer = findViewById(R.id.winDialog_txtCorrectAnswer);
        winDialogTxtIncorrectAnswer = findViewById(R.id.winDialog_txtIncorrectAnswer);
        winDialogTxtAvgTimeToAnswer = findViewById(R.id.winDialog_txtAvgTimeToAnswer);
        winDialogAgain = findViewById(R.id.winDialog_again);
        winDialogReturnToMenu = findViewById(R.id.winDialog_returnToMenu);
        winDialogTimeOutedLayout = findViewById(R.id.winDialog_timeOuted_layout);
        winDialogTxtTimeOuted = findViewById(R.id.winDialog_txtTimeOuted);
        winDialogProgressbarAccuracy = findViewById(R.id.winDialog_progressbar_accuracy);
        winDialogTxtAccuracy = findViewById(R.id.winDialog_txtAccuracy);
        winDialogTxtUserBestScore = findViewById(R.id.winDialog_txtUserBestScore);
        winDialogTxtUserLastScore = findViewById(R.id.winDialog_txtUserLastScore);
        userLastScoreLayout = findViewById(R.id.winDialog_userLastScoreLayout);

        winDialogProgressbarAccuracy.setBackgroundProgressColor(getResources().getColor(R.color.hot_pink), 1.0f);

        //click to Play Again
        winDialogAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (winDialogItemClickListener != null) {

                    // The toast warns when no hearts remain, but the listener still receives 1
                    // either way. Whether to replay is left to the listener.
                    if (new PrefManager().getUserRemainedHeart() == 0)
                        MessageBox.Toast(context, context.getString(R.string.your_heart_is_low_to_play_game));

                    winDialogItemClickListener.onClicked(1);
                }
            }
        });

        //click to Return To Menu
        winDialogReturnToMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (winDialogItemClickListener != null) {
                    winDialogItemClickListener.onClicked(2);
                }
            }
        });

        // Close reports the same code 2 as return to menu, so the listener cannot tell the two
        // apart.
        winDialogBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (winDialogItemClickListener != null) {

                    winDialogItemClickListener.onClicked(2);
                }
            }
        });

        winDialogBtnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (winDialogItemClickListener != null) {
                    winDialogItemClickListener.onClicked(3);
                }
            }
        });
    }
}
