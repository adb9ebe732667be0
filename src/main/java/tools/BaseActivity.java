/*
 * Base for the app's activities: it forces the UI locale to Persian or English from a stored
 * preference before resources load, wraps the context for ViewPump, and offers a full-screen
 * loading overlay. attachBaseContext runs before onCreate, so the locale change lands in the
 * context the activity is built on. onCreate then sets the shared context field and a fullscreen
 * window with fade transitions.
 */
package tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.content.pm.ActivityInfo;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.gheyas.game.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    public Context context;
    private RelativeLayout relativeLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied first and the result is then wrapped by ViewPump, so the wrapper
        // sees the localized resources.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(updateBaseContextLocale(newBase)));
    }

    private Context updateBaseContextLocale(Context context) {
        String language = PrefManager.getInstance().getPersianLanguage() ? "fa" : "en";
        Locale newLocale = new Locale(language);
        // Locale.setDefault changes the JVM-wide default, so formatting elsewhere in the process
        // follows the chosen language too.
        Locale.setDefault(newLocale);

        // API 24 and later get a new configuration context, while older levels change the existing
        // resources in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResourcesLocale(context, newLocale);
        } else {
            return updateResourcesLocaleLegacy(context, newLocale);
        }
    }

    /**
     * Showing adds one overlay, a tinted full-screen layer with a looping Lottie spinner centred
     * at toolbar-icon size, and repeated show calls while it exists do nothing. Hiding removes it
     * from its parent and clears the field, so the next show builds a fresh one.
     */
    public void showWait(boolean show) {
        if (show) {
            if (relativeLayout == null) {
                relativeLayout = new RelativeLayout(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams proLayoutParams = new RelativeLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.toolbar_icon),
                        (int) getResources().getDimension(R.dimen.toolbar_icon));
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.wait_transparent));
                relativeLayout.setGravity(Gravity.CENTER);
                LottieAnimationView lotAnim = new LottieAnimationView(this);
                lotAnim.setAnimation("lottie/loading.json");
                lotAnim.setRepeatCount(LottieDrawable.INFINITE);
                lotAnim.setSpeed(1f);
                lotAnim.playAnimation();

                relativeLayout.addView(lotAnim, proLayoutParams);
                addContentView(relativeLayout, layoutParams);
                // The overlay is clickable so it consumes touches and the controls beneath cannot
                // be pressed while waiting.
                relativeLayout.setClickable(true);
            }
        } else {
            if (relativeLayout != null) {
                ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                relativeLayout = null;
            }
        }
    }

    private Context updateResourcesLocale(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    // Legacy method to support API levels below 24
    @SuppressWarnings("deprecation")
    private Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses read context as this activity.
        context = this;
        new LangSet(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Finishes with the same fade pair used on entry.
     */
    public void onFinish() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
