/*
 * Hosts the five main tabs in a ViewPager and ties them to the toolbar buttons and banners. The
 * pager adapter records each fragment it instantiates in fragments[], and the rest of the class
 * reaches the live fragments only through that array. showPage sets the tab state, the share and
 * refresh buttons and the fragments' bottom ads, and onActivityResult forwards results to the page
 * on screen. showAdsBanner runs a CountDownTimer that fills the banner's progress bar before
 * offering its close button, and onDestroy cancels that timer.
 */
package forms;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gheyas.game.R;

import controller.utils.NoticeUtils;

import elements.AdsBannerView;
import elements.BottomAds;
import elements.GheyasTab;
import elements.MessageBox;

import forms.fragment.MessageFragment;
import forms.fragment.ProfileFragment;
import forms.fragment.RankingFragment;
import forms.fragment.ReportFragment;
import forms.fragment.TrainingFragment;

import java.util.List;

import models.Notify;

import tools.BaseActivity;
import tools.Common;
import tools.EnumManager;
import tools.PrefManager;
import tools.Settings;

/**
 * Main screen: the profile, ranking, training, report and message tabs in a ViewPager, the
 * settings, share and ranking-update controls above them, the web banner below them and the coin
 * banner over everything.
 */
public class MainActivity extends BaseActivity {

    /**
     * Page positions; they must match the order of tabs, labels and the adapter's switch.
     */
    private static final int PROFILE = 0, RANKING = 1, TRAINING = 2, REPORT = 3, MESSAGE = 4;

    /**
     * Filled by instantiateItem, so an entry stays null until the pager creates that page. Its
     * length also sets the page count.
     */
    private final Fragment[] fragments = new Fragment[5];
    private GheyasTab[] tabs;
    private ViewPager viewPager;
    private TextView btnShare, btnRefresh, txtMessageBadge;
    private AdsBannerView adsBanner;
    private BottomAds bottomAds;
    private CountDownTimer bannerTimer;
    /**
     * Set by a first back press and reset after Settings.timeToExit.
     */
    private boolean exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.main_viewPager);
        btnShare = findViewById(R.id.main_btnShare);
        btnRefresh = findViewById(R.id.main_btnRefresh);
        txtMessageBadge = findViewById(R.id.main_txtMessageBadge);
        adsBanner = findViewById(R.id.main_adsBanner);
        bottomAds = findViewById(R.id.main_bottomAds);
        tabs = new GheyasTab[]{findViewById(R.id.main_tabProfile), findViewById(R.id.main_tabRanking),
                findViewById(R.id.main_tabTraining), findViewById(R.id.main_tabReport), findViewById(R.id.main_tabMessage)};
        int[] labels = {R.string.main_tab_profile, R.string.main_tab_ranking, R.string.main_tab_training,
                R.string.main_tab_report, R.string.main_tab_message};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i for the click lambda.
            final int page = i;
            tabs[i].setText(getString(labels[i]));
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(page));
        }

        // BEHAVIOR_SET_USER_VISIBLE_HINT: the fragments refresh in setUserVisibleHint.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case PROFILE:
                        return ProfileFragment.newInstance();
                    case RANKING:
                        return RankingFragment.newInstance();
                    case TRAINING:
                        return TrainingFragment.newInstance();
                    case REPORT:
                        return ReportFragment.newInstance();
                    default:
                        // MESSAGE, and any other position, gets a message page.
                        return MessageFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            // Keeps the fragment that is really shown, also one restored by the fragment manager.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Only this path fills the array; instances from getItem are never stored
                // directly.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        findViewById(R.id.main_btnSettings).setOnClickListener(v -> startActivity(new Intent(context, ActivityMainSettings.class)));
        // Share is visible only on the profile page (see showPage), so the profile fragment is the
        // one on screen when it is tapped.
        btnShare.setOnClickListener(v -> ((ProfileFragment) fragments[PROFILE]).shareUserInfo());
        // Likewise, refresh is visible only on the ranking page.
        btnRefresh.setOnClickListener(v -> ((RankingFragment) fragments[RANKING]).onClickManualUpdate());

        // The app's version name is appended to the banner URL.
        bottomAds.setWebViewUrl(Settings.bottomAdsUrl + Common.getVersionName());
        // onPageSelected does not fire for the initial page, so the first page's controls are set
        // here.
        showPage(PROFILE);

        // When Settings.websiteVersion is greater than the app's version, the Update screen opens
        // over this one.
        if (Settings.websiteVersion > Common.getVersionName())
            startActivity(new Intent(context, Update.class));
    }

    /**
     * Marks the page's tab and shows the controls that belong to the page.
     */
    private void showPage(int position) {
        for (int i = 0; i < tabs.length; i++)
            tabs[i].setEnable(i == position);
        btnShare.setVisibility(position == PROFILE ? View.VISIBLE : View.GONE);
        btnRefresh.setVisibility(position == RANKING ? View.VISIBLE : View.GONE);
        // Pages not created yet are skipped. The report and message fragments are each told
        // whether they are now the page shown.
        if (fragments[REPORT] != null)
            ((ReportFragment) fragments[REPORT]).setBottomAds(position == REPORT);
        if (fragments[MESSAGE] != null)
            ((MessageFragment) fragments[MESSAGE]).setBottomAds(position == MESSAGE);
    }

    public void showLoading(boolean show) {
        // Lets the fragments toggle the activity's wait indicator.
        showWait(show);
    }

    /**
     * The messages tab shows how many notices are new; none hides the badge.
     */
    public void setMessageBadge() {
        // A null list hides the badge. Any list shows its size, including 0 for an empty list.
        List newNotices = NoticeUtils.getNewNotice();
        if (newNotices == null) {
            txtMessageBadge.setVisibility(View.GONE);
        } else {
            txtMessageBadge.setText("" + newNotices.size());
            txtMessageBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the banner's video (an .mp4) or gif. After Settings.gifAdsTimeDuration its close button
     * comes on with the banner's coins, which closing it adds.
     */
    public void showAdsBanner(Notify banner) {
        String media = banner.getBigIcon();
        // The check ignores case, so .MP4 counts. Anything else, null included, goes to setGif.
        if (media != null && media.toLowerCase().endsWith(".mp4"))
            adsBanner.setVideo(media);
        else
            adsBanner.setGif(media);
        // The coins granted on close are the fixed amount for the banner ad mode.
        int coin = EnumManager.AdViewMode.banner.getCoin();
        // Closing hides the banner, adds the coins and refreshes the profile's coin display.
        adsBanner.btnClose.setOnClickListener(v -> {
            adsBanner.setVisibility(View.GONE);
            new PrefManager().addCoin(coin);
            ((ProfileFragment) fragments[PROFILE]).setUserCoin();
        });
        // Showing a banner again restarts the countdown rather than running two timers.
        if (bannerTimer != null)
            bannerTimer.cancel();
        // Ticks every 100 ms.
        bannerTimer = new CountDownTimer(Settings.gifAdsTimeDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress counts up. With a 10000 ms duration and 2500 ms left, it is 100 -
                // 250000 / 10000 = 75.
                adsBanner.progressBar.setProgress((int) (100 - millisUntilFinished * 100 / Settings.gifAdsTimeDuration));
            }

            @Override
            public void onFinish() {
                adsBanner.showCloseButton(coin);
            }
        }.start();
    }

    /**
     * Results of requests that a fragment started itself are dispatched by super to that fragment.
     * The fragments start most screens through getActivity(), so those results go to the fragment
     * on screen, which is the one that asked (5610 is used by both profile and ranking).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = fragments[viewPager.getCurrentItem()];
        // FragmentActivity puts a non-zero upper 16 bits in the request codes of fragments' own
        // requests, and super has already delivered those. Only codes with a zero upper part are
        // forwarded, so no fragment gets a result twice.
        if ((requestCode >> 16) == 0 && current != null)
            current.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // New notices are recounted each time the screen comes back.
        setMessageBadge();
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from reaching the banner after the activity is gone.
        if (bannerTimer != null)
            bannerTimer.cancel();
        super.onDestroy();
    }

    /**
     * A second back within Settings.timeToExit leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            finish();
        } else {
            exit = true;
            // The Handler uses the main thread's looper, so the reset runs on the UI thread.
            new Handler().postDelayed(() -> exit = false, Settings.timeToExit);
            MessageBox.Toast(context, getString(R.string.double_tap_to_exit));
        }
    }
}
