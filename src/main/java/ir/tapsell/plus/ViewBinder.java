/*
 * Fills ad views through static helpers: setText writes text into a view cast to TextView, and
 * loadImage fetches a URL into an ImageView with Glide if its class is present, else with Picasso,
 * else not at all. Null views and null or empty URLs are skipped, and loadImageLegacy only
 * delegates to loadImage.
 */
package ir.tapsell.plus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

public class ViewBinder {
    public static void setText(View textView, String text) {
        if (textView == null)
            return;
        // A null text becomes an empty string, so the view is cleared rather than keeping older
        // text.
        if (text == null)
            text = "";
        ((TextView) textView).setText(text);
    }

    private static void loadWithPicasso(ImageView imageView, String url) {
        Picasso.get().load(url).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        if (imageView == null || url == null || url.isEmpty())
            return;
        // The library is chosen at run time by whether its class is present; Glide wins when both
        // are.
        if (SdkUtils.classExists("com.bumptech.glide.Glide")) {
            loadWithGlide(imageView, url);
        } else if (SdkUtils.classExists("com.squareup.picasso.Picasso")) {
            loadWithPicasso(imageView, url);
        }
    }

    /**
     * Use {@link #loadImage(ImageView, String)} instead.
     */
    @Deprecated
    public static void loadImageLegacy(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    private static void loadWithGlide(ImageView imageView, String url) {
        // Glide is bound to the application context, not the view's, and
        // DiskCacheStrategy.RESOURCE keeps only the decoded image in the disk cache, not the
        // source data.
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }
}
