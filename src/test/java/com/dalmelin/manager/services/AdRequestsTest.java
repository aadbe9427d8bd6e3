/*
 * Checks DownloadMannager's request rules against the scripted server: the first-start sign-up
 * with the device id, dropping an identical update, one send per url and type in five seconds with
 * a fake payload for bursts, request types the server switched off, retries after connection
 * errors, and expiry of stored throttle keys. One RequestResponse collects every reply into the
 * successes and failures lists, and the tests count them.
 */
package com.dalmelin.manager.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.dalmelin.manager.connect.HttpRequestModel;
import com.dalmelin.sharedPreferences.Settings;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.cytatra.brickgames.AppTest;

public class AdRequestsTest extends AppTest {
    final Context context = RuntimeEnvironment.getApplication();
    final List<Object> successes = new CopyOnWriteArrayList<>(), failures = new CopyOnWriteArrayList<>();
    final RequestResponse response = new RequestResponse() {
        @Override
        public void onSuccess(Object data) {
            successes.add(data);
        }

        @Override
        public void onFailure(Object data) {
            failures.add(data);
        }
    };

    void send(String url, DownloadMannager.RequesType type) {
        // Each send gets a fresh HttpRequestModel but shares one response, so successes and
        // failures add up across the sends of a test.
        DownloadMannager.sendThrottledRequest(context, new HttpRequestModel(context), url, response, type);
    }

    @Test
    public void firstStartSignsUpAndAnIdenticalUpdateIsNotResent() throws Exception {
        serve();
        launch();
        Thread.sleep(500); // the device id's answer waits for the main thread
        waitFor(() -> got("/getnewinfo.php") == 1);
        assertEquals(1, got("/v1/"));
        // MY_ID is read through its hashed key with a long default, so it must have been stored as
        // a long; the sign-up must leave it at 1.
        assertEquals(1L, Settings.getSetting(Settings.Setting.MY_ID.key(), -1L, context));
        assertFalse(Settings.getSetting(Settings.Setting.AuthClientId, "", context).isEmpty());
        waitFor(() -> !Settings.getSetting(Settings.Setting.DEVICE_ID, "", context).isEmpty());
        // The first recorded request must be the sign-up, and its body must carry the saved device
        // id in field d.
        assertTrue("the sign-up waits for the device id", server.recorded.get(0).startsWith("/mservices/v1/ ")
                && server.recorded.get(0).contains("\"d\":\"" + Settings.getSetting(Settings.Setting.DEVICE_ID, "", context) + "\""));
        VirtualServer.lastUpdateJson = null; // the push token's job may have built this update already
        VirtualServer.sendUpdate(VirtualServer.instance);
        // Two identical updates back to back must lead to one /update.php; the 300 ms pause gives
        // a second send time to show up before the count.
        VirtualServer.sendUpdate(VirtualServer.instance);
        waitFor(() -> got("/update.php") == 1);
        Thread.sleep(300);
        assertEquals(1, got("/update.php"));
        String update = server.recorded.stream().filter(r -> r.startsWith("/mservices/v1/update.php")).findFirst().get();
        // The update must not carry field g; the deferred push token goes out in a request of its
        // own.
        assertFalse("the deferred push token goes by itself", update.contains("\"g\":"));
    }

    @Test
    public void oneSendPerUrlAndTypeInFiveSecondsAndABurstGetsTheFakePayload() throws Exception {
        serve();
        Settings.setSetting(Settings.Setting.DEVICE_ID, "known", context); // no first start's wait ahead of the answers
        String url = "http://" + server.address() + "/mservices/v1/show.php";
        send(url, DownloadMannager.RequesType.watch_show);
        // The second identical send within five seconds gives no success of its own, so one is
        // awaited.
        send(url, DownloadMannager.RequesType.watch_show);
        waitFor(() -> successes.size() == 1);
        for (int i = 0; i < 101; i++) send(url, DownloadMannager.RequesType.watch_show);
        // The 101 further sends add exactly one success before the loop returns, a JsonObject with
        // a z field, while the server still saw a single /show.php.
        assertEquals(2, successes.size());
        assertTrue(((JsonObject) successes.get(1)).has("z"));
        assertEquals(1, got("/show.php"));
    }

    @Test
    public void aRequestTypeTheServerSwitchedOffAnswersOnFailure() throws Exception {
        serve("off watch_click");
        launch();
        // Waits for the server's switch to be stored as int 1 under the MD5 of the type's name.
        waitFor(() -> Settings.getSetting(Settings.getMd5Hash("watch_click"), 0, context) == 1);
        send(null, DownloadMannager.RequesType.watch_click);
        waitFor(() -> failures.size() == 1);
        // The switched-off type must answer through onFailure without any /clicks.php request.
        assertEquals(0, got("/clicks.php"));
    }

    @Test
    public void connectionErrorsAreRetriedTheLastTimeFromAFreshUrlThenFail() throws Exception {
        serve();
        send("http://" + server.address() + "/media/page.html", DownloadMannager.RequesType.watch_show);
        waitFor(() -> successes.size() == 1);
        // Four requests to the page and one to /show.php are expected before the single success.
        assertEquals(4, got("/media/page.html"));
        assertEquals(1, got("/show.php"));
        server.stop();
        send(null, DownloadMannager.RequesType.watch_install);
        // With the server stopped, the watch_install send must end in one failure carrying
        // Volley's NoConnectionError.
        waitFor(() -> failures.size() == 1);
        assertTrue(failures.get(0) instanceof NoConnectionError);
    }

    @Test
    public void throttleKeysExpireAfterThirtyMinutes() throws Exception {
        serve();
        String url = "http://" + server.address() + "/mservices/v1/show.php";
        send(url, DownloadMannager.RequesType.watch_show);
        // The throttle key is the MD5 of the type name followed by the url, and it must be listed
        // in the ExtraKeys JSON setting.
        String key = Settings.getMd5Hash("watch_show" + url);
        assertTrue(Settings.getSetting(Settings.Setting.ExtraKeys, "", context).contains(key));
        // ExtraKeys is rewritten so the key looks 31 minutes old (now minus 1,860,000 ms), past 30
        // minutes.
        Settings.setSetting(Settings.Setting.ExtraKeys, "{\"" + key + "\":" + (System.currentTimeMillis() - 31 * 60000L) + "}", context);
        // Clearing lastRunTimes leaves only the stored times to decide.
        DownloadMannager.lastRunTimes.clear();
        // A send to another url must remove the expired key's own setting and drop it from
        // ExtraKeys.
        send(url.replace("show", "showni"), DownloadMannager.RequesType.watch_show);
        assertEquals(0L, Settings.getSetting(key, 0L, context));
        assertFalse(Settings.getSetting(Settings.Setting.ExtraKeys, "", context).contains(key));
    }
}
