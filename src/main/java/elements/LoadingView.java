/*
 * A loading overlay that starts hidden and, when shown, plays a looping Lottie animation loaded
 * from an asset path.
 */
package elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.gheyas.game.R;

public class LoadingView extends RelativeLayout {
    private Context context;
    private LottieAnimationView rotateLoading;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.loading_view, this);
        rotateLoading = findViewById(R.id.loadingView_progress);
        // Hidden until show(true) is called.
        this.setVisibility(View.GONE);
    }

    /**
     * show(true) reloads the asset and restarts playback on every call; show(false) hides the view
     * and clears its view animation.
     */
    public void show(boolean visible) {
        if (visible) {
            this.setVisibility(View.VISIBLE);
            rotateLoading.setAnimation("lottie/loading.json");
            // INFINITE makes the animation repeat with no end.
            rotateLoading.setRepeatCount(LottieDrawable.INFINITE);
            rotateLoading.setSpeed(1);
            rotateLoading.playAnimation();
        } else {
            this.setVisibility(View.GONE);
            rotateLoading.clearAnimation();
        }
    }
}
