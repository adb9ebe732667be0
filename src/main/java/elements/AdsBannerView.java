/*
 * Shows an ad banner that plays either a video or a GIF/image in an inflated layout, with a
 * progress area while the ad runs and a close button with a coin reward afterward. initViews
 * inflates the layout and caches the child views. setVideo and setGif each call updateViews to
 * reset the banner to its running state, show their own media view and hide the other one.
 * showCloseButton ends the ad: it enables the close button, shows the coin amount and drops the
 * cached media references, so a later setVideo or setGif looks its view up again by id before
 * playing.
 */
package elements;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gheyas.game.R;

public class AdsBannerView extends FrameLayout {

    public FullScreenVideoView videoView;
    public ImageView gifImageView;
    public RelativeLayout btnClose;
    public CircleProgressBar progressBar;
    public RelativeLayout layoutProgress, layoutButton;
    private TextView txtCoin;
    private Context context;

    public AdsBannerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    /**
     * Plays the video at url. If showCloseButton cleared the view reference, the view is found
     * again by id and the method calls itself once more with the same url.
     */
    public void setVideo(String url) {
        if (videoView != null) {
            updateViews();
            videoView.setVisibility(View.VISIBLE);
            if (gifImageView != null)
                gifImageView.setVisibility(View.GONE);
            Uri uri = Uri.parse(url);
            // Returning false tells VideoView that this listener did not handle the error.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(false);
                }
            });
            // Setting the URI and starting playback are wrapped separately, so a failure in one is
            // logged and the other still runs.
            try {
                videoView.setVideoURI(uri);

            } catch (Exception ex) {
                Log.e("videoView", ex.getMessage());
            }
            try {
                videoView.start();
            } catch (Exception ex) {
                Log.e("videoView", ex.getMessage());
            }
        } else {
            videoView = findViewById(R.id.ads_banner_videoView);
            setVideo(url);
        }
    }

    /**
     * Puts the banner in its running state: the banner is visible, the coin label and close-button
     * area are hidden, the progress area is shown, and the close button stays disabled until
     * showCloseButton enables it.
     */
    public void updateViews(){
        setVisibility(VISIBLE);
        txtCoin.setVisibility(GONE);
        layoutButton.setVisibility(GONE);
        layoutProgress.setVisibility(VISIBLE);
        btnClose.setEnabled(false);
    }

    public void setGif(String url) {
        if (gifImageView != null) {
            updateViews();
            gifImageView.setVisibility(View.VISIBLE);
            if (videoView != null)
                videoView.setVisibility(View.GONE);
            // Glide loads the url into the image view, and DiskCacheStrategy.ALL caches both the
            // source and the transformed resource on disk.
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(gifImageView);
        } else {
            gifImageView = findViewById(R.id.ads_banner_gifImageView);
            setGif(url);
        }
    }

    private void initViews() {
        inflate(context, R.layout.ads_banner_layout, this);
        videoView = findViewById(R.id.ads_banner_videoView);
        gifImageView = findViewById(R.id.ads_banner_gifImageView);
        btnClose = findViewById(R.id.ads_banner_btnClose);
        progressBar = findViewById(R.id.ads_banner_progressbar);
        layoutProgress = findViewById(R.id.ads_banner_progressbar_layout);
        layoutButton = findViewById(R.id.ads_banner_btnClose_layout);
        txtCoin = findViewById(R.id.ads_banner_txtCoin);


        // Starts in the running state, like updateViews, except that the banner's own visibility
        // and the close button's enabled flag stay as the layout defines them.
        txtCoin.setVisibility(GONE);
        layoutButton.setVisibility(GONE);
        layoutProgress.setVisibility(VISIBLE);
    }

    /**
     * Clearing both media references makes the next setVideo or setGif re-find its view by id. The
     * other reference stays null, so that call does not change the other view's visibility. For
     * example, coinValue 20 shows "+20".
     */
    public void showCloseButton(int coinValue) {
        if (videoView != null)
            videoView = null;
        if (gifImageView != null)
            gifImageView = null;
        btnClose.setEnabled(true);
        txtCoin.setText("+" + coinValue);
        txtCoin.setVisibility(VISIBLE);
        layoutProgress.setVisibility(GONE);
        layoutButton.setVisibility(VISIBLE);
    }
}
