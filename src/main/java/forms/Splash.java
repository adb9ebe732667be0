/*
 * Checks for updates, starts GeneralServiceGame when it is not running, plays a language-dependent
 * Lottie animation and fades in a description after three seconds. When the "showTimer" extra is
 * absent or true, a Timer fills the circular progress bar and leaves once progress passes 100. A
 * tap on the start button cancels the timer and leaves at once. Leaving waits half a second, then
 * opens UserRegister when no customer ID is stored, otherwise MainActivity, and finishes the
 * splash.
 */
package forms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gheyas.game.R;

import controller.utils.AnimationUtil;

import elements.CircleProgressBar;

import java.util.Timer;
import java.util.TimerTask;

import service.GeneralServiceGame;

import tools.BaseActivity;
import tools.BaseApplication;
import tools.Common;
import tools.PrefManager;

public class Splash extends BaseActivity {
    private Timer timer;
    /**
     * Running total advanced by 50 on each timer tick; secondTask derives the progress percentage
     * from it.
     */
    private int move = 0;

    private CircleProgressBar splashProgressbar;
    private FrameLayout splashBtnCancelTimer;
    private LottieAnimationView splashIcon;
    private TextView splashTxtDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        initView();

        Common.checkUpdate();

        // start GeneralService
        Context context = BaseApplication.getContext();
        // The service is started from the application context, and only when it is not already
        // running.
        if (!Common.isServiceRunning(GeneralServiceGame.class)) {
            Intent intent = new Intent(context, GeneralServiceGame.class);
            context.startService(intent);
        }

        // The timer runs by default; a false showTimer extra hides the bar and leaves the screen
        // waiting for the tap.
        if (getIntent().getBooleanExtra("showTimer", true)) {
            startTimer();
        } else {
            splashProgressbar.setVisibility(View.GONE);
        }

        splashBtnCancelTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splashIcon.clearAnimation();
                if (timer != null) {
                    timer.cancel();
                }
                startNextActivity();
            }
        });

        if (PrefManager.getInstance().getPersianLanguage()) {
            splashIcon.setAnimation("lottie/ic_splash2.json");
        } else {
            splashIcon.setAnimation("lottie/mind_challenge_splash.json");
        }
        splashIcon.setRepeatCount(0);
        splashIcon.setSpeed(1f);
        splashIcon.playAnimation();

        splashTxtDesc.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashTxtDesc.setVisibility(View.VISIBLE);
                AnimationUtil.setFadeIn(splashTxtDesc);
            }
        }, 3000);
    }

    protected void initView() {
        splashProgressbar = findViewById(R.id.splash_progressbar);
        splashBtnCancelTimer = findViewById(R.id.splash_btn_start);
        splashIcon = findViewById(R.id.splash_icon);
        splashTxtDesc = findViewById(R.id.splash_txtDesc);
    }

    private void startTimer() {
        timer = new Timer();
        secondTask progressTask = new secondTask();
        // Fires every 30 ms with no initial delay; TimerTask runs on the Timer's own thread, so
        // secondTask switches to the UI thread.
        timer.scheduleAtFixedRate(progressTask, 0, 30);
    }

    /*****
     * ساخت شورتکات*/
    private void addShortcut() {
        //Adding shortcut for Splash
        //on Home screen
        Intent shortcutIntent = new Intent(getApplicationContext(), Splash.class);

        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name_short));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_logo));

        // Launcher broadcast requesting a home-screen shortcut that opens Splash; duplicate=false
        // asks the launcher not to add a second copy.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra("duplicate", false);
        getApplicationContext().sendBroadcast(addIntent);
    }

    private void startNextActivity() {
        // Both targets clear activities above them and the splash finishes itself, so back does
        // not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PrefManager prefManager = new PrefManager();
                if (prefManager.getCustomerID() == null) {
                    Intent intent = new Intent(Splash.this, UserRegister.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Splash.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            }
        }, 500);
    }

    class secondTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // progress = move*100/6000: tick n gives move 50n, so tick 120 gives 6000 and
                    // 100, and tick 122 gives 6100 and 101, which leaves the screen after about
                    // 3.66 s at 30 ms per tick.
                    move += 50;
                    int progress = move * 100 / 6000;
                    if (progress <= 100) {
                        splashProgressbar.setProgress(progress);
                    } else {
                        // Cancelling this task stops further ticks, so the timer path calls
                        // startNextActivity only once.
                        secondTask.this.cancel();
                        startNextActivity();
                    }
                }
            });
        }

    }
}
