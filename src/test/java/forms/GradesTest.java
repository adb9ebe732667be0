/*
 * Drives the grade screens through Robolectric in three tests. The first follows the profile score
 * to CalculateGrade, then checks its feature rows and where its buttons lead. The second saves a
 * 700-point score and checks how GradeListActivity marks each grade against it, including after
 * the list has scrolled. The third walks CongratulationDialog's share button through the
 * permission request to a chooser intent whose image can be read. The helpers row and text read
 * rendered RecyclerView rows, and checkMark reports which drawable a row's check image came from.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.utils.ScoreUtils;

import forms.dialog.CongratulationDialog;

import models.Scores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.shadows.ShadowCopyingBitmap;

import tools.CalendarTool;

@RunWith(RobolectricTestRunner.class)
public class GradesTest {

    /**
     * Scrolls first because RecyclerView only binds holders for positions it has laid out; for an
     * unbound position findViewHolderForAdapterPosition returns null and the dereference fails the
     * test.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper lets the scroll and its layout pass run before the holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The cast assumes the id names a TextView inside the row; any other view type throws
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfilesScoreOpensTheBreakdownWhichShowsItsFixedFeaturesAndLeadsToTheGradesAndTheShare() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Cleared so that the next started activity is the one the score click launches, not
        // anything started while MainActivity was being set up.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.profile_txt_userScore).performClick();
        assertEquals(CalculateGrade.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Robolectric records the started intent but does not launch it, so the breakdown screen
        // is built here on its own.
        CalculateGrade screen = Robolectric.setupActivity(CalculateGrade.class);
        RecyclerView list = screen.findViewById(R.id.calculateGrade_recycler);
        // Six feature rows are expected; row 3 must be the Observation feature with a maximum of
        // 600 and a user value of 970.
        assertEquals(6, list.getAdapter().getItemCount());
        View observation = row(list, 3);
        assertEquals(screen.getString(R.string.Observation), text(observation, R.id.itemCalculate_txtFeatureName));
        assertEquals("600", text(observation, R.id.itemCalculate_txtMax));
        assertEquals("970", text(observation, R.id.itemCalculate_txtUserValue));
        // The divider shows on an inner row but is gone on row 5, the last of the six, so no
        // separator follows the final feature.
        assertEquals(View.VISIBLE, observation.findViewById(R.id.itemCalculate_imgDivider).getVisibility());
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.itemCalculate_imgDivider).getVisibility());

        // getNextStartedActivity consumes each recorded intent, so the second assertion sees only
        // the grade-list launch.
        screen.findViewById(R.id.calculateGrade_btnShare).performClick();
        assertEquals(CongratulationDialog.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.calculateGrade_btnGradeList).performClick();
        assertEquals(GradeListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGradeListMarksThePassedGradesAgainstTheUsersScoreAndKeepsThemAfterScrolling() {
        // A level-1 score of 700 is saved before the screen opens, so the list compares its grades
        // against it.
        Scores played = new Scores();
        played.setLevelID(1);
        played.setScore(700);
        played.setCreateDate(new CalendarTool().getIranianDate());
        ScoreUtils.saveUserScore(played);

        GradeListActivity screen = Robolectric.setupActivity(GradeListActivity.class);
        RecyclerView list = screen.findViewById(R.id.grade_recyclerList);
        // The list holds 22 grades; row 2, at 1200 points, is above anything reached and shows no
        // check at all.
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals("1200", text(row(list, 2), R.id.itemGrade_txtScore));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.itemGrade_img_checked).getVisibility());
        // 600 is below the user's 700: a double check; 800 is not yet reached: a single one
        assertEquals(R.drawable.ic_double_checked_mark, checkMark(row(list, 0)));
        assertEquals(R.drawable.ic_checked_mark, checkMark(row(list, 1)));

        // Scrolling to the last row and back makes row 0 be laid out again after the far rows were
        // bound, so its full alpha and visible check must survive rebinding.
        row(list, 21);
        View chicken = row(list, 0);
        assertEquals(1f, chicken.findViewById(R.id.itemGrade_img_layout).getAlpha(), 0);
        assertEquals(View.VISIBLE, chicken.findViewById(R.id.itemGrade_img_checked).getVisibility());
    }

    /**
     * Visibility is asserted first, so a hidden check fails here rather than returning a resource
     * id for an image nobody sees.
     */
    private static int checkMark(View row) {
        ImageView checked = row.findViewById(R.id.itemGrade_img_checked);
        assertEquals(View.VISIBLE, checked.getVisibility());
        // The drawable's shadow remembers the resource it was inflated from, which is how the test
        // tells the single check from the double one.
        return shadowOf(checked.getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(shadows = ShadowCopyingBitmap.class)
    public void theCongratulationSharesTheNewGradeOnceStorageAndCameraAreAllowed() throws Exception {
        CongratulationDialog dialog = Robolectric.setupActivity(CongratulationDialog.class);
        // The first click comes before any grant, so the dialog must request permissions, and
        // CAMERA must be among them.
        dialog.findViewById(R.id.congratulation_btnShare).performClick();
        assertTrue(Arrays.asList(shadowOf(dialog).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        // Clearing the started intents makes the chooser the next one read below.
        shadowOf(dialog).clearNextStartedActivities();

        // Both permissions are granted on the application shadow, then the result callback is
        // invoked directly with request code 1, listing only storage as granted.
        shadowOf(dialog.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        dialog.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals(dialog.getString(R.string.my_new_grade), share.getStringExtra(Intent.EXTRA_TEXT));
        // The receiving app reads the image through the stream link.
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // read returns -1 at end of stream, so a value of 0 or more proves at least one byte of
        // the image can be read.
        assertTrue(dialog.getContentResolver().openInputStream(image).read() >= 0);
        assertTrue(dialog.isFinishing());
    }
}
