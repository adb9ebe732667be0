/*
 * Lets the user pick English or Persian on first launch, or skips straight to the Splash screen
 * once a choice is stored. checkFirstInstall is the single gate: it runs in onCreate and again
 * after OK, and forwards only when the first-install flag is false. The two language buttons only
 * restyle the screen and set isPersian. English is preselected by a simulated click, and OK saves
 * the flag and the choice before re-running the gate.
 */
package forms;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.gheyas.game.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import tools.BaseActivity;
import tools.LangSet;
import tools.PrefManager;
import tools.Settings;

public class SplashLanguage extends BaseActivity {

    TextView btnStartEnglish, btnStartPersian;
    Button btnStartLangOk;
    TextView txtChooseLang;
    PrefManager prefManager = PrefManager.getInstance();
    /**
     * Stays null until a language button runs; the performClick at the end of onCreate sets it to
     * false before the user can press OK.
     */
    private Boolean isPersian = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_language);

        // Runs right after setContentView, so a forwarded launch still finds its views; finish()
        // does not return from onCreate, so the rest of this method keeps running.
        checkFirstInstall();

        // UI
        btnStartLangOk = findViewById(R.id.btnStartLangOk);
        btnStartEnglish = findViewById(R.id.btnStartEnglish);
        btnStartPersian = findViewById(R.id.btnStartPersian);
        txtChooseLang = findViewById(R.id.txt_choose_language);


        // event Clicked
        btnStartEnglish.setOnClickListener(v -> startEnglishBtn());
        btnStartPersian.setOnClickListener(v -> startPersianBtn());
        btnStartLangOk.setOnClickListener(v -> langOkBtn());


        //  perform for default language
        btnStartEnglish.performClick();
    }

    /**
     * once the language has been chosen, apply it and move on to the splash screen
     */
    private void checkFirstInstall() {
        // The flag reads true until langOkBtn stores false, so a fresh install stays on this
        // screen.
        if (!prefManager.getFirstInstall()) {
            // Language and font setup run before Splash is started, so the next screen is created
            // with them already applied.
            new LangSet(this);
            pumpLang();
            Intent intent = new Intent(SplashLanguage.this, Splash.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            finish();
        }
    }


    /**
     * set the default font for calligraphy
     */
    private void pumpLang() {
        // ViewPump.init is process-wide: views inflated after it get Settings.fontFamily as the
        // default font, and a per-view font can still be set through the fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath(Settings.fontFamily)
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build());
    }


    /**
     * change lang to Persian Events
     */
    private void startPersianBtn() {
        // Mirror of startEnglishBtn: the chosen button gets the selected background with white
        // text, the other goes back to the plain background with black text.
        btnStartPersian.setBackground(getResources().getDrawable(R.drawable.btn_start_lang_selected));
        btnStartPersian.setTextColor(getResources().getColor(R.color.white));
        btnStartEnglish.setBackground(getResources().getDrawable(R.drawable.btn_start_lang));
        btnStartEnglish.setTextColor(getResources().getColor(R.color.black));
        txtChooseLang.setText(getString(R.string.choose_lang_persian));
        btnStartLangOk.setText(getString(R.string.persian_choose));

        isPersian = true;
    }

    /**
     * change lang to English Events
     */
    private void startEnglishBtn() {
        btnStartEnglish.setBackground(getResources().getDrawable(R.drawable.btn_start_lang_selected));
        btnStartEnglish.setTextColor(getResources().getColor(R.color.white));
        btnStartPersian.setBackground(getResources().getDrawable(R.drawable.btn_start_lang));
        btnStartPersian.setTextColor(getResources().getColor(R.color.black));
        txtChooseLang.setText(getString(R.string.choose_lang));
        btnStartLangOk.setText(getString(R.string.english_choose));

        isPersian = false;
    }

    /**
     * go to main page
     */
    private void langOkBtn() {
        // Both values must be written before checkFirstInstall runs, or its check would still see
        // a first install and stay on this screen.
        prefManager.setFirstInstall(false);
        prefManager.setPersianLanguage(isPersian);

        checkFirstInstall();
    }
}
