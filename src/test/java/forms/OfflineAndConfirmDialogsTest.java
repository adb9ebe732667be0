/*
 * Exercises three small dialog activities. InternetError shows the caller's message and keeps its
 * offline state: it stays open while disconnected, returns RESULT_OK once connected, and returns
 * RESULT_CANCELED on cancel. ConfirmDialog echoes its id and type extras on OK and stores the
 * don't-show-again choice. PictureDialog answers a refused camera permission by starting a
 * ConfirmDialog titled with memory_access. UserSteps supplies the network switch and the button
 * lookup by text.
 */
package forms;

import static forms.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.gheyas.game.R;

import forms.dialog.ConfirmDialog;
import forms.dialog.PictureDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tools.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class OfflineAndConfirmDialogsTest {

    @Test
    public void internetErrorShowsTheCallersMessageAndRetriesOnlyOnceOnline() {
        Context app = RuntimeEnvironment.getApplication();
        // The network state is set before the screen is built, so the first retry runs while
        // disconnected.
        UserSteps.setNetwork(NetworkInfo.State.DISCONNECTED);
        Intent asked = new Intent(app, InternetError.class).putExtra("message", app.getString(R.string.internet_change));
        InternetError offline = Robolectric.buildActivity(InternetError.class, asked).setup().get();
        assertEquals(app.getString(R.string.internet_change),
                ((TextView) offline.findViewById(R.id.internet_error_txtMessage)).getText().toString());

        // Retrying offline only shows the not-connected toast; the screen must stay open.
        withText(offline, "Try again").performClick();
        assertEquals(app.getString(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());

        UserSteps.setNetwork(NetworkInfo.State.CONNECTED);
        withText(offline, "Try again").performClick();
        // After switching to connected, the same button sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(offline).getResultCode());
        assertTrue(offline.isFinishing());

        // Built without a message extra; only its cancel button is exercised.
        InternetError cancelled = Robolectric.buildActivity(InternetError.class).setup().get();
        withText(cancelled, app.getString(R.string.cancel)).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void confirmDialogEchoesIdAndTypeOnOkAndKeepsDontShowAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // The buttons are found by the txtOk and txtNo texts, and id and type must come back
        // unchanged in the result.
        Intent asked = new Intent(app, ConfirmDialog.class).putExtra("id", "7").putExtra("type", "gift")
                .putExtra("title", "Register").putExtra("txtOk", "Yes").putExtra("txtNo", "Later")
                .putExtra("DontShowMe", true);
        ConfirmDialog dialog = Robolectric.buildActivity(ConfirmDialog.class, asked).setup().get();
        assertEquals("Register", ((TextView) dialog.findViewById(R.id.delete_confirm_txtTitle)).getText().toString());
        // The checkbox is ticked before OK, and its effect is read afterwards through a new
        // PrefManager.
        dialog.findViewById(R.id.delete_confirm_chkDontShowMe).performClick();
        withText(dialog, "Yes").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("7", shadowOf(dialog).getResultIntent().getStringExtra("id"));
        assertEquals("gift", shadowOf(dialog).getResultIntent().getStringExtra("type"));
        assertTrue(new PrefManager().dontShowMeRegisterDialog());

        // The same intent is reused, so only the pressed button differs between the two runs.
        ConfirmDialog declined = Robolectric.buildActivity(ConfirmDialog.class, asked).setup().get();
        withText(declined, "Later").performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).getResultCode());
        assertTrue(declined.isFinishing());
    }

    @Test
    public void refusedCameraPermissionAsksWithATitledConfirmDialog() {
        PictureDialog picture = Robolectric.buildActivity(PictureDialog.class).setup().get();
        picture.findViewById(R.id.picture_dialog_camera).performClick();
        // The denial is returned with the same request code, 1, that the camera click asked with.
        assertEquals(1, shadowOf(picture).getLastRequestedPermission().requestCode);
        picture.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        // The intent PictureDialog started is built as a real ConfirmDialog so its rendered title
        // can be read.
        Intent asked = shadowOf(picture).getNextStartedActivityForResult().intent;
        ConfirmDialog dialog = Robolectric.buildActivity(ConfirmDialog.class, asked).setup().get();
        assertEquals(picture.getString(R.string.memory_access),
                ((TextView) dialog.findViewById(R.id.delete_confirm_txtTitle)).getText().toString());
    }
}
