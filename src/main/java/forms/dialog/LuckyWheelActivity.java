/*
 * Runs a once-a-day prize wheel. Ten coin amounts are shuffled onto fixed colour slots; when the
 * user taps rotate, a random slot is picked as the target and the wheel view spins to it. The
 * wheel view reports the slot it landed on through a listener, which credits that many coins
 * through PrefManager and fades in the result panel. The spin date is saved when the spin starts,
 * and each tap compares the saved date with today's to refuse a second spin on the same day.
 */
package forms.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.gheyas.game.R;

import elements.MessageBox;
import elements.luckyWheel.LuckyWheelView;
import elements.luckyWheel.PielView;
import elements.luckyWheel.model.LuckyItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tools.BaseActivity;
import tools.CalendarTool;
import tools.Common;
import tools.PrefManager;

public class LuckyWheelActivity extends BaseActivity {

    private LuckyWheelView luckyWheelView;
    private List<LuckyItem> luckyItems = new ArrayList<>();
    /**
     * Coin amounts for the ten slots. setData shuffles them onto the wheel, so their order here
     * does not decide where each prize lands.
     */
    private int[] coins = {10, 2, 5, 1, 3, 6, 9, 7, 4, 8};
    /**
     * One colour per slot, as packed ARGB ints. The colours stay in this order while the amounts
     * are shuffled, and the array must be at least as long as coins.
     */
    private int[] colors = {-2087324, -707807, -550121, -13789817, -12601647, -16752985, -11843405, -9818955, -10342023, -6746194};
    private RelativeLayout luckyWheelForegroundLayout, luckyWheelBtnRotate;
    private TextView luckyWheelTxtCoinQty, luckyWheelTxtRotate;
    private LottieAnimationView progressLoading;
    private List<Integer> shuffledCoins = new ArrayList<>();
    private CalendarTool ct;
    private String[] trueSideName = {"Up", "Down"};
    private PrefManager prefManager;
    private String todayDate;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lucky_wheel);
        setFinishOnTouchOutside(false);

        ct = new CalendarTool();
        prefManager = new PrefManager();

        // Today's date is read once here, so a screen left open past midnight still compares
        // against the day it was opened.
        todayDate = ct.getIranianDate();

        initView();
        setData();
        showLoading(false);
        luckyWheelForegroundLayout.setVisibility(View.INVISIBLE);
        luckyWheelView.setLuckyWheelTextColor(Color.BLACK);
        luckyWheelView.setLuckyWheelCenterImage(getResources().getDrawable(R.drawable.ic_lucky_wheel_center));

        luckyWheelBtnRotate.setOnClickListener(view -> {
            // Taps are ignored while the wheel is spinning. PielView.isRunning is a static flag
            // shared with the wheel view.
            if (!PielView.isRunning) {
                // Only the first ten characters of the stored value are compared with today's
                // date. An empty value means the wheel has never been spun, and the spin goes
                // ahead.
                if (!prefManager.getLastDayToLuckyWheel().isEmpty() && prefManager.getLastDayToLuckyWheel().substring(0, 10).equals(todayDate)) {
                    MessageBox.Toast(context, getString(R.string.lucky_arrow_limit));
                } else {
                    startRotateWheel();
                    // While the wheel turns, the button is disabled and a loading animation
                    // replaces its label. Nothing here re-enables it, because the button is hidden
                    // once a prize is shown.
                    showLoading(true);
                }
            }
        });


        luckyWheelView.setLuckyRoundItemSelectedListener(index -> {
            // The wheel reports a 1-based slot, matching the 1-based target from startRotateWheel,
            // so subtracting one gives the list position. For example, index 1 selects the first
            // shuffled item.
            int pos = index - 1;
            LuckyItem luckyItem = luckyItems.get(pos);
            prefManager.addCoin(luckyItem.qty);
            luckyWheelTxtCoinQty.setText(luckyItem.qty + "");
            luckyWheelForegroundLayout.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0, 1);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(1000);
            luckyWheelForegroundLayout.startAnimation(animation);
            // Hiding the rotate button after a prize allows only one spin per visit to this
            // screen.
            luckyWheelBtnRotate.setVisibility(View.INVISIBLE);
        });

        toolbarBack.setOnClickListener(v -> {
            onBackPressed();
        });
    }


    public void showLoading(boolean b) {
        if (b) {
            luckyWheelBtnRotate.setEnabled(false);
            luckyWheelTxtRotate.setVisibility(View.GONE);
            progressLoading.setVisibility(View.VISIBLE);
            progressLoading.setAnimation("lottie/loading.json");
            progressLoading.setRepeatCount(LottieDrawable.INFINITE);
            progressLoading.setSpeed(1f);
            progressLoading.playAnimation();
        } else {
            luckyWheelBtnRotate.setEnabled(true);
            luckyWheelTxtRotate.setVisibility(View.VISIBLE);
            progressLoading.setVisibility(View.GONE);
            progressLoading.clearAnimation();
        }
    }

    private void startRotateWheel() {
        // Picks a 1-based target slot and saves today's date before the spin finishes, so closing
        // the screen mid-spin still uses up the day's turn.
        int index = Common.getRandom(1, coins.length);
        luckyWheelView.startLuckyWheelWithTargetIndex(index);
        prefManager.setLastDayToLuckyWheel(todayDate);
        prefManager.setLastEnterToApp(System.currentTimeMillis());
    }


    private void setData() {
        for (int i = 0; i < coins.length; ++i) {
            shuffledCoins.add(coins[i]);
        }
        // Because only the amounts are shuffled and the colours stay in place, the same colour can
        // carry a different prize each time the screen opens.
        Collections.shuffle(shuffledCoins);
        for (int i = 0; i < shuffledCoins.size(); ++i) {
            LuckyItem luckyItem = new LuckyItem();
            luckyItem.text = String.valueOf(shuffledCoins.get(i));
            luckyItem.qty = shuffledCoins.get(i);
            luckyItem.color = colors[i];
            luckyItem.icon = 0;
            luckyItems.add(luckyItem);
        }
        // The number of turns is also random, so the length of the spin varies between visits.
        int rounds = Common.getRandom(3, 6);
        luckyWheelView.setData(luckyItems);
        luckyWheelView.setRound(rounds);
    }

    private void initView() {
        luckyWheelView = findViewById(R.id.luckyWheel);
        luckyWheelForegroundLayout = findViewById(R.id.luckyWheel_foreground_layout);
        luckyWheelTxtCoinQty = findViewById(R.id.luckyWheel_txtCoinQty);
        luckyWheelBtnRotate = findViewById(R.id.luckyWheel_btnRotate);
        progressLoading = findViewById(R.id.luckyWheel_progress);
        luckyWheelTxtRotate = findViewById(R.id.luckyWheel_txtRotate);
        toolbar = findViewById(R.id.freeCoin_toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarBack = toolbar.findViewById(R.id.toolbar_back);
    }

    @Override
    public void onBackPressed() {
        // The result is OK whether or not the wheel was spun, so the result code alone does not
        // tell the caller whether a prize was won.
        setResult(RESULT_OK);
        super.onBackPressed();
        onFinish();
    }
}
