/*
 * Shared steps for the screen tests, all working on Robolectric's main looper. The helpers find
 * views by their text in the decor view tree. They poll a condition while idling the looper, so
 * answers from background threads get delivered. They play a child screen, such as the country
 * list or the age dialog, from the intent the caller started and return its result. They change
 * the shadowed network state with a broadcast. freshDevice must run before a test first uses
 * PrefManager.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import api.FailListener;
import api.SuccessListener;

import com.gheyas.game.R;

import forms.dialog.AgeRangeDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import tools.PrefManager;

/**
 * What a user does on a screen in these tests: find a control by its text, and wait while the app
 * talks to the server (answers come on okhttp's threads and reach the main looper), or talk to the
 * server as the app or another device does.
 */
public final class UserSteps {

    private UserSteps() {
    }

    /** A new device: no saved preferences, and no PrefManager (its singleton outlives Robolectric's application between tests). */
    public static void freshDevice() throws Exception {
        // commit() writes at once, so the "androidhive-settings" file is empty before anything
        // reads it again.
        RuntimeEnvironment.getApplication().getSharedPreferences("androidhive-settings", 0).edit().clear().commit();
        // The field is static, so it is cleared with a null target.
        Field instance = PrefManager.class.getDeclaredField("_prefManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The shown view whose text is the given one. */
    static View withText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view reads " + text, view);
        return view;
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly; the search is depth-first in child order, and the first
        // match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when no view in the tree reads the text; withText turns that into a failed
        // assertion.
        return null;
    }

    /** Runs the main looper until done holds, for up to ten seconds (answers come on okhttp's or the ad SDK's threads). */
    public static void await(BooleanSupplier done) {
        // A wall-clock deadline of 10000 ms; the loop ends early as soon as done holds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives okhttp's and other threads time to post their answers between
                // idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition met on the last pass still passes.
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** A server call made as the app makes it, waited for; its answer (an error fails the test). */
    public static Object call(BiConsumer<SuccessListener, FailListener> request) {
        // Slot 0 holds the value and slot 1 holds "ok" or the failure message; only slot 1 is
        // waited on, so a null value still counts as an answer.
        Object[] answer = new Object[2];
        request.accept(new SuccessListener() {
            @Override
            public <T> void onSuccess(T value) {
                answer[0] = value;
                answer[1] = "ok";
            }
        }, message -> answer[1] = message);
        await(() -> answer[1] != null);
        assertEquals("ok", answer[1]);
        return answer[0];
    }

    /** Searches the country list that the screen opened, taps the country and hands its answer back. */
    static void pickCountry(Activity screen, String search, String country) {
        // Takes the screen's next for-result start, so each pick must follow the click that opened
        // its list.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        CountryRecyclerActivity list = Robolectric.buildActivity(CountryRecyclerActivity.class, asked.intent).setup().get();
        list.findViewById(R.id.provinceAvtivity_btnSearch).performClick();
        ((EditText) list.findViewById(R.id.provinceAvtivity_searchBar)).setText(search);
        // Waits for the filtered list to show the country before tapping it.
        await(() -> find(list.getWindow().getDecorView(), country) != null);
        withText(list, country).performClick();
        answer(screen, asked, list);
    }

    /** Taps the age range in the dialog that the screen opened and hands its answer back. */
    static void pickAgeRange(Activity screen, int ageRange) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        AgeRangeDialog dialog = Robolectric.buildActivity(AgeRangeDialog.class, asked.intent).setup().get();
        withText(dialog, dialog.getString(ageRange)).performClick();
        answer(screen, asked, dialog);
    }

    /** The screen gets what the finished one set as its result. */
    static void answer(Activity screen, ShadowActivity.IntentForResult asked, Activity finished) {
        // The tap must have finished the picked screen, or no result was set.
        assertTrue(finished.isFinishing());
        Intent result = shadowOf(finished).getResultIntent();
        // The original request intent goes back with the result, so the screen sees its own
        // request code.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(finished).getResultCode(), result);
    }

    /** The device's network goes up or down, as BaseApplication hears it. */
    public static void setNetwork(NetworkInfo.State state) {
        Context app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network in the given state becomes the active one.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        // The broadcast and the idle let receivers of connectivity changes hear the new state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
