/*
 * Shows the support web page in a WebView and wires the page to native behaviour. The page loads
 * with the stored web user id, and the "Android" bridge lets it report a state string.
 * onBackPressed maps that string to a JavaScript call or to leaving the screen. The web client
 * routes each navigation: links containing base64 become an image in a native panel, https links
 * on the support host stay in the WebView, and the rest go to Common.openUrl. Image uploads go
 * through a picker, and onActivityResult hands the result back through whichever stored callback
 * matches the Android version.
 */
package forms;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gheyas.game.R;

import elements.MessageBox;

import java.net.URLDecoder;

import tools.BaseActivity;
import tools.Common;
import tools.PrefManager;

public class TicketPanel extends BaseActivity {
    private WebView mWebView;
    private RelativeLayout relativeLoading;
    /**
     * Set by the page through getState. Only REQ_MAIN, REQ_LOCK, REQ_CHAT and REQ_EMOJI have a
     * back action; with any other value a back press does nothing while the image panel is hidden.
     */
    private String WebViewState = "REQ_MAIN";
    private Context context;
    private LinearLayout showImagePanel;
    private ImageView showImageImageView;

    /**
     * Pending upload callbacks, held from the picker launch until onActivityResult delivers a
     * result and clears them: the single-Uri one before Lollipop, the Uri array one on Lollipop
     * and later.
     */
    private ValueCallback<Uri> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri[]> uploadMessage;
    private static final int REQUEST_SELECT_FILE = 100;
    private static final String SUPPORT_BASE_URL = "https://www.support-site.example/Home/supportmobile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_panel);
        context = this;

        PrefManager prefManager = new PrefManager();

        // UI
        mWebView = findViewById(R.id.ticket_panel_webview);
        relativeLoading = findViewById(R.id.ticket_panel_loading);
        showImageImageView = findViewById(R.id.ticket_panel_show_image_imageview);
        ImageView showImageClose = findViewById(R.id.ticket_panel_show_image_close);
        showImagePanel = findViewById(R.id.ticket_panel_show_image_linear);
        TextView showImageTitle = findViewById(R.id.ticket_panel_show_image_title);


        ///// event Clicked /////

        showImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        /// initial event and web settings ///

        relativeLoading.setVisibility(View.VISIBLE);
        // The loading overlay is shown before the request, and onPageFinished hides it again. The
        // query carries the stored web user id and a fixed appcode of 3.
        mWebView.loadUrl(SUPPORT_BASE_URL + "?id=" + prefManager.getWebUserID() + "&appcode=3");
        mWebView.addJavascriptInterface(new WebAppInterface(), "Android");

        // client handler
        mWebView.setWebViewClient(new myWebClient());

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // Direct file access stays off while content access is on, so picked images can still be
        // read through content URIs.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);

        // Mixed-content compatibility exists only from API 21. Hardware layers are used from API
        // 19 up and software rendering below that.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < 19) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }





        /// SET WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {

            // These three openFileChooser methods carry no @Override. Each stores the single-Uri
            // callback in mUploadMessage and opens an image chooser under FILECHOOSER_RESULTCODE,
            // which onActivityResult answers below Lollipop.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                           String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            // Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Any earlier pending request is answered with null first, so that page is not
                // left waiting before the new callback replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // With no picker app installed, the callback is dropped and false is returned,
                    // telling the WebView that no chooser was shown.
                    uploadMessage = null;
                    MessageBox.Toast(context, getString(R.string.Unable_open_gallery));
                    return false;
                }
                return true;
            }
        });
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On API 21 and later only REQUEST_SELECT_FILE is handled. parseResult gives null when the
        // user cancels, so the page gets null rather than a stale file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (mUploadMessage == null)
                    return;
                Uri result = null;
                // Only a successful pick with data yields a Uri; a cancel still delivers null so
                // the page's pending upload ends.
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else
                MessageBox.Toast(context, getString(R.string.error_uploading_photo));
        }
    }






    @Override
    public void onBackPressed() {
        // Back first closes an open image preview. Otherwise the page state decides: REQ_LOCK
        // calls backToChat, REQ_CHAT calls backToMain, REQ_EMOJI calls closeEmoji, and REQ_MAIN
        // leaves through onFinish.
        if (showImagePanel.getVisibility() == View.VISIBLE) {
            showImagePanel.setVisibility(View.INVISIBLE);
        }
        else {
            switch (WebViewState) {
                case "REQ_MAIN":
                    onFinish();
                    break;

                case "REQ_LOCK":
                    mWebView.loadUrl("javascript:backToChat()");
                    break;

                case "REQ_CHAT":
                    mWebView.loadUrl("javascript:backToMain()");
                    break;

                case "REQ_EMOJI":
                    mWebView.loadUrl("javascript:closeEmoji()");
                    // The state is moved locally instead of waiting for the page, so a second back
                    // press goes on to backToMain.
                    WebViewState = "REQ_CHAT";
                    break;
            }
        }
    }








    /**
     * Shows the image carried in a base64 url
     * @param data
     */
    private void loadImageFromBase64Url(String data) {
        // cast data to sender string
        String base64Image = data.replace("data:text/plain;charset=utf-8;base64,", "");
        String newStr = URLDecoder.decode(base64Image);
        byte[] ba;

        try {
            ba = Base64.decode(newStr, Base64.DEFAULT);
            // Initialize Bitmap
            Bitmap bmp = BitmapFactory.decodeByteArray(ba, 0, ba.length);
            showImageImageView.setImageBitmap(bmp);
            showImagePanel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            MessageBox.Toast(context, getString(R.string.error_to_show_file));
        }
    }







    /**
     * Compares only scheme and host, ignoring case, path and query. An https link to any path on
     * the support host returns true; an http link to the same host, or a URL with no host, returns
     * false.
     */
    private boolean isSupportUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(SUPPORT_BASE_URL);
        return "https".equalsIgnoreCase(uri.getScheme())
                && uri.getHost() != null
                && uri.getHost().equalsIgnoreCase(base.getHost());
    }

    /**
     * Methods exposed to page JavaScript as "Android"; the WebView calls them on its own
     * background thread, not the UI thread.
     */
    public class WebAppInterface {

        /**
         * Receives the current page state from the web page
         *
         * @param state page state
         */
        @JavascriptInterface
        public void getState(String state) {
            WebViewState = state;
        }

        @JavascriptInterface
        public void exit() {
            // Forcing REQ_MAIN makes onBackPressed call onFinish, unless the image panel is open.
            // The bridge calls this on its own thread, so back runs on the UI thread.
            WebViewState = "REQ_MAIN";
            runOnUiThread(() -> onBackPressed());
        }
    }

    /**
     * Every branch returns true, so the WebView never navigates on its own. The base64 test comes
     * first and matches the substring anywhere, so even a support-host URL containing base64 is
     * treated as an image.
     */
    public class myWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("base64")) {
                loadImageFromBase64Url(url);

                return true;
            }
            else if (isSupportUrl(url)) {
                view.loadUrl(url);
                return true;
            }
            else {
                Common.openUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the overlay after every finished page; in this code only onCreate makes it
            // visible again.
            relativeLoading.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

    }
}
