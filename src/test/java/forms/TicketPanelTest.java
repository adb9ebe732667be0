/*
 * Robolectric tests of TicketPanel's web view. The first checks that the support page loads for
 * the stored web user, then drives the JavaScript bridge registered as "Android": the page state
 * it reports decides whether back runs a page script, hides the open image or finishes the
 * activity. The second answers the page's file picker through the WebChromeClient and checks that
 * the picked image's Uri reaches the page's callback.
 */
package forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.gheyas.game.R;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import stubs.shadows.ShadowFileChooserParams;

import tools.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class TicketPanelTest {

    @Test
    public void theSupportPageOpensForTheWebUserAndItsBridgeDrivesTheBackButton() throws Exception {
        // Stored before setup, because the very first load already carries the id 42.
        new PrefManager().setWebUserID("42");
        TicketPanel panel = Robolectric.setupActivity(TicketPanel.class);
        ShadowWebView web = shadowOf((WebView) panel.findViewById(R.id.ticket_panel_webview));
        assertEquals("https://www.support-site.example/Home/supportmobile?id=42&appcode=3", web.getLastLoadedUrl());

        // The object the activity exposed to the page's scripts under the name Android.
        TicketPanel.WebAppInterface page = (TicketPanel.WebAppInterface) web.getJavascriptInterface("Android");
        // With the emoji state reported, back loads javascript URLs on the page instead of
        // finishing: first closeEmoji, then backToMain.
        page.getState("REQ_EMOJI");
        panel.onBackPressed();
        assertEquals("javascript:closeEmoji()", web.getLastLoadedUrl());
        panel.onBackPressed();
        assertEquals("javascript:backToMain()", web.getLastLoadedUrl());
        assertFalse(panel.isFinishing());
        // The page's exit comes on the bridge's thread: back closes the open image first.
        View image = panel.findViewById(R.id.ticket_panel_show_image_linear);
        image.setVisibility(View.VISIBLE);
        // get() waits for exit to finish on the worker thread, and the looper idle then runs what
        // exit posted to the main thread.
        Executors.newSingleThreadExecutor().submit(page::exit).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertFalse(panel.isFinishing());
        // Only once the page reports REQ_MAIN does back finish the activity.
        page.getState("REQ_MAIN");
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void theFileChooserHandsThePickedImageBackToThePage() {
        TicketPanel panel = Robolectric.setupActivity(TicketPanel.class);
        WebView webView = panel.findViewById(R.id.ticket_panel_webview);
        Uri[][] picked = new Uri[1][];
        // The callback writes into a one-slot array so the lambda can hand the Uri list out; the
        // params are null, with ShadowFileChooserParams configured for this test.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> picked[0] = uris, null));

        ShadowActivity.IntentForResult chooser = shadowOf(panel).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("image/*", chooser.intent.getType());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // A RESULT_OK with the image as data must reach the callback as a one-element array.
        shadowOf(panel).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked[0]);
    }
}
