/*
 * Applies the stored language choice to an activity's resources: Persian selects the "fa" locale
 * and the IRANSans font path, and anything else selects "en" and Roboto. The font path is written
 * to the shared Settings.fontFamily. The constructor applies the change at once, so creating a
 * LangSet is enough to switch language.
 */
package tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LangSet {
    Activity context;

    public LangSet(Activity context) {
        this.context = context;
        changeLangRecognize();
    }


    public void changeLangRecognize() {
        // Only two languages are supported; the stored Persian flag alone decides between them.
        String lang = PrefManager.getInstance().getPersianLanguage() ? "fa" : "en";
        Locale locale;
        if (lang.equals("fa")) {
            locale = new Locale("fa");
            Settings.fontFamily = "fonts/iransans.ttf";
        } else {
            locale = new Locale("en");
            Settings.fontFamily = "fonts/roboto.ttf";
        }
        setLocale(locale);
    }

    /**
     * Changes the activity's configuration object in place, then pushes it through
     * updateConfiguration. Above Android N the application context's resources are updated;
     * otherwise the activity's own resources are.
     */
    private void setLocale(Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N){
            context.getApplicationContext().getResources().updateConfiguration(configuration, dm);
        } else {
            resources.updateConfiguration(configuration, dm);
        }
    }
}
