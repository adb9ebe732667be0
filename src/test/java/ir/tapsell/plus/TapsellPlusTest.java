/*
 * Drives the TapsellPlus entry points under Robolectric and checks what reaches the caller: a
 * rewarded video requested and then shown, a native banner bound into a view, a zone set to
 * another network, a hand-built native ad bound by NativeBannerViewManager, the consent switch for
 * the Android id, and the crash report. Every test first runs initialize, and each ad test
 * requests a zone before showing it, except where the show is expected to fail. Callbacks append
 * to a list or set an array slot, and the test then waits with await on a condition over them
 * before asserting.
 */
package ir.tapsell.plus;

import static forms.UserSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gheyas.game.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import tools.EnumManager;

/**
 * The two ad jobs of the app, through TapsellPlus as FreeCoinDialog and RankingFragment call it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TapsellPlusTest {

    /** As the app does where it starts. */
    @Before
    public void initialize() {
        // Runs before each test, so every request below goes through a TapsellPlus that was
        // initialized with the key of the main AdViewMode.
        TapsellPlus.initialize(RuntimeEnvironment.getApplication(), EnumManager.AdViewMode.main.getKey());
    }

    /** The event's name, marked when it does not reach the caller on the main thread. */
    private static String onMain(String event) {
        // Because the recorded name changes off the main thread, an assertion on the list of
        // events fails when a callback arrives on another thread, not only when it is missing.
        return Looper.myLooper() == Looper.getMainLooper() ? event : event + " off the main thread";
    }

    /**
     * A callback that appends every response and every error to the given list, tagged by onMain;
     * the error message itself is not kept, only the fact that an error came.
     */
    private static AdRequestCallback recording(List<String> events) {
        return new AdRequestCallback() {
            @Override
            public void response() {
                events.add(onMain("response"));
            }

            @Override
            public void error(String message) {
                events.add(onMain("error"));
            }
        };
    }

    @Test
    public void rewardedVideoIsRequestedThenOpenedRewardedAndClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String zone = EnumManager.AdViewMode.video.getKey();
        List<String> events = new ArrayList<>();
        TapsellPlus.requestRewardedVideo(activity, zone, recording(events));
        // The show is attempted only after the request has answered, since showAd must not run
        // before the first event is in the list.
        await(() -> !events.isEmpty());

        TapsellPlus.showAd(activity, zone, new AdShowListener() {
            @Override
            public void onOpened() {
                events.add(onMain("opened"));
            }

            @Override
            public void onRewarded() {
                events.add(onMain("rewarded"));
            }

            @Override
            public void onClosed() {
                events.add(onMain("closed"));
            }

            @Override
            public void onError(String message) {
                events.add(onMain("error"));
            }
        });
        // Waits for four events, then checks their exact order; an error in either step, an extra
        // callback or a call off the main thread changes the list and fails the test.
        await(() -> events.size() >= 4);
        assertEquals(Arrays.asList("response", "opened", "rewarded", "closed"), events);
    }

    @Test
    public void rewardedVideoForAnEmptyZoneEndsInError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // An empty zone must be answered with exactly one error and no response.
        TapsellPlus.requestRewardedVideo(activity, "", recording(events));
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error"), events);
    }

    @Test
    public void nativeBannerIsBoundIntoTheFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String zone = EnumManager.AdViewMode.banner.getKey();
        String[] adId = new String[1];
        boolean[] untagged = new boolean[1];
        // Both response overloads are overridden: the id must arrive through response(String), and
        // the plain response() must stay uncalled, as the assertion below checks.
        TapsellPlus.requestNativeBanner(activity, zone, new AdRequestCallback() {
            @Override
            public void response(String id) {
                adId[0] = id;
            }

            @Override
            public void response() {
                untagged[0] = true;
            }
        });
        await(() -> adId[0] != null);
        assertFalse(adId[0].isEmpty());
        assertFalse("one response, given once", untagged[0]);

        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // The holder ties the frame to the layout to inflate; showAd then binds the banner that
        // was requested for the same zone into it.
        AdHolder holder = TapsellPlus.createAdHolder(activity, frame, R.layout.tapsell_frame_layout);
        boolean[] opened = new boolean[1];
        TapsellPlus.showAd(activity, holder, zone, new AdShowListener() {
            @Override
            public void onOpened() {
                opened[0] = true;
            }
        });
        await(() -> opened[0]);
        // After the open callback, the frame holds exactly one child, the inflated layout, and
        // both its title and call-to-action texts have been filled.
        assertEquals(1, frame.getChildCount());
        TextView title = frame.findViewById(R.id.tapsell_nativead_title);
        assertNotNull(title);
        assertFalse(title.getText().toString().isEmpty());
        assertFalse(((TextView) frame.findViewById(R.id.tapsell_nativead_cta)).getText().toString().isEmpty());
    }

    @Test
    public void anAdOfAnotherNetworkWithoutWaterfallEndsInError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks the zone as holding an AdMob rewarded video without any request for it, so showAd
        // finds another network's ad with no waterfall behind it.
        AdResponseManager.getInstance().putAdNetwork("zoneWithoutWaterfall", AdTypeEnum.REWARDED_VIDEO, AdNetworkEnum.AD_MOB);
        String[] error = new String[1];
        TapsellPlus.showAd(activity, "zoneWithoutWaterfall", new AdShowListener() {
            @Override
            public void onError(String message) {
                error[0] = message;
            }
        });
        // The test passes once onError has delivered a non-null message; a null message would
        // leave await waiting.
        await(() -> error[0] != null);
    }

    @Test
    public void adMobAdIsBoundIntoALayoutWithoutTitleOrAdViewRoot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        // Only the call-to-action id is set, so the binding must work with no title view and no ad
        // view root among the ids.
        NativeManager.NativeIds ids = new NativeManager.NativeIds();
        ids.ctaButtonId = R.id.tapsell_nativead_cta;
        ShowRequest request = new ShowRequest();
        boolean[] opened = new boolean[1];
        request.listener = new AdShowListener() {
            @Override
            public void onOpened() {
                opened[0] = true;
            }
        };
        // The layout is inflated into the frame before the stub ad is bound to it, so the binding
        // works on views that already exist.
        new NativeBannerViewManager(activity)
                .inflateView(LayoutInflater.from(activity), frame, R.layout.tapsell_frame_layout, ids)
                .showAdmobAd(request, new UnifiedNativeAd() {
                    public String getHeadline() { return "Headline"; }
                    public String getBody() { return "Body"; }
                    public String getCallToAction() { return "Install"; }
                    public Image getIcon() { return null; }
                    public Bundle getExtras() { return new Bundle(); }
                    public void recordImpression(Bundle extras) { }
                }, "zone", true);
        await(() -> opened[0]);
        assertEquals("Install", ((TextView) frame.findViewById(R.id.tapsell_nativead_cta)).getText().toString());
    }

    @Test
    public void declinedConsentTakesTheAndroidIdOutAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The id is set before init and before consent, so the id that appears once consent is
        // given comes from these secure settings.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        DataProvider.getInstance().init(app);
        GdprManager.updateConsent(app, true);
        assertEquals("device-1", DataProvider.getInstance().userInfo.androidId);
        // Withdrawing consent must clear the stored id and also set androidIdSynced back to false.
        GdprManager.updateConsent(app, false);
        assertNull(DataProvider.getInstance().userInfo.androidId);
        assertFalse(DataProvider.getInstance().androidIdSynced);
    }

    @Test
    public void crashReportMarksTheAppsFramesInAppAndAMessagelessFailureIsLogged() {
        // The exception is created here in ir.tapsell.plus, and the first frame of its report must
        // be marked inApp.
        assertTrue(CrashReportBuilder.buildExceptionModel(new RuntimeException()).stacktrace.frames.get(0).inApp);
        // RuntimeException() has a null message, so this checks only that logError accepts null
        // without throwing.
        TapsellLogger.logError(new RuntimeException().getMessage());
    }
}
