/*
 * Shows a web page as a bottom ad strip inside a WebView, keeping its container and close button
 * hidden until the page finishes loading. init inflates the layout, sets the container height from
 * the screen width, and wires the close button to hide the whole view. setWebViewUrl must then be
 * called to configure the WebView and load the page. Script on the page can call Android.getState
 * with a link, which opens that link through an external browsable activity.
 */
package elements;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.gheyas.game.R;

import tools.Common;

public class BottomAds extends FrameLayout {

    private WebView wb;
    private Context context;
    RelativeLayout btnClose, layout;

    public BottomAds(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BottomAds(Context context) {
        super(context);
        this.context = context;
        init();
    }


    private void init() {
        inflate(context, R.layout.view_bottom_ads, this);
        wb = findViewById(R.id.webview_ads);
        setVisibility(VISIBLE);
        btnClose = findViewById(R.id.view_bottom_ads_btnClose);
        layout = findViewById(R.id.webview_ads_parent);
        btnClose.setVisibility(GONE);
        layout.setVisibility(GONE);

        // The cast needs the container to sit in a FrameLayout. The height is the screen width
        // divided by 6.6, so a 1080-pixel-wide screen gives about 163.6, truncated to 163 pixels.
        FrameLayout.LayoutParams params = (LayoutParams) layout.getLayoutParams();
        float h = Common.getScreenWidth() / 6.6f;
        params.height = (int) Math.abs(h);
        layout.setLayoutParams(params);

        // Tapping close hides this whole view, not just the container. The tap does nothing while
        // wb is null.
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wb != null) {
                    setVisibility(GONE);
                }
            }
        });
    }


    public void setWebViewUrl(String url) {
        try {
            WebSettings webSettings = wb.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(false);
            wb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            // Registers WebAppInterface under the name Android, so page script reaches it as
            // Android.getState(...).
            wb.addJavascriptInterface(new WebAppInterface(), "Android");
            wb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            // Reveals the container and close button once a page finishes loading, so the strip
            // never appears while it is still empty.
            wb.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    {
                        btnClose.setVisibility(VISIBLE);
                        layout.setVisibility(VISIBLE);
                    }
                }
            });

            wb.loadUrl(url);
            wb.setVerticalScrollBarEnabled(false);
            wb.setHorizontalScrollBarEnabled(false);

        } catch (Exception e) {
            // Any exception during setup is only logged; the view is not otherwise changed.
            Log.e("Error", "ERROR IN THREAD");
        }
    }

    /**
     * Its methods run when page script calls them. getState treats its argument as a URI and
     * launches an ACTION_VIEW intent in the browsable category, with the component and selector
     * cleared. If no activity can handle it, the exception is logged and nothing opens.
     */
    public class WebAppInterface {
        @JavascriptInterface
        public void getState(String state) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(state));
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            browserIntent.setComponent(null);
            browserIntent.setSelector(null);
            try {
                context.startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                Log.e("Error", e.toString());
            }
        }
    }
}
