/*
 * Robolectric tests of MainActivity's tabs (profile, ranking, messages, report and training). Each
 * test opens them on a fresh activity with cleared preferences, Persian on, and GameServerStub
 * serving the API. Tests seed state through PrefManager, ScoreUtils, GiftCoinUtils, Bll and server
 * calls made as the app makes them. They then click through the tab, play the screens it starts
 * from their intents, and hand the results back. Background answers are waited for with
 * UserSteps.await, and list rows are read only after a frame has laid the list out.
 */
package forms.fragment;

import static forms.UserSteps.call;
import static levels.LevelTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import api.BaseApi;

import charting.charts.RadarChart;
import charting.data.RadarDataSet;
import charting.interfaces.datasets.IRadarDataSet;

import com.gheyas.game.R;

import controller.adapters.ReportAdapter;
import controller.utils.GiftCoinUtils;
import controller.utils.NoticeUtils;
import controller.utils.ScoreUtils;

import db.Bll;

import elements.AdsBannerView;

import forms.CalculateRadar;
import forms.FreeCoinDialog;
import forms.LevelsListActivity;
import forms.MainActivity;
import forms.RegisterSms;
import forms.UserSteps;
import forms.dialog.ChallengeComingSoon;
import forms.dialog.ConfirmDialog;
import forms.dialog.FilterDialog;
import forms.dialog.RecoveryHeartDialog;
import forms.levels.Level7_UpDown;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import levels.LevelTestSupport;

import models.GameCoin;
import models.GameScore;
import models.GameScoreModel;
import models.Notice;
import models.Scores;
import models.WebUser;
import models.WebUserRegisteredModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.GameServerStub;

import tools.CalendarTool;
import tools.Common;
import tools.Constant;
import tools.GameBLL;
import tools.PrefManager;
import tools.Settings;

/** The main screen's tabs, driven through MainActivity with the game's server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")  // a phone's screen: the ranking list gets room below the user's card
public class MainTabsTest {

    /**
     * Started fresh for each test and stopped after it.
     */
    private GameServerStub server;
    /**
     * Fetched after freshDevice, so it writes to the cleared preferences.
     */
    private PrefManager pref;

    @Before
    public void setUp() throws Exception {
        // Must run before getInstance, or the instance left from an earlier test would be
        // returned.
        UserSteps.freshDevice();
        pref = PrefManager.getInstance();
        pref.setPersianLanguage(true);
        server = new GameServerStub().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the user's profile (province 1, city 1, age range 2) and registers it as a web user on the server. */
    private String register(String customerId, String name) {
        pref.setRegister(customerId, name, 2, 101, "Iran", 1, "P1", 1, "Tabriz", null, "phone", null, true);
        // The customer is saved first; the web user then carries the same customerId.
        call((ok, fail) -> BaseApi.getInstance().SaveCustomer(GameBLL.getInstance().saveCustomerModel(), ok, fail));
        WebUser webUser = new WebUser(name, name, "secret", null, null, customerId, 1, 101, null, null);
        WebUserRegisteredModel user = (WebUserRegisteredModel) call((ok, fail) ->
                BaseApi.getInstance().SaveWebUserGame(GameBLL.getInstance().createWebUserModel(webUser), ok, fail));
        // The last registered user becomes the device's web user; earlier ones stay on the server
        // as other players.
        pref.setWebUserID(user.getWebUserID());
        return user.getWebUserID();
    }

    private static Scores score(int levelId, int score, CalendarTool date) {
        Scores scores = new Scores();
        scores.setLevelID(levelId);
        scores.setScore(score);
        scores.setCreateDate(date.getIranianDate());
        scores.setCreateTime(date.getFullTime());
        // Speed equals the level id, so levels 1 to 4 give speeds 1 to 4, and the radar detail can
        // be checked against 4.0.
        scores.setSpeed(levelId);
        scores.setMemory(1);
        return scores;
    }

    private static MainActivity openTab(int tab) {
        // A new activity on each call; the tab is clicked and the looper idled so its fragment is
        // shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        idle();
        return main;
    }

    private static IntentForResult nextForResult(Activity activity, Class<?> screen) {
        // Takes the next for-result start and checks which screen it opened.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** Hands a finished screen's result back to the main screen, as Android does. */
    private static void returnResult(MainActivity main, IntentForResult started, Activity screen) {
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** A view of a list's row, once the next frame has laid the list out. */
    private static View row(RecyclerView list, int position, int id) {
        // Idling 50 ms lets a frame pass; before that the view holder is null and this line would
        // throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void profileShowsCoinsRankScoreChartAndGiftsAndItsButtonsOpenTheirScreens() throws Exception {
        pref.setCoin(25);
        // Coins 25 and rank 3 show as stored; scores 2, 4, 6 and 8 for levels 1 to 4 add up to the
        // 20 shown below.
        pref.setUserRank(3);
        for (int level = 1; level <= 4; level++)
            ScoreUtils.saveUserScore(score(level, 2 * level, new CalendarTool()));
        GameCoin gift = new GameCoin();
        gift.setID(1);
        gift.setCoinCount(5);
        GameCoin gift2 = new GameCoin();
        gift2.setID(2);
        gift2.setCoinCount(3);
        // Two gifts are stored, so the badge reads 2, their count and not their 8 coins.
        GiftCoinUtils.updateGamCoin(Arrays.asList(gift, gift2));

        MainActivity main = openTab(R.id.main_tabProfile);
        assertEquals("25", text(main, R.id.profile_txt_userCoin));
        assertEquals("3", text(main, R.id.profile_txt_userRank));
        assertEquals("20", text(main, R.id.profile_txt_userScore));
        assertEquals("2", text(main, R.id.profile_txtBadge));
        // Levels 1-4 played: the user's shape (fill and line) over the average.
        List<IRadarDataSet> sets = ((RadarChart) main.findViewById(R.id.profile_userChart)).getData().getDataSets();
        assertEquals(3, sets.size());
        // Six entries per set, one per radar axis; the user's first value is above zero.
        assertEquals(6, ((RadarDataSet) sets.get(0)).getEntries().size());
        assertTrue(((RadarDataSet) sets.get(0)).getEntries().get(0).getValue() > 0);

        main.findViewById(R.id.profile_userChart_btnDetail).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CalculateRadar.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the Scores extra, whose speed is 4.0 for these four levels.
        assertEquals(4.0, ((Scores) detail.getSerializableExtra("Scores")).getSpeed(), 0);
        main.findViewById(R.id.profile_btnGame).performClick();
        // The game button opens the level list for result under code 504.
        assertEquals(504, nextForResult(main, LevelsListActivity.class).requestCode);
        main.findViewById(R.id.profile_btnChallenge).performClick();
        // Challenge opens the coming-soon notice with a plain start.
        assertEquals(ChallengeComingSoon.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Gifts are for web users: the user is asked to register, then registers by SMS (Persian).
        main.findViewById(R.id.profile_btn_gift).performClick();
        IntentForResult confirm = nextForResult(main, ConfirmDialog.class);
        assertEquals(2915, confirm.requestCode);
        ConfirmDialog dialog = Robolectric.buildActivity(ConfirmDialog.class, confirm.intent).setup().get();
        // OK finishes the confirm dialog with a result that the main screen receives through
        // returnResult.
        dialog.findViewById(R.id.delete_confirm_OK).performClick();
        returnResult(main, confirm, dialog);
        // With no web user stored, that answer leads to RegisterSms for result.
        assertEquals(5610, nextForResult(main, RegisterSms.class).requestCode);
    }

    @Test
    public void manualUpdateStoresTheRankingsAndAWebUserFiltersThem() throws Exception {
        // Ali is registered first and kept as the other player; registering Sara after him makes
        // her the device's user.
        String other = register("customer-ali", "Ali");
        GameScore aliScore = new GameScore();
        aliScore.setLevelID(1);
        aliScore.setScore(9);
        GameScoreModel aliScores = new GameScoreModel();
        aliScores.setKey(Common.getApiKey());
        aliScores.setWebUserID(other);
        aliScores.setScores(Arrays.asList(aliScore));
        // Ali's score of 9 on level 1 goes straight to the server.
        call((ok, fail) -> BaseApi.getInstance().SaveGameScore(aliScores, ok, fail));
        register("customer-sara", "Sara");
        // Sara's 5 on level 1 is stored on the device only.
        ScoreUtils.saveUserScore(score(1, 5, new CalendarTool()));

        MainActivity main = openTab(R.id.main_tabRanking);
        RecyclerView list = main.findViewById(R.id.ranking_recyclerView);
        // The ranking list stays hidden until an update has loaded it.
        assertEquals(View.GONE, list.getVisibility());
        main.findViewById(R.id.main_btnRefresh).performClick();
        // The refresh answer arrives on okhttp's threads, so the looper is idled until the list
        // shows.
        UserSteps.await(() -> list.getVisibility() == View.VISIBLE);
        // Two players, with Ali's 9 ahead of the user's 5, so the user's rank reads 2.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ali", ((TextView) row(list, 0, R.id.item_ranking_txtUserName)).getText().toString());
        assertEquals("2", text(main, R.id.ranking_userRank));

        // A web user filters by the same city.
        main.findViewById(R.id.ranking_btnFilter).performClick();
        IntentForResult filter = nextForResult(main, FilterDialog.class);
        FilterDialog dialog = Robolectric.buildActivity(FilterDialog.class, filter.intent).setup().get();
        dialog.findViewById(R.id.filterDialog_radioCustom).performClick();
        dialog.findViewById(R.id.filterDialog_btnSubmit).performClick();
        returnResult(main, filter, dialog);
        // Both users were stored with city 1, Tabriz, so filtering by the user's city keeps the
        // same two rows.
        assertEquals("Tabriz", text(main, R.id.ranking_txtFilter));
        assertEquals(2, list.getAdapter().getItemCount());

        // The region tab ranks the cities (Persian).
        main.findViewById(R.id.ranking_btn_filter_region).performClick();
        idle();
        // Rows now name cities; Tabriz, shared by both users, comes first.
        assertEquals("Tabriz", ((TextView) row(list, 0, R.id.item_ranking_txtUserName)).getText().toString());
    }

    @Test
    public void theRankingsBannerStopsWithItsView() throws Exception {
        MainActivity main = openTab(R.id.main_tabRanking);
        View frame = main.findViewById(R.id.tapsellFrame);
        // The banner frame shows once the ad network has answered.
        UserSteps.await(() -> frame.getVisibility() == View.VISIBLE);
        ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(4, false);  // a swipe to the messages drops the ranking's view
        idle();
        // Hidden by hand after its view was dropped; it must stay hidden through what follows.
        frame.setVisibility(View.GONE);
        // Six seconds of looper time run any delayed banner work that is still posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        for (int i = 0; i < 50; i++) {  // the ad network answers on its own thread
            Thread.sleep(20);
            idle();
        }
        // Still gone: nothing tied to the dropped view showed the banner again.
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void messagesAreListedOpenedDeletedAndMarkedReadWithTheBadgeFollowing() throws Exception {
        MainActivity main = null;
        // The first notice carries a link and is stored before any activity exists.
        for (String url : new String[]{"https://example.org/news", null}) {
            // The second notice comes in while the report tab is shown.
            if (url == null) main = openTab(R.id.main_tabReport);
            Notice notice = new Notice();
            notice.setTitle("Title " + url);
            notice.setBody("Body");
            notice.setUrl(url);
            notice.setType("Notice");
            notice.setIsNew(true);
            Bll.getInstance().insert(notice);
        }
        // The pager makes the messages tab beside the report tab: the notices stay new.
        assertEquals(2, NoticeUtils.getNewNotice().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_txtMessageBadge).getVisibility());
        assertEquals("1", text(main, R.id.main_txtMessageBadge));
        // Opening the messages tab marks the notices read and hides the badge.
        main.findViewById(R.id.main_tabMessage).performClick();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.main_txtMessageBadge).getVisibility());
        // With no new notices left, getNewNotice returns null rather than an empty list.
        assertNull(NoticeUtils.getNewNotice());
        RecyclerView list = main.findViewById(R.id.message_recyclerList);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0's notice has a link, so tapping its text starts ACTION_VIEW with that address.
        row(list, 0, R.id.notification_template_txtView).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/news", link.getDataString());
        // Row 1's notice has a null url, so its link text is hidden.
        assertEquals(View.GONE, row(list, 1, R.id.notification_template_txtView).getVisibility());

        row(list, 0, R.id.notification_template_txtDelete).performClick();
        // Deleting asks through ConfirmDialog for result under code 5211.
        IntentForResult confirm = nextForResult(main, ConfirmDialog.class);
        assertEquals(5211, confirm.requestCode);
        ConfirmDialog dialog = Robolectric.buildActivity(ConfirmDialog.class, confirm.intent).setup().get();
        dialog.findViewById(R.id.delete_confirm_OK).performClick();
        returnResult(main, confirm, dialog);
        // OK removes row 0, leaving the notice titled "Title null".
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Title null", NoticeUtils.getAllNotice().get(0).getTitle());
    }

    @Test
    public void aMessageRowReusedAfterAGiftShowsTheNoticePicture() {
        // One notice of each type, with no url or new flag set.
        for (String type : new String[]{"Gift", "Notice"}) {
            Notice notice = new Notice();
            notice.setTitle(type);
            notice.setBody("Body");
            notice.setType(type);
            Bll.getInstance().insert(notice);
        }
        RecyclerView list = openTab(R.id.main_tabMessage).findViewById(R.id.message_recyclerList);
        // The gift's position depends on the order getAllNotice returns, so it is looked up.
        int gift = "Gift".equals(NoticeUtils.getAllNotice().get(0).getTitle()) ? 0 : 1;
        // The gift row's picture; its holder is then rebound to the other notice's position, as a
        // reused row would be.
        ImageView picture = (ImageView) row(list, gift, R.id.notification_template_img);
        ((MessageFragment.ListAdapter) list.getAdapter()).onBindViewHolder(
                (MessageFragment.ListAdapter.ViewHolder) list.findContainingViewHolder(picture), 1 - gift);
        // The picture must switch to logo_notify and not keep the gift's image.
        assertEquals(R.drawable.logo_notify, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reportShowsTheDailyAndWeeklyAverageAndBest() throws Exception {
        // Level 1 scores: 1 three days ago, then 10 and 4 today.
        CalendarTool threeDaysAgo = new CalendarTool();
        threeDaysAgo.nextDay(-3);
        ScoreUtils.saveUserScore(score(1, 1, threeDaysAgo));
        ScoreUtils.saveUserScore(score(1, 10, new CalendarTool()));
        ScoreUtils.saveUserScore(score(1, 4, new CalendarTool()));

        MainActivity main = openTab(R.id.main_tabReport);
        RecyclerView list = main.findViewById(R.id.reportRecyclerList);
        // Waits for the load to set an adapter with 17 rows and for the first row to be laid out.
        UserSteps.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 17
                && list.findViewHolderForAdapterPosition(0) != null);
        // Today's average is (10 + 4) / 2 = 7 and the best is 10; the next row has no scores and
        // shows 0.
        assertEquals("7", ((TextView) row(list, 0, R.id.report_txt_coin_qty)).getText().toString());
        assertEquals("10", ((TextView) row(list, 0, R.id.report_item_txtScore)).getText().toString());
        assertEquals("0", ((TextView) row(list, 1, R.id.report_txt_coin_qty)).getText().toString());

        // Weekly takes in the older score too: (1 + 10 + 4) / 3 = 5.
        main.findViewById(R.id.report_btnWeekly).performClick();
        UserSteps.await(() -> list.findViewHolderForAdapterPosition(0) != null
                && "5".equals(((TextView) row(list, 0, R.id.report_txt_coin_qty)).getText().toString()));

        // A row tap goes through again once a second has passed.
        int[] taps = {0};
        ((ReportAdapter) list.getAdapter()).setOnItemClickListener((view, position) -> taps[0]++);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Two seconds of looper time clear the one-second guard, so the second tap counts as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2, taps[0]);
    }

    @Test
    public void aReportLoadThatEndsAfterTheScreenClosedDoesNotCrash() {
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Catches any exception thrown on a thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list;
        synchronized (Bll.class) {  // the load waits for the database until the screen is gone
            screen.get().findViewById(R.id.main_tabReport).performClick();
            idle();
            list = screen.get().findViewById(R.id.reportRecyclerList);
            // The activity is destroyed while the load is still held.
            screen.pause().stop().destroy();
        }
        try {
            // Waits until the held load either throws or sets the adapter on the destroyed screen.
            UserSteps.await(() -> crash[0] != null || list.getAdapter() != null);
        } finally {
            // The earlier handler is restored even if the wait fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The load ended without throwing.
        assertNull(crash[0]);
    }

    @Test
    public void trainingListsTheLevelsAndOpensOneInTrainingModeUnlessNoHeartsAreLeft() throws Exception {
        // No hearts left, so a start must be refused.
        pref.setUserRemainedHeart(0);
        MainActivity main = openTab(R.id.main_tabTraining);
        RecyclerView list = main.findViewById(R.id.index_gridViewTraining);
        // One row per level, 17 in all.
        assertEquals(17, list.getAdapter().getItemCount());
        row(list, 0, R.id.index_item_btnStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The refusal shows the low-heart alert and opens RecoveryHeartDialog.
        assertEquals(main.getString(R.string.your_heart_is_low_to_play_game),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(RecoveryHeartDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        pref.setUserRemainedHeart(5);
        row(list, 0, R.id.index_item_btnStart).performClick();  // the adapter lets a second start through after a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, 0, R.id.index_item_btnStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 0 opens Level7_UpDown with the training flag set.
        Intent level = shadowOf(main).getNextStartedActivity();
        assertEquals(Level7_UpDown.class.getName(), level.getComponent().getClassName());
        assertTrue(level.getBooleanExtra(Constant.isTraining, false));

        // A training round ends like any other and saves nothing.
        Activity round = LevelTestSupport.open(Level7_UpDown.class, level);
        LevelTestSupport.tap(round.findViewById(R.id.start_dialog_btn_continue));
        // Runs the level's first duration plus a 3000 ms margin, so the round has ended.
        LevelTestSupport.idle(Settings.levelTimeDuration[0] + 3000);
        assertEquals(View.VISIBLE, round.findViewById(R.id.winDialog).getVisibility());
        // No played level was recorded for the training round.
        assertTrue(ScoreUtils.getPlayedLevels().isEmpty());
    }

    @Test
    public void aBannerFromTheServerShowsAndClosingItAfterTheWaitAddsItsCoins() throws Exception {
        pref.setWebUserID("1000");
        pref.setCoin(10);
        // The stub holds one Banner notice, which is stored below as the last banner with id 1.
        server.addNotice("Banner", "a banner", true);
        MainActivity main = openTab(R.id.main_tabProfile);
        AdsBannerView banner = main.findViewById(R.id.main_adsBanner);

        // Back from the free coins screen, the profile asks the server for a banner.
        main.findViewById(R.id.profile_txt_giveHeart).performClick();
        IntentForResult freeCoin = nextForResult(main, FreeCoinDialog.class);
        // The free coins screen opens for result under 9539; backing out of it still hands a
        // result back to the main screen.
        assertEquals(9539, freeCoin.requestCode);
        FreeCoinDialog screen = Robolectric.buildActivity(FreeCoinDialog.class, freeCoin.intent).setup().get();
        screen.onBackPressed();
        returnResult(main, freeCoin, screen);
        // The banner request is answered on another thread; the banner shows once that answer
        // reaches the looper.
        UserSteps.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(1, pref.getLastBannerId());
        // Close stays disabled until gifAdsTimeDuration of looper time has passed.
        assertFalse(banner.btnClose.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Settings.gifAdsTimeDuration));
        assertTrue(banner.btnClose.isEnabled());
        banner.btnClose.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // Closing after the wait adds 2 coins: 10 becomes 12, both in preferences and on the
        // profile.
        assertEquals(12, pref.getCoin());
        assertEquals("12", text(main, R.id.profile_txt_userCoin));
    }
}
