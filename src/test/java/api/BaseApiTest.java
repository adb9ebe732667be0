/*
 * Robolectric tests that run BaseApi requests against a GameServerStub, started fresh before each
 * test and stopped after it. Every call goes through answer, which passes a success and a fail
 * listener, waits with UserSteps.await until one of them has run, and records the outcome; success
 * and failure then assert which listener it was. The first test builds two users, scores, coins
 * and notices, and its later answers depend on the earlier steps, so their order matters. The
 * second test checks the error texts.
 */
package api;

import static forms.UserSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import controller.utils.ScoreUtils;

import models.CoinModel;
import models.Customer;
import models.CustomerIdentityModel;
import models.CustomerModel;
import models.GameCoin;
import models.GameResultModel;
import models.GameScore;
import models.GameScoreModel;
import models.Notify;
import models.RankingUsers;
import models.Scores;
import models.SmsModel;
import models.WebUser;
import models.WebUserModel;
import models.WebUserRegisteredModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServerStub;

import tools.CalendarTool;
import tools.GameBLL;
import tools.PrefManager;

/**
 * The server API answers: each BaseApi call reaches the stand-in server and what the server worked
 * out, or its error text, reaches the caller's listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    private GameServerStub server;

    @Before
    public void startServer() throws Exception {
        server = new GameServerStub().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registrationScoresRankingCoinsAndNotices() {
        // this device's user, Ali, goes through the app's own request builders and answer readers
        PrefManager pref = new PrefManager();
        pref.setPersianLanguage(true);
        // The values stored here include the customer id c-ali and the city code 10 that later
        // assertions expect for Ali.
        pref.setRegister("c-ali", "Ali", 2, 98, "Iran", 1, "Tehran", 10, "city10", null, "phone", null, true);
        // SaveCustomer hands null to the success listener, as the assertion requires.
        assertNull(success((s, f) -> BaseApi.getInstance().SaveCustomer(GameBLL.getInstance().saveCustomerModel(), s, f)));
        WebUser aliUser = new WebUser("Ali", "ali_user", "secret123", null, null, pref.getCustomerID(), 10, 98, null, null);
        WebUserRegisteredModel ali = (WebUserRegisteredModel) success((s, f) -> BaseApi.getInstance().SaveWebUserGame(
                GameBLL.getInstance().createWebUserModel(aliUser), s, f));
        assertEquals("Ali", ali.getCustomer().getName());
        // Copies the registered answer into preferences, and the next line checks that the web
        // user id came through.
        GameBLL.getInstance().setUserRegisterModelPref(ali, null);
        assertEquals(ali.getWebUserID(), pref.getWebUserID());

        // another device's user registers by SMS with Ali's identity key as its presenter
        saveCustomer("c-sara", "Sara", 2, 20, pref.getIdentityWebUser());
        SmsModel sms = new SmsModel();
        sms.setMobileNo("09121234567");
        // The next assertion reads back, through smsCode, the leading code 4821 of this text for
        // that number.
        sms.setMessage("4821 \n code");
        success((s, f) -> BaseApi.getInstance().SendAppSms(sms, s, f));
        assertEquals("4821", server.smsCode("09121234567"));
        WebUserModel saraUser = webUserModel(new WebUser("Sara", "09121234567", "1234", "09121234567", ali.getIdentityKey(), "c-sara", 20, 98, null, null));
        // ExistMobileNo answers with the text false or true rather than a Boolean: false before
        // Sara is saved and true after.
        assertEquals("false", success((s, f) -> BaseApi.getInstance().ExistMobileNo(saraUser, s, f)));
        WebUserRegisteredModel sara = (WebUserRegisteredModel) success((s, f) -> BaseApi.getInstance().SaveWebUserGame(saraUser, s, f));
        assertEquals("true", success((s, f) -> BaseApi.getInstance().ExistMobileNo(saraUser, s, f)));
        // Sara's one score, 200 on level 1, goes to the server directly rather than through the
        // local score table.
        saveScores(sara, score(1, 200));

        // Ali's local scores are 100 on level 1 and 50 on level 2, each dated with the current
        // Persian date and time.
        assertTrue(ScoreUtils.saveUserScore(localScore(1, 100)));
        assertTrue(ScoreUtils.saveUserScore(localScore(2, 50)));
        // Uploads Ali's local scores, giving him a total of 150 against Sara's 200.
        assertNull(success((s, f) -> BaseApi.getInstance().SaveGameScore(GameBLL.getInstance().createSaveGameScoreModel(), s, f)));
        GameResultModel ranking = (GameResultModel) success((s, f) -> BaseApi.getInstance().GetGameRanking(
                GameBLL.getInstance().createRankingGameScoreModel(), s, f));
        // updateScoreList must accept the answer just received; the ScoreUtils and PrefManager
        // reads below are then checked against it.
        assertTrue(ScoreUtils.updateScoreList(ranking));
        List<RankingUsers> all = ScoreUtils.getRankingUsers(0);
        assertEquals(Arrays.asList("Sara", "Ali"), Arrays.asList(all.get(0).getName(), all.get(1).getName()));
        // List 0 orders users by total, with Sara's 200 before Ali's 150, so Ali's stored rank is
        // 2.
        assertEquals(Arrays.asList(200, 150), Arrays.asList(all.get(0).getScore(), all.get(1).getScore()));
        assertEquals(Integer.valueOf(2), pref.getUserRank());
        // same city (10) holds only Ali; same age holds both; cities rank by average
        assertEquals(Integer.valueOf(1), pref.getUserRankSameCity());
        assertEquals(Integer.valueOf(2), pref.getUserRankSameAge());
        // List 1 holds cities: city20, with Sara's 200, comes before city10, with Ali's 150.
        assertEquals(Arrays.asList("city20", "city10"), Arrays.asList(ScoreUtils.getRankingUsers(1).get(0).getCityName(),
                ScoreUtils.getRankingUsers(1).get(1).getCityName()));
        // Level 1 holds Sara's 200 and Ali's 100, giving a maximum of 200 and an average of (200 +
        // 100) / 2 = 150.
        assertEquals(Integer.valueOf(200), ScoreUtils.getInfoLevelScores(1).getMaxScore());
        assertEquals(Integer.valueOf(150), ScoreUtils.getInfoLevelScores(1).getAvgScore());
        // the invited customer is reported to its presenter once
        assertEquals("Sara", ranking.getCustomerList().get(0).getName());
        // A second ranking request for Ali, passing same age "2" and same city "10" as text, gets
        // no customers back.
        assertTrue(ranking(ali, "2", "10").getCustomerList().isEmpty());

        // Ali sends coins to Sara's identity key; Sara lists and receives them once
        Long saraId = (Long) success((s, f) -> BaseApi.getInstance().GetWebUserId(identity(sara.getIdentityKey()), s, f));
        GameCoin gift = new GameCoin();
        // Ali's web user id is held as text and parsed here for the coin.
        gift.setFromWebUserID(Long.parseLong(ali.getWebUserID()));
        gift.setToWebUserID(saraId);
        gift.setCoinCount(30);
        // SaveGameCoin answers with Boolean true.
        assertEquals(true, success((s, f) -> BaseApi.getInstance().SaveGameCoin(new CoinModel("key", gift), s, f)));
        GameCoin toSara = new GameCoin();
        toSara.setToWebUserID(saraId);
        // Only the recipient is set, so the query asks for the coins sent to Sara, and each answer
        // carries the sender's name.
        List<?> gifts = (List<?>) success((s, f) -> BaseApi.getInstance().GetGameCoin(new CoinModel("key", toSara), s, f));
        GameCoin received = (GameCoin) gifts.get(0);
        assertEquals(30, received.getCoinCount());
        assertEquals("Ali", received.getName());
        // Before Sara receives the coin, her ranking lists it as the one pending coin.
        assertEquals(1, ranking(sara, "2", "20").getGameCoinList().size());
        assertNull(success((s, f) -> BaseApi.getInstance().UpdateGameCoin(new CoinModel("key", received), s, f)));
        // Receiving the same coin a second time reaches the fail listener with this text; after
        // that, the coin no longer appears in Sara's ranking.
        assertEquals("Coin already received", failure((s, f) -> BaseApi.getInstance().UpdateGameCoin(new CoinModel("key", received), s, f)));
        assertTrue(ranking(sara, "2", "20").getGameCoinList().isEmpty());

        // notices: the next banner after the last one seen
        server.addNotice("first", "banner one", true);
        server.addNotice("plain", "not a banner", false);
        // addNotice returns the new notice's id, which is compared with the answer below.
        long third = server.addNotice("third", "banner two", true);
        CustomerIdentityModel identity = new CustomerIdentityModel();
        identity.setBanner(true);
        identity.setLastNoticeId(1);
        // With last id 1, the answer skips the plain notice, which is not a banner, and returns
        // the third one.
        Notify banner = (Notify) success((s, f) -> BaseApi.getInstance().SendNotify(identity, s, f));
        assertEquals(third, banner.getID());
        assertEquals("third", banner.getTitle());

        String date = (String) success((s, f) -> BaseApi.getInstance().GetFarsiDate(identity(null), s, f));
        // Expects a Persian date and time in the form yyyy/MM/dd HH:mm, with a year in the 1300s
        // or 1400s; the date itself serves as the failure message.
        assertTrue(date, date.matches("1[34]\\d\\d/[01]\\d/[0-3]\\d [0-2]\\d:[0-5]\\d"));
    }

    @Test
    public void errorsReachTheFailListener() {
        // Reza's customer record names no related id.
        saveCustomer("c-reza", "Reza", 3, 10, null);
        WebUserModel reza = webUserModel(new WebUser("Reza", "reza_user", "password1", null, null, "c-reza", 10, 98, null, null));
        success((s, f) -> BaseApi.getInstance().SaveWebUserGame(reza, s, f));

        WebUserModel otherPassword = webUserModel(new WebUser("X", "reza_user", "password2", null, null, "c-reza", 10, 98, null, null));
        // The same user name with a different password is refused as a duplicate.
        assertEquals("UserName Duplicated", failure((s, f) -> BaseApi.getInstance().SaveWebUserGame(otherPassword, s, f)));
        // A wrong password reaches the fail listener with the text false, while the right one
        // succeeds with Boolean true.
        assertEquals("false", failure((s, f) -> BaseApi.getInstance().ExistUserPass(otherPassword, s, f)));
        assertEquals(true, success((s, f) -> BaseApi.getInstance().ExistUserPass(reza, s, f)));
        // An identity key that no user has is refused with this text.
        assertEquals("User not found", failure((s, f) -> BaseApi.getInstance().GetWebUserId(identity("nobody"), s, f)));

        // no notice and no fail listener: nothing is called and nothing breaks
        boolean[] called = new boolean[1];
        // Sends an empty identity together with a null fail listener.
        BaseApi.getInstance().SendNotify(new CustomerIdentityModel(), new SuccessListener() {
            @Override
            public <T> void onSuccess(T value) {
                called[0] = true;
            }
        }, null);
        // Waits one second of real time before checking that the success listener never ran.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertFalse(called[0]);
    }

    private void saveCustomer(String id, String name, int ageRange, int cityCode, String relatedId) {
        Customer customer = new Customer();
        customer.setCustomerID(id);
        customer.setName(name);
        customer.setAgeRange(ageRange);
        customer.setCityCode(cityCode);
        // The city name follows the code, so for example 20 gives city20, the form the city
        // ranking assertion reads.
        customer.setCityName("city" + cityCode);
        customer.setRelatedID(relatedId);
        CustomerModel model = new CustomerModel();
        model.setKey("key");
        model.setCustomer(customer);
        assertNull(success((s, f) -> BaseApi.getInstance().SaveCustomer(model, s, f)));
    }

    private void saveScores(WebUserRegisteredModel user, GameScore... scores) {
        GameScoreModel model = new GameScoreModel();
        model.setKey("key");
        model.setWebUserID(user.getWebUserID());
        // Sent for the given user directly, without going through the local score table.
        model.setScores(Arrays.asList(scores));
        assertNull(success((s, f) -> BaseApi.getInstance().SaveGameScore(model, s, f)));
    }

    private GameResultModel ranking(WebUserRegisteredModel user, String sameAge, String sameCity) {
        // The asker is a score entry that carries only the user's web user id.
        GameScore asker = new GameScore();
        asker.setWebUserID(user.getWebUserID());
        GameScoreModel model = new GameScoreModel();
        model.setScores(Arrays.asList(asker));
        model.setSameAge(sameAge);
        model.setSameCity(sameCity);
        return (GameResultModel) success((s, f) -> BaseApi.getInstance().GetGameRanking(model, s, f));
    }

    private static GameScore score(int level, int value) {
        GameScore score = new GameScore();
        score.setLevelID(level);
        score.setScore(value);
        // Unique per level and value; for example, level 1 with score 200 gives u1-200.
        score.setUniqueID("u" + level + "-" + value);
        return score;
    }

    private static Scores localScore(int level, int value) {
        Scores score = new Scores();
        score.setLevelID(level);
        score.setScore(value);
        // Uses two separate CalendarTool instances, each set to its own creation instant.
        score.setCreateDate(new CalendarTool().getIranianDate());
        score.setCreateTime(new CalendarTool().getTime());
        return score;
    }

    private static WebUserModel webUserModel(WebUser webUser) {
        WebUserModel model = new WebUserModel();
        model.setKey("key");
        model.setWebUser(webUser);
        return model;
    }

    private static WebUserRegisteredModel identity(String identityKey) {
        WebUserRegisteredModel model = new WebUserRegisteredModel();
        model.setKey("key");
        // A null key is allowed, and GetFarsiDate is called that way.
        model.setIdentityKey(identityKey);
        return model;
    }

    /** Makes a call and returns what reached the success listener; a failure fails the test. */
    private static Object success(BiConsumer<SuccessListener, FailListener> call) {
        Object[] answer = answer(call);
        // Any error text is shown in the failure message.
        assertEquals("error: " + answer[1], Boolean.TRUE, answer[2]);
        return answer[0];
    }

    /** Makes a call and returns the text that reached the fail listener. */
    private static String failure(BiConsumer<SuccessListener, FailListener> call) {
        Object[] answer = answer(call);
        assertEquals(Boolean.FALSE, answer[2]);
        // Checks that the fail listener ran, not the success one.
        return (String) answer[1];
    }

    private static Object[] answer(BiConsumer<SuccessListener, FailListener> call) {
        // Slot 0 holds a success value, slot 1 a fail message and slot 2 which listener ran; slot
        // 2 stays null until one of them does.
        Object[] answer = new Object[3];
        call.accept(new SuccessListener() {
            @Override
            public <T> void onSuccess(T value) {
                // Both listeners must be called on the main thread.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                answer[0] = value;
                answer[2] = true;
            }
        }, message -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            answer[1] = message;
            answer[2] = false;
        });
        // Waits until either listener has run.
        await(() -> answer[2] != null);
        return answer;
    }
}
