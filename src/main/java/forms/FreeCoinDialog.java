/*
 * Offers three ways to earn coins: sharing an invite text, watching a rewarded video, and opening
 * the lucky wheel. Before acting, the video and wheel buttons ask the server for its current date
 * through GetFarsiDate and decide from that value, not the device clock, whether the action is
 * allowed. When the device is offline they open InternetError, and on an OK result
 * onActivityResult clicks the same button again to retry. setLuckyButtonEnable compares a date
 * with the stored last wheel day, dims or restores the button and returns the result. Coins from a
 * finished video are written to PrefManager together with the watch time that the next video check
 * reads.
 */
package forms;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import api.BaseApi;
import api.SuccessListener;

import com.gheyas.game.R;

import elements.LoadingView;
import elements.MessageBox;

import forms.dialog.LuckyWheelActivity;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import models.WebUserRegisteredModel;

import tools.BaseActivity;
import tools.BaseApplication;
import tools.CalendarTool;
import tools.Common;
import tools.Constant;
import tools.EnumManager;
import tools.PrefManager;
import tools.Settings;

public class FreeCoinDialog extends BaseActivity {

    private CountDownTimer myCountDownTimer;

    private LinearLayout freeCoinBtnLuckyWheel;
    private TextView freeCoinTxtTimerCounter;
    private LinearLayout freeCoinBtnInviteFriends;
    private LinearLayout freeCoinBtnMovieAds;
    private TextView freeCoinTxtTimeWaitLuckyWheel;
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView freeCoinTxtTimerButton;
    LoadingView loadingView;
    PrefManager prefManager;

    /**
     * Milliseconds left on the wheel countdown, set by checkForStartTimer just before startTimer
     * reads it.
     */
    private long remainedTime;
    private ImageView imgLuckywheel;
    private FrameLayout adFrame;

    private boolean isLuckyEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; requesting it after the
        // content is set throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_free_coin_dialog);

        prefManager=new PrefManager();
        initView();
        imgLuckywheel = findViewById(R.id.img_luckywheel);
        // Picks the wheel artwork by language setting; the Persian drawable is set as the view
        // background and the English one as its image content.
        if (prefManager.getPersianLanguage()) {
            imgLuckywheel.setBackgroundResource(R.drawable.bg_luckywheel);
        } else{
            imgLuckywheel.setImageResource(R.drawable.bg_luckywheel_en);
        }

        freeCoinBtnInviteFriends.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The invite code line is appended only when an identity is stored; with null the
            // message ends after the store link.
            String body =
                    getString(R.string.Hi_how_you) + "\n" +
                            getString(R.string.suggest_mind_game) + "\n" +
                            getString(R.string.suggest_features) + "\n" +
                            getString(R.string.suggest_play) + "\n" +
                            "https://cafebazaar.ir/app/com.gheyas.game/"
                            +
                            ((prefManager.getIdentityWebUser() == null) ? "" : "\n" + getString(R.string.code_coin) + "\n" + prefManager.getIdentityWebUser());
            String sub = getString(R.string.send_the_application);
            intent.putExtra(Intent.EXTRA_SUBJECT, sub);

            intent.putExtra(Intent.EXTRA_TEXT,
                    body);
            startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
            // Finishing right after starting the chooser means that returning from the share
            // target does not come back to this screen.
            finish();
        });

        freeCoinBtnMovieAds.setOnClickListener(view -> {
            // The network flag is checked before any server call; when offline the InternetError
            // screen opens instead.
            if (BaseApplication.isNetworkConnected){
                WebUserRegisteredModel model = new WebUserRegisteredModel();
                model.setKey(Common.getApiKey());
                model.setWebUserID(new PrefManager().getWebUserID());
                // The loading view covers the server date request and is hidden first in both the
                // success and the error callback.
                loadingView.show(true);
                BaseApi.getInstance().GetFarsiDate(model, new SuccessListener() {
                    @Override
                    public <T> void onSuccess(T model) {
                        // The server value is read as a 10-character date, one separator, then a
                        // time, and the stored seen-time string is sliced the same way. A
                        // different date always allows a video. With the same date and HH:mm
                        // times, the colons are dropped and the results compared as numbers: a
                        // video seen at 14:30 gives 1430 + 100 = 1530, so a server time of 15:10
                        // (1510) is still blocked and 15:31 is allowed.
                        loadingView.show(false);
                        // only one rewarded video per hour
                        if (prefManager.getSeenVideoTime().startsWith(model.toString().substring(0, 10))
                                && Integer.parseInt(model.toString().substring(11).replace(":","")) <=
                                Integer.parseInt(prefManager.getSeenVideoTime().substring(11).replace(":",""))+100) {
                            // Shown when the rule above blocks the request; no ad is requested.
                            Toast.makeText(context, "در هر ساعت تنها یک ویدیو قابل مشاهده است", Toast.LENGTH_SHORT).show();
                        } else {
                            // The wait indicator stays on through the ad request and is cleared
                            // when the ad opens, fails to load or reports an error.
                            showWait(true);
                            TapsellPlus.requestRewardedVideo(FreeCoinDialog.this, EnumManager.AdViewMode.video.getKey(), new AdRequestCallback() {
                                @Override
                                public void response() {
                                    // The ad loads asynchronously, so the activity may already be
                                    // gone; this check keeps the code from showing an ad on a
                                    // destroyed activity.
                                    if (isDestroyed()) return;

                                    TapsellPlus.showAd(FreeCoinDialog.this, EnumManager.AdViewMode.video.getKey(), new AdShowListener() {
                                        // completeWatch is false from onOpened until onRewarded
                                        // sets it, so onClosed shows its warning only when no
                                        // reward was granted.
                                        boolean completeWatch;
                                        @Override
                                        public void onOpened() {
                                            showWait(false);
                                            completeWatch =false;
                                            Toast.makeText(FreeCoinDialog.this.context, "برای دریافت جایزه ویدیو را انتها تماشا نمایید", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onClosed() {
                                            if(!completeWatch) {
                                                Toast.makeText(FreeCoinDialog.this.context, "برای دریافت جایزه ویدیو را انتها تماشا نمایید", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onRewarded() {
                                            completeWatch = true;
                                            PrefManager prefManager = new PrefManager();
                                            // Adds the video reward to the stored coin total by
                                            // reading the current total and writing back the sum.
                                            prefManager.setCoin(prefManager.getCoin() + EnumManager.AdViewMode.video.getCoin());
                                            Toast.makeText(FreeCoinDialog.this.context, EnumManager.AdViewMode.video.getCoin() + " سکه به سکه های شما افزوده گردید", Toast.LENGTH_SHORT).show();
                                            // The watch time is stamped from the device's
                                            // CalendarTool rather than the server, and it is what
                                            // the hour check above compares against on the next
                                            // click.
                                            prefManager.setSeenVideoTime(new CalendarTool().getIranianDate() + " " + new CalendarTool().getTime());
                                        }

                                        @Override
                                        public void onError(String error) {
                                            showWait(false);
                                        }
                                    });

                                }

                                @Override
                                public void error(String s) {
                                    // Same destroyed-activity guard as in response, then the wait
                                    // indicator is cleared and the toast reports that no video is
                                    // available.
                                    if (isDestroyed()) return;
                                    showWait(false);
                                    Toast.makeText(FreeCoinDialog.this.context, "ویدیویی برای نمایش وجود ندارد", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }, error -> runOnUiThread(() -> {
                    // The error callback is posted to the UI thread before it touches the loading
                    // view and the message box.
                    loadingView.show(false);
                    MessageBox.Show(context, getString(R.string.error), getString(R.string.User_not_code));
                }));
            } else {
                // Request code 148 is handled in onActivityResult.
                startActivityForResult(new Intent(context, InternetError.class), 148);
            }
        });

        // Initial button state comes from the device's local date; the click handler below checks
        // again with the server date before opening the wheel.
        setLuckyButtonEnable(new CalendarTool().getIranianDate());

        freeCoinBtnLuckyWheel.setOnClickListener(v -> {
            // Loading is shown before the network check, so the offline branch must hide it again
            // before opening InternetError.
            loadingView.show(true);
            if (BaseApplication.isNetworkConnected) {
                WebUserRegisteredModel model = new WebUserRegisteredModel();
                model.setKey(Common.getApiKey());
                model.setWebUserID(new PrefManager().getWebUserID());
                BaseApi.getInstance().GetFarsiDate(model, new SuccessListener() {
                    @Override
                    public <T> void onSuccess(T model) {
                        loadingView.show(false);
                        // Only the first 10 characters of the server value, the date, are compared
                        // with the stored last wheel day; the same call also refreshes the
                        // button's alpha and label.
                        if (setLuckyButtonEnable(model.toString().substring(0, 10))) {
                            // The wheel screen reports back under REQ_LUCKY_WHEEL, which
                            // recomputes the button state in onActivityResult.
                            startActivityForResult(new Intent(context, LuckyWheelActivity.class), Constant.REQ_LUCKY_WHEEL);
                        }else {
                            MessageBox.Toast(context, context.getString(R.string.you_receive_coin_from_lucky_wheel_today));
                        }
                    }
                }, error -> runOnUiThread(() -> {
                    loadingView.show(false);
                    MessageBox.Show(context, getString(R.string.error), getString(R.string.User_not_code));
                }));
            } else {
                loadingView.show(false);
                startActivityForResult(new Intent(context, InternetError.class), Constant.REQ_INTERNET_ERROR);
            }
        });
        btnBack.setOnClickListener(view -> onBackPressed());
    }

    private void checkForStartTimer() {
        // Elapsed time since the stored last app entry is compared directly with
        // Settings.minute_for_give_lucky_wheel, so that setting is treated in milliseconds here.
        // For example, a limit of 600,000 and 450,000 passed gives a remainedTime of 150,000
        // before the timer starts.
        long passedTime = System.currentTimeMillis() - prefManager.getLastEnterToApp();
        if (passedTime <= Settings.minute_for_give_lucky_wheel) {
            remainedTime = (Settings.minute_for_give_lucky_wheel - passedTime);
            startTimer();
        }
    }

    final boolean setLuckyButtonEnable(String date) {

        boolean isEnable = false;
        // Any date other than the stored last wheel day enables the button.
        if (!date.equals(prefManager.getLastDayToLuckyWheel())) {
            isEnable = true;
            freeCoinBtnLuckyWheel.setAlpha(1.0f);
            freeCoinTxtTimerButton.setText(context.getString(R.string.test_your_chance));
        } else {
            // The dimmed button stays clickable; its click handler checks again with the server
            // and shows a toast instead of opening the wheel.
            freeCoinBtnLuckyWheel.setAlpha(0.3f);
            freeCoinTxtTimerButton.setText(context.getString(R.string.you_receive_coin_from_lucky_wheel_today));
        }

        return isEnable;
    }

    private void startTimer() {
        // The tick interval is 1 ms, so onTick fires as often as the timer delivers ticks and the
        // label is rewritten each time.
        myCountDownTimer = new CountDownTimer(remainedTime, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // onFinish only cancels the timer; the counter text keeps whatever onTick last
                // wrote.
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                }
            }
        }.start();
    }

    private void updateCountDownText(long millisUntilFinished) {
        // Each unit subtracts the larger units already counted: 3,725,000 ms gives 1 hour, 62 − 60
        // = 2 minutes and 3725 − 3720 = 5 seconds. The label shows only minutes and seconds, here
        // "2:05".
        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

        String timeLeftFormatted = String.format(Locale.getDefault(), "%01d:%02d", minutes, seconds);
        freeCoinTxtTimerCounter.setText(timeLeftFormatted);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act; a cancelled InternetError or wheel screen leaves the button state
        // as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constant.REQ_INTERNET_ERROR:
                    // Clicking again reruns the whole wheel flow, including the network check,
                    // after the InternetError screen returns OK.
                    freeCoinBtnLuckyWheel.performClick();
                    break;
                case 148:
                    freeCoinBtnMovieAds.performClick();
                    break;
                case Constant.REQ_LUCKY_WHEEL://Lucky Wheel
                    // Refreshes the button from the local date after the wheel screen returns OK.
                    setLuckyButtonEnable(new CalendarTool().getIranianDate());
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports OK to the calling screen before closing through BaseActivity's onFinish.
        setResult(RESULT_OK);
        onFinish();
    }

    private void initView() {
        freeCoinBtnLuckyWheel = findViewById(R.id.freeCoin_btnLuckyWheel);
        freeCoinTxtTimerCounter = findViewById(R.id.freeCoin_txtTimerCounter);
        freeCoinBtnInviteFriends = findViewById(R.id.freeCoin_btnInviteFriends);
        freeCoinBtnMovieAds = findViewById(R.id.freeCoin_btnMovieAds);
        freeCoinTxtTimeWaitLuckyWheel = findViewById(R.id.freeCoin_txtTimeWaitLuckyWheel);

        toolbar=findViewById(R.id.freeCoin_toolbar);
        // The back button is looked up inside the toolbar view, not the whole layout.
        btnBack=toolbar.findViewById(R.id.toolbar_back);

        freeCoinTxtTimerButton = findViewById(R.id.freeCoin_txtTimerButton);
        loadingView = findViewById(R.id.freeCoin_loadingView);
        adFrame = findViewById(R.id.free_coin_full_frame);
    }
}
