/*
 * Central coordinator of the ad library, built once per process by getInstance, which also starts
 * device registration. sendUpdate builds the update body from UPDATE_KEYS and sends it as a
 * sign-up until a user id is stored, then as an update. handleResponse reads each JSON reply: it
 * stores the id and token, records switched-off types, saves advertisements with their
 * acknowledgements and media downloads, saves ourls, and starts the task each part names. Shows
 * are scheduled on a main-thread handler. The per-advertisement watch states are sent later by
 * sendWatchRequest, and the ad listener callbacks are fanned out to adListeners.
 */
package com.dalmelin.manager.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.dalmelin.advertiseInterfaces.AdStateListener;
import com.dalmelin.manager.connect.HttpRequestModel;
import com.dalmelin.manager.db.CrashDatabase;
import com.dalmelin.manager.services.annotation.JAcKnowleg;
import com.dalmelin.manager.services.annotation.JAdvertise;
import com.dalmelin.manager.services.annotation.JCrashs;
import com.dalmelin.manager.services.annotation.JOurls;
import com.dalmelin.manager.views.interstitialViews.InterstitialAdDialog;
import com.dalmelin.sharedPreferences.Settings;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The ad library's singleton: it signs the app up, keeps the user id, token and push token in
 * Settings, reads every reply of the ad server and starts the task that each part of it names.
 * It also stands for the app's listeners when an advertisement shows.
 */
public final class VirtualServer implements AdStateListener {
    /**
     * The process-wide instance; getInstance creates it on the first call.
     */
    public static VirtualServer instance;
    public static String lastUpdateJson;
    public static long lastUpdateTime;
    /** Setting name -> its key in the update body. */
    public static final HashMap<String, String> UPDATE_KEYS = new HashMap<>();

    static {
        // Each Settings name maps to a one-letter key in the update body. sendUpdate walks this
        // map, so a new entry here adds a field to every update.
        UPDATE_KEYS.put(Settings.Setting.DEVICE_ID.name(), "d");
        UPDATE_KEYS.put(Settings.Setting.APP_VERSION.name(), "v");
        UPDATE_KEYS.put(Settings.Setting.SDK_VERSION.name(), "s");
        // handleResponse looks up this entry's key, "g", in the deferred map to decide whether to
        // resend the push token.
        UPDATE_KEYS.put(Settings.Setting.GCM_NEW_TOKEN.name(), "g");
    }

    public final Context context;
    /**
     * In this class the handler only carries the delayed shows from scheduleAdvertise, and
     * resetAdvertises clears them all at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<AdStateListener> adListeners = new ArrayList<>();
    public final ArrayList<ServerChangeListener> serverChangeListeners = new ArrayList<>();
    /**
     * Re-entry flag for fetchOurls; onOurlFinished and setRunning clear it.
     */
    public boolean running;
    /**
     * The ourl count when the current fetch began, compared afterward to see whether a row was
     * removed.
     */
    public int ourlsLeft;

    public interface ServerChangeListener {
        void serverChanged();
    }

    /** The update body: the settings' values, with the user id and token. */
    public static class updateModel extends HttpRequestModel {
        public final HashMap params;
        public transient String Json;

        public updateModel(HashMap params, String userId, String token, Context context) {
            super(context);
            this.params = params;
            // Long.parseLong throws NumberFormatException when userId is not a number, for example
            // an empty string.
            u = Long.parseLong(userId);
            t = token;
            // Json is built last, after u and t are set, so both are part of it.
            Json = toJson();
        }
    }

    public VirtualServer(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls build one instance and start registration once.
     * The context passed on any later call is ignored.
     */
    public static synchronized VirtualServer getInstance(Context context) {
        if (instance == null) {
            instance = new VirtualServer(context);
            new DeviceRegistrationTask(instance).execute();
        }
        return instance;
    }

    public static Context getContext(VirtualServer server) {
        return server.context;
    }

    public long getUserId() {
        // -1 means not yet signed up; sendUpdate chooses the sign-up request on that value.
        return Settings.getSetting(Settings.Setting.MY_ID.key(), -1L, context);
    }

    public String getToken() {
        return Settings.getSetting(Settings.Setting.AuthClientId, "", context);
    }

    /** The read and connect timeout of requests, in milliseconds. */
    public int getNetworkOptions() {
        // Falls back to 15000 ms when no TIME_OUT is stored.
        return Settings.getSetting(Settings.Setting.TIME_OUT.key(), 15000, context);
    }

    /** The push token waits for the sign-up's answer; it goes by sendGcmToken then. */
    public Set<String> getDeferredKeys() {
        return Collections.singleton(Settings.Setting.GCM_NEW_TOKEN.name());
    }

    public static void sendUpdate(VirtualServer server) {
        HashMap<String, String> params = new HashMap<>();
        // A setting that is not stored becomes an empty string, filed under its one-letter body
        // key. For example, a stored DEVICE_ID of abc gives d=abc.
        for (String name : UPDATE_KEYS.keySet())
            params.put(UPDATE_KEYS.get(name), Settings.getSetting(Settings.Setting.valueOf(name), "", server.context));
        // The request type follows the stored user id: -1 signs up, any other value updates.
        new UpdateSendTask(server, params, server.getUserId() == -1L ? DownloadMannager.RequesType.Signup
                : DownloadMannager.RequesType.Update).execute();
    }

    /** The push token already known; null when there is none (the registration job asks for one). */
    public static String getGcmToken(VirtualServer server) {
        // The default is null, so an absent token comes back as null rather than an empty string.
        return Settings.getSetting(Settings.Setting.GCM_NEW_TOKEN, null, server.context);
    }

    public void registerGcmToken(String token, boolean known) {
        // The token is stored before the upload task starts, so the task can read it from
        // Settings.
        Settings.setSetting(Settings.Setting.GCM_NEW_TOKEN, token, context);
        new GcmTokenUploadTask(this).execute();
    }

    public static void sendGcmToken(final VirtualServer server, final String token) {
        // Only a successful upload records the token as saved on the server. handleResponse
        // compares against that saved value before resending.
        DownloadMannager.sendThrottledRequest(server.context, new HttpRequestModel(server.context, token), null, new RequestResponse() {
            @Override
            public void onSuccess(Object data) {
                Settings.setSetting(Settings.Setting.GCM_SAVED_ON_SERVER_TOKEN, token, server.context);
            }

            @Override
            public void onFailure(Object data) {
            }
        }, DownloadMannager.RequesType.UpdateGCM);
    }

    /** Reads a reply of the ad server; deferred holds the update entries that waited for it. */
    public void handleResponse(Object data, HashMap deferred) {
        // The cast expects the JsonObject that PayloadBuilder.toPayload produces; any other
        // payload type throws ClassCastException.
        JsonObject reply = (JsonObject) data;
        Gson gson = new Gson();
        // A reply carrying an id is a sign-up answer. The id and token are stored, the push token
        // may be resent, and a request for advertisements goes out.
        if (reply.has("id")) {
            Settings.setSetting(Settings.Setting.MY_ID.key(), reply.get("id").getAsLong(), context);
            Settings.setSetting(Settings.Setting.AuthClientId, reply.get("token").getAsString(), context);
            String token = Settings.getSetting(Settings.Setting.GCM_NEW_TOKEN, null, context);
            // The token is resent only when all three hold: the update deferred it (key g), a
            // token exists, and it differs from the last confirmed one. With the empty default, a
            // token never confirmed always differs.
            if (deferred != null && deferred.containsKey(UPDATE_KEYS.get(Settings.Setting.GCM_NEW_TOKEN.name())) && token != null
                    && !token.equals(Settings.getSetting(Settings.Setting.GCM_SAVED_ON_SERVER_TOKEN, "", context)))
                sendGcmToken(this, token);
            // Each sign-up answer triggers an advertisement request, and its reply is handed to
            // ServerResponseForwarder.
            DownloadMannager.sendThrottledRequest(context, new HttpRequestModel(context), null,
                    new ServerResponseForwarder(this), DownloadMannager.RequesType.GetAdvertise);
        }
        if (reply.has("off"))
            for (JsonElement type : reply.getAsJsonArray("off"))
                Settings.setSetting(Settings.getMd5Hash(type.getAsString()), 1, context);
        // Only the value 1 starts the multipart action.
        if (reply.has("multipart") && reply.get("multipart").getAsInt() == 1)
            new MultiPartNotifyAction(this).run();
        if (reply.has("message"))
            new ServerNotifyAction(this, data, reply.get("message").getAsString()).run();
        if (reply.has("advertisements")) {
            ArrayList<JAdvertise> advertises = new ArrayList<>();
            for (JsonElement element : reply.getAsJsonArray("advertisements")) {
                // Every parsed advertisement joins the list passed to AdvertiseReceivedAction,
                // even one that canSave rejects and that is therefore not stored.
                JAdvertise advertise = gson.fromJson(element, JAdvertise.class);
                advertises.add(advertise);
                if (!advertise.canSave(context)) continue;
                // ready is 1 when there are no media to fetch; otherwise onUrlType2Downloaded sets
                // it once the downloads finish.
                advertise.ready = advertise.url1 == null && advertise.url2 == null ? 1 : 0;
                CrashDatabase.save(context, advertise, true);
                JAcKnowleg knowledge = new JAcKnowleg();
                knowledge.id = advertise.id;
                knowledge.expireDate = advertise.expire;
                // Each stored advertisement gets one acknowledgement row carrying its expiry;
                // setRetryIndex sends these rows in id order.
                CrashDatabase.save(context, knowledge, true);
                // url1 is fetched before url2. When only url2 exists, it is fetched on its own.
                if (advertise.url1 != null)
                    DownloadMannager.downloadAdvertise(advertise, context, new SecondaryRetryResponse(this, advertise), 1);
                else if (advertise.url2 != null)
                    DownloadMannager.downloadAdvertise(advertise, context, new PrimaryRetryResponse(this, advertise), 2);
            }
            // Runs after the loop, so listeners hear about the whole batch at once.
            new AdvertiseReceivedAction(this, advertises, true).run();
            // an expire line starts the acknowledgements itself, once its rows are gone
            if (!reply.has("expire")) setRetryIndex(this, 0);
            // The walk runs now; advertisements whose media are still loading get another walk
            // from onUrlType2Downloaded.
            new AdvertiseShowTask(this).execute();
        }
        if (reply.has("ourls")) {
            for (JsonElement url : reply.getAsJsonArray("ourls")) {
                JOurls ourl = new JOurls();
                ourl.ourl = url.getAsString();
                // date_edit is the save time in epoch milliseconds.
                ourl.date_edit = System.currentTimeMillis();
                CrashDatabase.save(context, ourl, true);
            }
            // If a fetch is already running, this call returns through the running flag.
            fetchOurls();
        }
        if (reply.has("expire"))
            new ExpireKnowledgeTask(this, reply.get("expire").getAsString()).execute();
        // Every reply, whatever it contains, ends with a badge update.
        new BadgerUpdateTask(this).execute();
    }

    /** Sends the acknowledgement at this index, if there is one. */
    public static void setRetryIndex(VirtualServer server, int index) {
        // The offset picks the index-th row in id order. For example, with ids 4, 7 and 9, index 1
        // selects 7.
        ArrayList<JAcKnowleg> rows = CrashDatabase.query("select * from JAcKnowleg order by id limit 1 offset ?",
                new String[]{"" + index}, JAcKnowleg.class, server.context);
        // When no row sits at this index, the chain of sends ends.
        if (rows.isEmpty()) return;
        // The row and its index go to KnowledgeDeleteResponse, which receives the result of this
        // send.
        DownloadMannager.sendRequest(DownloadMannager.getRequestUrl(DownloadMannager.RequesType.send_ac, server.context),
                DownloadMannager.RequesType.send_ac, new KnowledgeDeleteResponse(server, rows.get(0), index),
                new HttpRequestModel(server.context, rows.get(0).id), server.context, false, new int[0]);
    }

    public void fetchOurls() {
        // While a fetch runs, further calls return at once, so an ourl saved meanwhile waits until
        // that fetch ends.
        if (running) return;
        running = true;
        // The count is remembered so onOurlFinished can tell whether this fetch removed a row.
        ourlsLeft = ourlCount();
        new OurlFetchTask(this).execute();
    }

    /** An ourl is done: the next one goes when this one's row is gone (kept rows wait for a later check). */
    public void onOurlFinished() {
        // The flag is cleared before the count, so the fetchOurls call below is not stopped by its
        // own guard.
        running = false;
        int left = ourlCount();
        // The fetch continues only while rows remain and the count fell. For example, 3 at the
        // start and 2 now fetches again, while 3 and 3 stops, so kept rows do not loop; fetchOurls
        // then records the new start count.
        if (left > 0 && left < ourlsLeft) fetchOurls();
    }

    public int ourlCount() {
        // Counts by loading every row, so the cost grows with the table.
        return CrashDatabase.query("select * from JOurls", new String[0], JOurls.class, context).size();
    }

    public static void setRunning(VirtualServer server, boolean running) {
        server.running = running;
    }

    /** Sends the crash rows not yet sent. */
    public void reportCrashes() {
        ArrayList<JCrashs> crashes = CrashDatabase.query("select * from JCrashs where was_send=?", new String[]{"0"}, JCrashs.class, context);
        // With no unsent rows, no request is made.
        if (crashes.isEmpty()) return;
        DownloadMannager.sendThrottledRequest(context, new HttpRequestModel(context, crashes), null,
                new CrashReportResponse(this, crashes), DownloadMannager.RequesType.reportCrash);
    }

    /**
     * Called once the url1 media are in; with no url2, the advertisement becomes ready at once.
     */
    public static void onUrlType1Downloaded(VirtualServer server, JAdvertise advertise) {
        if (advertise.url2 != null)
            DownloadMannager.downloadAdvertise(advertise, server.context, new PrimaryRetryResponse(server, advertise), 2);
        else onUrlType2Downloaded(server, advertise);
    }

    public static void onUrlType2Downloaded(VirtualServer server, JAdvertise advertise) {
        // Both the field and the stored row are set, so the object in memory and the database
        // agree.
        advertise.ready = 1;
        CrashDatabase.update(JAdvertise.class, advertise.id, "ready", 1, server.context);
        // A fresh walk lets the newly ready advertisement be picked up.
        new AdvertiseShowTask(server).execute();
    }

    public void disableAdvertise(JAdvertise advertise) {
        advertise.disabled = 1;
        CrashDatabase.update(JAdvertise.class, advertise.id, "disabled", 1, context);
    }

    /** Drops the shows that were scheduled; the walk that follows schedules them anew. */
    public static void resetAdvertises(VirtualServer server) {
        // A null token removes every pending callback and message on this handler.
        server.handler.removeCallbacksAndMessages(null);
    }

    public static void scheduleAdvertise(final VirtualServer server, final JAdvertise advertise) {
        // delay is in seconds, so delay 5 shows the advertisement 5000 ms after scheduling. The
        // long literal keeps the product from int overflow.
        server.handler.postDelayed(() -> showAdvertise(server, advertise), advertise.delay * 1000L);
    }

    public static void showAdvertise(final VirtualServer server, final JAdvertise advertise) {
        // Marked shown before the UI post, so selectAllNotShowed stops returning it even if the
        // display then fails.
        advertise.shown = 1;
        CrashDatabase.update(JAdvertise.class, advertise.id, "shown", 1, server.context);
        // Not server.handler: resetAdvertises drops only the scheduled shows.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Type 5, a toast, is recorded as shown right here. Every other type goes to the
            // interstitial, with this server as its listener.
            if (advertise.getAdv_info().getAdvtype() == 5) {
                new HtmlToastTask(server, advertise.getExplain(), advertise).perform();
                server.onAdvertiseShown(advertise);
            } else {
                InterstitialAdDialog.showInterstitial(advertise, server.context, server);
            }
        });
    }

    public void onAdvertiseShown(JAdvertise advertise) {
        advertise.shown = 1;
        advertise.show_state = 1;
        // showAdvertise, its one caller's start, has stored shown already
        CrashDatabase.update(JAdvertise.class, advertise.id, "show_state", 1, context);
    }

    /** A tap on an advertisement: recorded, and the recorded watches are sent. */
    public void onAdvertiseClicked(JAdvertise advertise) {
        // Recorded as 1; sendWatchRequest later sends it and sets 2.
        advertise.click_state = 1;
        CrashDatabase.update(JAdvertise.class, advertise.id, "click_state", 1, context);
        new AdvertiseShowTask(this).execute();
    }

    public void removeAd(InterstitialAdDialog dialog) {
        // The advertisement is disabled before the dialog is dismissed, so it drops out of later
        // selections even while the dismissal animates.
        disableAdvertise(dialog.advertise);
        dialog.dismiss();
    }

    /** Sends the recorded watches of one kind (0 click, 1 show, 2 install), then marks them sent. */
    public static void sendWatchRequest(final VirtualServer server, final int watchType, DownloadMannager.RequesType type, boolean important) {
        // A watchType outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        String column = new String[]{"click_state", "show_state", "install_state"}[watchType];
        // Selects rows whose state is 1, recorded but not sent. important picks importance > 0,
        // and otherwise importance <= 0, both compared with the bound 0.
        final List<JAdvertise> advertises = CrashDatabase.query("select * from JAdvertise where " + column + "=? and importance"
                + (important ? ">?" : "<=?"), new String[]{"1", "0"}, JAdvertise.class, server.context);
        if (advertises.isEmpty()) return;
        ArrayList<Long> ids = new ArrayList<>();
        for (JAdvertise advertise : advertises) ids.add(advertise.id);
        // The request body is the ids of the selected rows.
        DownloadMannager.sendThrottledRequest(server.context, new HttpRequestModel(server.context, ids), null, new RequestResponse() {
            @Override
            public void onSuccess(Object data) {
                // On success the column becomes 2, sent. A failure leaves it at 1, so the next
                // call sends those rows again.
                for (JAdvertise advertise : advertises)
                    CrashDatabase.update(JAdvertise.class, advertise.id, column, 2, server.context);
            }

            @Override
            public void onFailure(Object data) {
            }
        }, type);
    }

    /** Shows the server's message as a notification. */
    public static void notifyServer(VirtualServer server, Object data, String message) {
        NotificationManager manager = (NotificationManager) server.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from API 26; this call runs before every
        // notification, always with the same channel id.
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel("ng", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        // The notification id is the message's hash, so a repeated message replaces its earlier
        // notification instead of adding another.
        manager.notify(message.hashCode(), new NotificationCompat.Builder(server.context, "ng")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(server.context.getApplicationInfo().loadLabel(server.context.getPackageManager()))
                .setContentText(message).build());
    }

    @Override
    public void adRecived(long id, boolean willShow, String message) {
        // Listeners are called in registration order. Adding or removing one during the loop
        // throws ConcurrentModificationException.
        for (AdStateListener listener : adListeners) listener.adRecived(id, willShow, message);
    }

    @Override
    public void isShowing(int adType) {
        for (AdStateListener listener : adListeners) listener.isShowing(adType);
    }

    @Override
    public void wasDismissed(int adType) {
        for (AdStateListener listener : adListeners) listener.wasDismissed(adType);
    }
}
