/*
 * Each test starts from freshDevice, a new GameServerStub and the online flag set to true, and
 * stops the server afterwards. Server-side records are created and queried through BaseApi calls
 * wrapped in UserSteps.call, which passes success and failure callbacks and hands back the value
 * the call returns. Screens get their answers asynchronously, so checks wait with await or
 * awaitToast instead of reading state at once. PrefManager is the state shared between the test
 * and the screens: coin balance, web user ID, identity key, and the last video and wheel times.
 */
package forms;

import static forms.UserSteps.await;
import static forms.UserSteps.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.BaseApi;

import com.gheyas.game.R;

import controller.utils.GiftCoinUtils;

import forms.dialog.LuckyWheelActivity;

import java.time.Duration;

import models.CoinModel;
import models.Customer;
import models.CustomerModel;
import models.GameCoin;
import models.WebUser;
import models.WebUserModel;
import models.WebUserRegisteredModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServerStub;

import tools.BaseApplication;
import tools.CalendarTool;
import tools.EnumManager;
import tools.PrefManager;

/**
 * The coin jobs, driven through their screens with the server stand-in on loopback and the ad
 * stand-in: free coins, the lucky wheel, gifting coins and receiving them.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    private GameServerStub server;
    private PrefManager pref;

    @Before
    public void start() throws Exception {
        UserSteps.freshDevice();
        server = new GameServerStub().start();
        pref = new PrefManager();
        // The flag is static, so it is set back to true here in case an earlier test left it
        // false.
        BaseApplication.isNetworkConnected = true;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls until the latest toast has exactly this text, then resets the toast record so a later
     * wait can't match the same old toast.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void freeCoinsByInviteVideoOnceAnHourAndWheelOnceADay() throws Exception {
        // The hourly-limit toast checked below is the Persian text, which relies on this setting.
        pref.setPersianLanguage(true); // the app's screens then make Persian the default locale
        pref.setWebUserID("1000");
        pref.setIdentityWebUser("GH1000");
        FreeCoinDialog screen = Robolectric.buildActivity(FreeCoinDialog.class).setup().get();
        screen.findViewById(R.id.freeCoin_btnInviteFriends).performClick();
        // Inviting shares through a chooser, and the identity key is expected as the text's last
        // line.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nGH1000"));
        // Clears the queue of started activities so the chooser isn't taken for the next screen's
        // intents.
        shadowOf(screen).clearNextStartedActivities();

        screen = Robolectric.buildActivity(FreeCoinDialog.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        View loading = screen.findViewById(R.id.freeCoin_loadingView);
        // offline: the wheel's tap hides its loading view again, and the error screen's OK retries the video
        BaseApplication.isNetworkConnected = false;
        screen.findViewById(R.id.freeCoin_btnLuckyWheel).performClick();
        // Discards the activity started by the offline wheel tap, so the intent read next belongs
        // to the video tap.
        shadow.getNextStartedActivityForResult();
        assertEquals(View.GONE, loading.getVisibility());
        screen.findViewById(R.id.freeCoin_btnMovieAds).performClick();
        ShadowActivity.IntentForResult internetError = shadow.getNextStartedActivityForResult();
        assertEquals(InternetError.class.getName(), internetError.intent.getComponent().getClassName());
        BaseApplication.isNetworkConnected = true;
        // Returning OK from InternetError retries the video, which credits the video reward once
        // it has finished.
        shadow.receiveResult(internetError.intent, Activity.RESULT_OK, null);
        await(() -> pref.getCoin() == EnumManager.AdViewMode.video.getCoin());
        screen.findViewById(R.id.freeCoin_btnMovieAds).performClick();
        // A second video in the same hour is refused with a toast instead of being played.
        awaitToast("در هر ساعت تنها یک ویدیو قابل مشاهده است");
        // a video seen yesterday at this hour does not hold today's back
        CalendarTool yesterday = new CalendarTool();
        yesterday.nextDay(-1);
        // The seen-video time is stored as the Iranian date, a space and the time; moving it back
        // one day lifts the hourly limit.
        pref.setSeenVideoTime(yesterday.getIranianDate() + " " + yesterday.getTime());
        screen.findViewById(R.id.freeCoin_btnMovieAds).performClick();
        // The balance now holds two video rewards.
        await(() -> pref.getCoin() == 2 * EnumManager.AdViewMode.video.getCoin());

        screen.findViewById(R.id.freeCoin_btnLuckyWheel).performClick();
        // The wheel screen may be started only after a server round trip, so the test waits for
        // its intent before popping it.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult wheel = shadow.getNextStartedActivityForResult();
        assertEquals(LuckyWheelActivity.class.getName(), wheel.intent.getComponent().getClassName());
        // Today is stored as the wheel day before the OK result comes back, standing in for a spin
        // done on the wheel screen.
        pref.setLastDayToLuckyWheel(new CalendarTool().getIranianDate());
        shadow.receiveResult(wheel.intent, Activity.RESULT_OK, null);
        screen.findViewById(R.id.freeCoin_btnLuckyWheel).performClick();
        awaitToast(screen.getString(R.string.you_receive_coin_from_lucky_wheel_today));
        // With today stored, the wheel button only shows a toast and starts no screen.
        assertNull(shadow.getNextStartedActivityForResult());

        // the video's date request fails: the loading view goes and a message says so
        System.setProperty(BaseApi.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        screen.findViewById(R.id.freeCoin_btnMovieAds).performClick();
        await(() -> loading.getVisibility() == View.GONE && ShadowAlertDialog.getLatestAlertDialog() != null);

        screen.findViewById(R.id.toolbar_back).performClick();
        // Back from the free-coin screen hands RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void theWheelAddsTheSlotsCoinsOnceADayAndBackReturnsOk() throws Exception {
        LuckyWheelActivity wheel = Robolectric.buildActivity(LuckyWheelActivity.class).setup().get();
        wheel.findViewById(R.id.luckyWheel_btnRotate).performClick();
        // The wheel animates on the paused main looper; ten seconds of looper time lets the spin
        // finish and the reward be added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int won = Integer.parseInt(((TextView) wheel.findViewById(R.id.luckyWheel_txtCoinQty)).getText().toString());
        // The coins won are read from the screen, must be between 1 and 10, and must equal the new
        // balance.
        assertTrue(won >= 1 && won <= 10);
        assertEquals(won, pref.getCoin());

        // A second wheel screen on the same day, built from the subclass so the result it hands
        // its caller can be read.
        WheelSeenFinishing again = Robolectric.buildActivity(WheelSeenFinishing.class).setup().get();
        again.findViewById(R.id.luckyWheel_btnRotate).performClick();
        // The spin is refused with the lucky_arrow_limit toast, and after idling the balance still
        // holds only the first win.
        assertEquals(again.getString(R.string.lucky_arrow_limit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(won, pref.getCoin());
        again.findViewById(R.id.toolbar_back).performClick();
        assertEquals(Integer.valueOf(Activity.RESULT_OK), again.resultWhenFinished);
    }

    /** The wheel screen, noting the result it holds when it first finishes (the one its caller gets). */
    public static class WheelSeenFinishing extends LuckyWheelActivity {
        /**
         * Stays null until the first finish, so later finish calls can't overwrite the result
         * recorded then.
         */
        Integer resultWhenFinished;

        @Override
        public void finish() {
            // The result code is read before super.finish runs, while it is still the one the
            // caller will get.
            if (resultWhenFinished == null) resultWhenFinished = shadowOf(this).getResultCode();
            super.finish();
        }
    }

    @Test
    public void giftingSendsTheChosenAmountToTheFriendsCode() throws Exception {
        // The signed-in user and the friend both exist on the server, but only "me" is stored on
        // this device.
        signIn("me");
        WebUserRegisteredModel friend = register("friend");
        // With a balance of 100, the third amount chosen below leaves 70, so that amount is 30.
        pref.setCoin(100);
        GiftingActivity screen = Robolectric.buildActivity(GiftingActivity.class).setup().get();
        UserSteps.withText(screen, screen.getString(R.string.gift_coins)); // the title
        TextView send = screen.findViewById(R.id.activity_gifting_send);
        assertEquals(screen.getString(R.string.send), send.getText().toString());
        EditText code = screen.findViewById(R.id.activity_gifting_reference_code);
        RecyclerView amounts = screen.findViewById(R.id.activity_gifting_recycler);
        code.setText(friend.getIdentityKey());
        // The code is filled in but no amount has been chosen yet, so send only asks for the
        // number of coins.
        send.performClick();
        awaitToast(screen.getString(R.string.Specifyـnumberـcoins));

        amounts.getChildAt(2).performClick();
        code.setText("GH-nobody");
        send.performClick();
        // An unknown code is refused with the server's "User not found" message.
        awaitToast("User not found");
        // offline, the error screen's OK taps send again, so the own code is still refused
        code.setText(pref.getIdentityWebUser());
        BaseApplication.isNetworkConnected = false;
        send.performClick();
        // The network comes back before the result is delivered, so the retried send runs online.
        BaseApplication.isNetworkConnected = true;
        // Pops the InternetError intent and answers it with OK, which makes the screen tap send
        // again with the user's own code.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        awaitToast(screen.getString(R.string.not_submit_your_code));
        code.setText(friend.getIdentityKey());
        send.performClick();
        // The balance drops to 100 - 30 = 70 only after the server has taken the gift, so the test
        // waits for it.
        await(() -> pref.getCoin() == 70);
        assertEquals("70", ((TextView) screen.findViewById(R.id.activity_gifting_coin_count)).getText().toString());
        assertEquals(1, coinsTo(friend).length);
        // The server holds exactly one coin record addressed to the friend, for 30 coins.
        assertEquals(30, coinsTo(friend)[0].getCoinCount());
    }

    @Test
    public void aClaimedGiftReachesTheBalanceAndLeavesTheList() throws Exception {
        WebUserRegisteredModel friend = register("friend"), me = signIn("me");
        GameCoin gift = new GameCoin();
        gift.setFromWebUserID(Long.parseLong(friend.getWebUserID()));
        gift.setToWebUserID(Long.parseLong(me.getWebUserID()));
        gift.setCoinCount(30);
        // The gift is saved straight on the server, as if it had been sent from the friend's
        // device.
        call((s, f) -> BaseApi.getInstance().SaveGameCoin(new CoinModel("key", gift), s, f));
        // Starting from 5, claiming the 30-coin gift should give 35.
        pref.setCoin(5);

        GiftedActivity screen = Robolectric.buildActivity(GiftedActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.activity_gifted_recycler);
        // The gift list is loaded from the server asynchronously, so the test waits until its one
        // row is shown.
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.view_gifted_getting).performClick();
        await(() -> pref.getCoin() == 35);
        assertEquals("35", ((TextView) screen.findViewById(R.id.activity_gifted_coin_count)).getText().toString());
        // After the claim the empty-list view shows, the local gift store is empty, and the server
        // has nothing left addressed to this user.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_gifted_noGift_exist).getVisibility());
        assertTrue(GiftCoinUtils.getGameCoinList().isEmpty());
        assertEquals(0, coinsTo(me).length);
    }

    /** A web user registered on the server from another device. */
    private WebUserRegisteredModel register(String name) {
        // Registration takes two server calls: first the customer, then a web user linked to it by
        // the customer ID "c-" plus the name.
        Customer customer = new Customer();
        customer.setCustomerID("c-" + name);
        customer.setName(name);
        CustomerModel customerModel = new CustomerModel();
        customerModel.setCustomer(customer);
        call((s, f) -> BaseApi.getInstance().SaveCustomer(customerModel, s, f));
        WebUserModel webUser = new WebUserModel();
        webUser.setWebUser(new WebUser(name, name, "secret", null, null, "c-" + name, 10, 98, null, null));
        // The value handed back by the save call is cast to WebUserRegisteredModel, which supplies
        // the server-assigned web user ID and identity key.
        return (WebUserRegisteredModel) call((s, f) -> BaseApi.getInstance().SaveWebUserGame(webUser, s, f));
    }

    /** A web user registered on the server and on this device. */
    private WebUserRegisteredModel signIn(String name) {
        WebUserRegisteredModel user = register(name);
        // Storing the server's web user ID and identity key makes the screens act as this user.
        pref.setWebUserID(user.getWebUserID());
        pref.setIdentityWebUser(user.getIdentityKey());
        return user;
    }

    private GameCoin[] coinsTo(WebUserRegisteredModel user) {
        GameCoin to = new GameCoin();
        to.setToWebUserID(Long.parseLong(user.getWebUserID()));
        // The query sets only the receiver's ID; the returned list is copied into a GameCoin array
        // so the tests can read its length and elements.
        return ((java.util.List<?>) call((s, f) -> BaseApi.getInstance().GetGameCoin(new CoinModel("key", to), s, f))).toArray(new GameCoin[0]);
    }
}
