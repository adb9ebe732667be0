/*
 * Runs the notice service against the server stub and follows each fetched notice into the local
 * notice store, the notification shade and the message tab. The service's first start fetches what
 * the server holds, and a connectivity broadcast makes it fetch again.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.utils.NoticeUtils;

import forms.MainActivity;
import forms.UserSteps;

import java.util.List;

import models.Notice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServerStub;

import tools.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class GeneralServiceGameTest {

    private GameServerStub server;

    @Before
    public void startServer() throws Exception {
        UserSteps.freshDevice();
        server = new GameServerStub().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNoticeTheServerHoldsBecomesANotificationAndAListedMessage() throws Exception {
        // The third argument marks the first notice as a banner, which is fetched but neither
        // stored nor shown as a notification.
        server.addNotice("Banner", "a banner is not a notice", true);
        server.addNotice("New level", "Level 17 is open", false);
        Context app = RuntimeEnvironment.getApplication();
        // Flags 0 and start id 1 are the values of a first start.
        Robolectric.buildService(GeneralServiceGame.class).create().startCommand(0, 1);
        // The last seen id reaching 2 means both notices were fetched, though only one was stored.
        UserSteps.await(() -> new PrefManager().getLastNoticeId() == 2);
        List<Notice> notices = NoticeUtils.getAllNotice();
        assertEquals(1, notices.size());
        assertEquals("New level", notices.get(0).getTitle());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Android 8 and later show a notification only on a channel the app has made.
        assertNotNull(notifications.getNotificationChannel(shadowOf(notifications).getAllNotifications().get(0).getChannelId()));

        // The next notice comes when the network is up again.
        server.addNotice("Gift", "Coins for you", false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        UserSteps.await(() -> new PrefManager().getLastNoticeId() == 3);
        assertEquals(2, NoticeUtils.getAllNotice().size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tabMessage).performClick();
        // Idling the main looper lets the message tab fill its list before the items are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.message_recyclerList);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
