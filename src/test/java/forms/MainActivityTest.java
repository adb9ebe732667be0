/*
 * Checks MainActivity's tabs, message badge and result routing in a single test. Two new notices
 * are stored on a reset device, and the badge must count them. A result with request code 5610
 * launches FilterDialog from the ranking tab but starts nothing from the profile tab. Each tab
 * must then show its own fragment with a created view. shownFragment picks the visible fragment by
 * its user-visible hint.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gheyas.game.R;

import db.Bll;

import forms.dialog.ConfirmDialog;
import forms.dialog.FilterDialog;
import forms.fragment.MessageFragment;
import forms.fragment.ProfileFragment;
import forms.fragment.RankingFragment;
import forms.fragment.ReportFragment;
import forms.fragment.TrainingFragment;

import models.Notice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the first fragment whose user-visible hint is set, or null when none is; a null
     * makes the caller's getClass throw.
     */
    private static Fragment shownFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment.getUserVisibleHint())
                return fragment;
        return null;
    }

    @Test
    public void tabsShowTheirFragmentsTheBadgeCountsNewNoticesAndResultsReachTheAskingFragment() throws Exception {
        // Starting from a reset device keeps the badge count limited to the two notices inserted
        // below.
        UserSteps.freshDevice();
        for (String title : new String[]{"one", "two"}) {
            Notice notice = new Notice();
            notice.setTitle(title);
            notice.setBody(title);
            notice.setType("Notice");
            // The new flag is what the badge counts.
            notice.setIsNew(true);
            Bll.getInstance().insert(notice);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btnSettings).performClick();
        assertEquals(ActivityMainSettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TextView badge = main.findViewById(R.id.main_txtMessageBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge must read 2, once for each inserted notice.
        assertEquals("2", badge.getText().toString());

        // 5610 from the ranking tab's register prompt goes on to the filter dialog ...
        main.findViewById(R.id.main_tabRanking).performClick();
        // Idling commits the tab's fragment transaction, so ranking_btnFilter exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ranking_btnFilter).performClick();
        ShadowActivity.IntentForResult confirm = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ConfirmDialog.class.getName(), confirm.intent.getComponent().getClassName());
        assertEquals(5610, confirm.requestCode);
        // Feeding RESULT_OK back for the ConfirmDialog request makes MainActivity go on to
        // FilterDialog with request code 80.
        shadowOf(main).receiveResult(confirm.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult filter = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FilterDialog.class.getName(), filter.intent.getComponent().getClassName());
        assertEquals(80, filter.requestCode);

        // ... while on the profile tab the same code only refreshes the coins.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.main_tabProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // onActivityResult is called directly with the same code; the null next intent shows the
        // profile tab launches nothing.
        main.onActivityResult(5610, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The two arrays pair each tab with its fragment by index, so a new tab needs an entry in
        // both.
        int[] tabs = {R.id.main_tabProfile, R.id.main_tabRanking, R.id.main_tabTraining, R.id.main_tabReport, R.id.main_tabMessage};
        Class<?>[] fragments = {ProfileFragment.class, RankingFragment.class, TrainingFragment.class, ReportFragment.class, MessageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shownFragment(main).getClass());
            // A non-null view proves the fragment went through view creation, not just that it was
            // added.
            assertNotNull(shownFragment(main).getView());
        }
        // The messages tab marks the notices read.
        assertEquals(View.GONE, badge.getVisibility());
    }
}
