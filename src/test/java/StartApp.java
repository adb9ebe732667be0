/*
 * Robolectric test that drives the real app from its launch. open builds each activity through
 * setup, then creates and starts every service the application was asked to start. nextActivity
 * advances real time and the main looper together until the current activity starts another one.
 * The GameServerStub runs for the whole test and is stopped in finally, even when an assertion
 * fails.
 */
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gheyas.game.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.GameServerStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the game's server stand-in on loopback, then the manifest's
 * launcher activity. It taps English and OK on the language screen as a user would, lets Splash run
 * on by its own code to the screen it leads to, prints that screen's visible texts and writes its
 * screenshot to target/. Run: mvn -q -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the first activity, so the app's first requests find the server.
        GameServerStub server = new GameServerStub().start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Resolved through the package manager, so the test follows whatever activity the
            // manifest marks as launcher; if there is none, launcher is null and the next line
            // throws.
            ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
            // Gives the intent an explicit component, which open needs to load the class.
            launch.setClassName(app, launcher.activityInfo.name);
            Activity screen = open(launch);

            // performClick runs the listeners at once; the activity they start is queued and
            // picked up by nextActivity.
            screen.findViewById(R.id.btnStartEnglish).performClick();
            screen.findViewById(R.id.btnStartLangOk).performClick();
            screen = open(nextActivity(screen));  // Splash
            screen = open(nextActivity(screen));  // where Splash leads

            System.out.println("Screen: " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            // Real pixels need the native graphics mode set on the class, and the size comes from
            // the layout done during setup.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", "StartApp-" + screen.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Creates, starts, resumes and shows the activity, and starts the services it asked for. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate and resume, and makes the window visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Intent service;
        // Drains the application's queue of started services. Each one is created and given one
        // start command, and is never destroyed, so any receiver it registers stays registered.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> serviceType = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(serviceType, service).create().startCommand(0, 1);
        }
        return activity;
    }

    /** Runs the main looper on real time until the activity starts another one (60 s at most). */
    private static Intent nextActivity(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            // The real sleep lets background network threads answer, while idleFor moves the
            // looper clock by the same 20 ms so delayed posts come due; for example, a 3000 ms
            // delay runs after about 150 rounds.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Reached after 60000 ms in which no activity was started.
        throw new AssertionError(activity.getClass().getName() + " started no activity");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so the whole hidden subtree
        // is skipped.
        if (!view.isShown())
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Falls back to the hint for empty fields; getText is never null for a TextView.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0)
                System.out.println("  " + text);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
