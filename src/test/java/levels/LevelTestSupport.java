/*
 * Test helpers shared by the level tests, all acting on the Robolectric main looper. open starts a
 * screen with sound recording and a paused frame clock, idle advances the clock, and tap, swipe
 * and touch send input and then advance the clock a little. The static sounds list and the opened
 * controller are reset or replaced by every open, so tests read them only for the last screen
 * opened. The other helpers read the outcome back: texts, alerts, private fields, queued tasks and
 * the share chooser, and assertRoundEnds checks a whole finished round.
 */
package levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gheyas.game.R;

import controller.utils.ScoreUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import tools.Settings;

/**
 * Plays the level screens as a user does: opens a screen, taps and swipes shown views, lets the
 * clock run, and reads the shown texts and the saved scores.
 */
public final class LevelTestSupport {

    /** The raw sounds (R.raw ids) played since the last open, in order. */
    public static final List<Integer> sounds = new ArrayList<>();
    /** The screen last opened, to take it through its later states (e.g. destroy). */
    public static ActivityController<? extends Activity> opened;

    private LevelTestSupport() {
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** Lets the placeholder sounds play (recording each) and opens the screen. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        sounds.clear();
        // Each MediaPlayer data source is a URI ending in the raw id; its last path segment is
        // parsed to an int and recorded, and the sound is given a 500 ms length and no preparation
        // delay so that it can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String uri = ReflectionHelpers.getField(source, "dataSource");
            sounds.add(Integer.parseInt(uri.substring(uri.lastIndexOf('/') + 1)));
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        ShadowChoreographer.setPaused(true); // frames take time only when the clock is let run
        // setup takes the screen through create, start and resume until it is visible; the short
        // idle afterwards lets the tasks posted during start-up run.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened = controller;
        T activity = controller.get();
        idle(100);
        return activity;
    }

    /** Lets the clock run on, in steps of 10 ms, so that tasks that post again keep their pace. */
    public static void idle(long millis) {
        // The last step is cut to what remains, so 25 ms runs as 10, 10 and 5; the final idle runs
        // whatever is due at the new time, and for 0 ms it is all that happens.
        for (long step = 0; step < millis; step += 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - step)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, which a user can give only to a shown and enabled view; a frame passes after it. */
    public static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("not enabled: " + view, view.isEnabled());
        // performClick calls the click listener directly, without touch events; the idle after it
        // lets posted work and short animations run.
        view.performClick();
        idle(20);
    }

    /** A finger moved by (dx, dy) pixels across the view. */
    public static void swipe(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // The finger goes down at (200, 400) in the view's coordinates and comes up at the shifted
        // point with no move events between, so only the start and end points reach the view; the
        // two event times are 100 ms apart although the clock does not move.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200 + dx, 400 + dy, 0));
        idle(20);
    }

    /** A finger put down on the view and lifted: a click only where the view takes one. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Unlike tap, it neither requires the view to be shown and enabled nor calls performClick,
        // so only the view's own touch handling decides what happens.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(20);
    }

    /** How many of the screen's own tasks wait on the main looper. */
    public static int waiting(Activity screen) {
        int count = 0;
        // Walks the queue's private linked list from mMessages along next; a message counts when
        // the class name of its Runnable starts with the screen's class name and a dollar sign,
        // which covers the screen's nested, anonymous and lambda classes, while messages without a
        // Runnable are never counted.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(screen.getClass().getName() + "$"))
                count++;
        return count;
    }

    /** The first child of the group that matches. */
    public static View find(ViewGroup group, Predicate<View> which) {
        // Looks only at direct children, not at deeper descendants, and fails the test rather than
        // returning null when no child matches.
        for (int i = 0; i < group.getChildCount(); i++)
            if (which.test(group.getChildAt(i)))
                return group.getChildAt(i);
        throw new AssertionError("no such child in " + group);
    }

    /** The message of the last alert shown (MessageBox.Show). */
    public static String shownMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps a share button, storage and camera being allowed, and returns what the chooser offers. */
    public static Intent share(View button) {
        Activity screen = (Activity) button.getContext();
        // Both permissions are granted first so that the tap is not held up by a permission check;
        // the intent wrapped in the chooser's EXTRA_INTENT is what gets returned.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(button);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A private field of the screen: the state a user reads off the screen. */
    public static <T> T field(Object screen, String name) {
        return ReflectionHelpers.getField(screen, name);
    }

    /** On a level's start dialog: the free 30 s choice, then start. */
    public static void startFreeRound(Activity level) {
        tap(level.findViewById(R.id.start_dialog_btn30Sec));
        tap(level.findViewById(R.id.start_dialog_btn_continue));
    }

    /**
     * Lets the free round's time run out and checks the answers, accuracy, seconds per answer and
     * score (correct - wrong, not below 0) that WinDialog and the toolbar show, the score that was
     * saved, and the sounds of the answers, the last seconds and the time-up.
     */
    public static void assertRoundEnds(Activity level, int levelId, int correct, int wrong) {
        idle(Settings.levelTimeDuration[0]);
        idle(3000); // WinDialog's time-out banner
        assertEquals(View.VISIBLE, level.findViewById(R.id.winDialog).getVisibility());
        assertEquals(correct + "", text(level, R.id.winDialog_txtCorrectAnswer));
        assertEquals(wrong + "", text(level, R.id.winDialog_txtIncorrectAnswer));
        // For example, 2 correct and 5 wrong give max(0, -3) = 0, and 7 correct and 3 wrong give
        // 4.
        int score = Math.max(0, correct - wrong);
        assertEquals(score + "", text(level, R.id.winDialog_txtUserScore));
        assertEquals(score + "", text(level, R.id.toolbarLevelScore));
        // Accuracy uses integer division, so 3 correct and 1 wrong give 300 / 4 = 75%; no answers
        // give 0% instead of a division by zero.
        assertEquals((correct + wrong == 0 ? 0 : correct * 100 / (correct + wrong)) + "%", text(level, R.id.winDialog_txtAccuracy));
        // Seconds per answer are the round length divided by the answer count, with two decimals
        // in the default locale, so 30000 ms and 4 answers give 7.50; with no answers the text is
        // a plain 0.
        assertEquals(correct + wrong == 0 ? "0" : String.format("%.2f", Settings.levelTimeDuration[0] / 1000f / (correct + wrong)),
                text(level, R.id.winDialog_txtAvgTimeToAnswer));
        assertTrue(ScoreUtils.getPlayedLevels().contains(levelId));
        assertEquals(score, ScoreUtils.getUserLastScore(levelId));
        // Each answer sound must be present exactly when that kind of answer was given, and the
        // tick and time-up sounds must be present in every round.
        assertEquals(correct > 0, sounds.contains(R.raw.se_correct));
        assertEquals(wrong > 0, sounds.contains(R.raw.se_incorrect));
        assertTrue(sounds.contains(R.raw.se_tick) && sounds.contains(R.raw.se_timeup));
    }
}
