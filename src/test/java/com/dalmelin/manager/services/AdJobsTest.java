/*
 * Exercises the ad library's background jobs against the scripted server set up by serve() and the
 * app started by launch(), reading outcomes from recorded requests, Settings and CrashDatabase
 * tables. The first test follows the push token to /updategcm.php and then a token handed to an
 * NGWorker job. The second checks how one scripted reply's ourls, acknowledgements, message and
 * badge are handled. The third follows a logged error to the crash endpoint and its sent mark.
 */
package com.dalmelin.manager.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dalmelin.advertiseInterfaces.AdStateListener;
import com.dalmelin.common.ErrorLogger;
import com.dalmelin.manager.db.CrashDatabase;
import com.dalmelin.manager.services.annotation.JAcKnowleg;
import com.dalmelin.manager.services.annotation.JCrashs;
import com.dalmelin.manager.services.annotation.JOurls;
import com.dalmelin.manager.worker.NGWorker;
import com.dalmelin.sharedPreferences.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import de.cytatra.brickgames.AppTest;

public class AdJobsTest extends AppTest {
    final Context context = RuntimeEnvironment.getApplication();

    int rows(Class<?> type) {
        // Tables are named after the model's simple class name; every row is loaded and counted.
        return CrashDatabase.query("select * from " + type.getSimpleName(), new String[0], type, context).size();
    }

    @Test
    public void thePushTokenIsSentOnceAndTheWorkerCarriesItsBundle() throws Exception {
        serve();
        launch();
        // A single /updategcm.php shows the token is uploaded once at startup.
        waitFor(() -> got("/updategcm.php") == 1);
        String token = Settings.getSetting(Settings.Setting.GCM_NEW_TOKEN, "", context);
        assertTrue(token.startsWith("push-"));
        // The saved-on-server token only matches the new one once the upload's reply has been
        // stored.
        waitFor(() -> token.equals(Settings.getSetting(Settings.Setting.GCM_SAVED_ON_SERVER_TOKEN, "", context)));
        VirtualServer.lastUpdateJson = null; // the push token's job may have built this update already
        // Registering the same token again with true must produce an /update.php but no second
        // /updategcm.php, as the next lines check.
        VirtualServer.instance.registerGcmToken(token, true);
        waitFor(() -> got("/update.php") == 1);
        assertEquals(1, got("/updategcm.php"));

        // A direct executor makes WorkManager run enqueued work on the calling thread instead of
        // its own pool; setDelegate installs this instance as the one WorkManager hands out.
        Executor direct = Runnable::run;
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, new Configuration.Builder().setExecutor(direct)
                .setTaskExecutor(direct).build(), new WorkManagerTaskExecutor(direct), true));
        Bundle bundle = new Bundle();
        bundle.putString("token", "from-the-job");
        bundle.putInt("tries", 3);
        NGWorker.enqueueJob(bundle, null, 0);
        // The token from the job's bundle must end up as GCM_NEW_TOKEN, showing the worker passes
        // its bundle on.
        waitFor(() -> "from-the-job".equals(Settings.getSetting(Settings.Setting.GCM_NEW_TOKEN, "", context)));
    }

    @Test
    public void ourlsAcknowledgementsMessagesAndTheBadgeFollowTheReply() throws Exception {
        // The script serves two type 5 ads expiring at different times, switches off send_ac, sets
        // an expire, asks for a multipart reply with a message, and lists three ourls, the last on
        // port 9 of localhost, which the test treats as unreachable.
        serve("ad {\"id\":7,\"adv_info\":{\"advtype\":5},\"explain\":\"hi\",\"expire\":\"2990-01-01 00:00:00\",\"delay\":600}",
                "ad {\"id\":8,\"adv_info\":{\"advtype\":5},\"explain\":\"hi\",\"expire\":\"2999-06-01 00:00:00\",\"delay\":600}",
                "off send_ac", "expire 2995-01-01 00:00:00", "multipart", "message Thanks for playing",
                "ourl http://{host}/ourl/first", "ourl http://{host}/ourl/second", "ourl http://127.0.0.1:9/ourl/down");
        launch();
        List<String> heard = new CopyOnWriteArrayList<>();
        // The listener is added after launch, so it only hears replies that arrive later.
        VirtualServer.instance.adListeners.add(new AdStateListener() {
            @Override
            public void adRecived(long id, boolean willShow, String message) {
                heard.add(id + " " + willShow);
            }

            @Override
            public void isShowing(int adType) {
            }

            @Override
            public void wasDismissed(int adType) {
            }
        });
        // Waits for one kept acknowledgement, the second ourl fetched and one ourl still stored.
        waitFor(() -> rows(JAcKnowleg.class) == 1 && got("/ourl/second") == 1 && rows(JOurls.class) == 1);
        assertEquals("the one that can't be reached waits", "http://127.0.0.1:9/ourl/down",
                CrashDatabase.query("select * from JOurls", new String[0], JOurls.class, context).get(0).ourl);
        assertEquals(1, got("/ourl/first"));
        assertTrue("the body of an anonymous model", server.recorded.stream().anyMatch(r -> r.startsWith("/ourl/first {\"u\":1,")));
        // No /ac.php request shows the switched-off send_ac type is not sent.
        assertEquals(0, got("/ac.php"));
        // Of ids 7 and 8, the one expiring in 2999 is kept.
        assertEquals("the survivor expires last", 8, CrashDatabase.query("select * from JAcKnowleg", new String[0], JAcKnowleg.class, context).get(0).id);
        // The multipart reply reaches listeners as id -1 with willShow false.
        assertTrue("multi-part", heard.contains("-1 false"));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Thanks for playing", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        // Only the last badge broadcast is checked, and its count must be 2.
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.getAction().equals("android.intent.action.BADGE_COUNT_UPDATE")).reduce((a, b) -> b).get();
        assertEquals(2, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void aLoggedErrorReachesTheCrashPathAndIsMarkedSent() throws Exception {
        serve();
        launch();
        // Waiting for /getnewinfo.php lets startup get that far before the error is logged.
        waitFor(() -> got("/getnewinfo.php") == 1);
        ErrorLogger.log("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
        waitFor(() -> got("/crashes.php") == 1);
        // The crash row must then be marked was_send=1, bound as the string "1".
        waitFor(() -> CrashDatabase.query("select * from JCrashs where was_send=?", new String[]{"1"}, JCrashs.class, context).size() == 1);
        // The body sent to crashes.php must carry the logged message text.
        assertTrue(server.recorded.stream().anyMatch(r -> r.startsWith("/mservices/v1/crashes.php") && r.contains("UNABLE TO DOWNLOAD FILE")));
    }
}
