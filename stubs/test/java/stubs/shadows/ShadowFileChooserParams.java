// Stand-in for the WebView provider's file-chooser result parsing (WebChromeClient.FileChooserParams.parseResult),
// which Robolectric lacks: it has no WebView provider and throws. A test applies it with @Config(shadows = ...).
package stubs.shadows;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebChromeClient.FileChooserParams.class)
public class ShadowFileChooserParams {

    /** The picked file of an accepted result; null when the chooser was cancelled or gave nothing. */
    @Implementation
    protected static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return null;
        return new Uri[]{data.getData()};
    }
}
