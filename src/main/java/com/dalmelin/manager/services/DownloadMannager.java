/*
 * Central networking helper that maps each request type to a server path, builds URLs, and sends
 * requests through one shared Volley queue with retry listeners. sendThrottledRequest is the main
 * entry point: it keys each type-and-URL pair by an MD5 hash in Settings and records when the pair
 * was last requested and last sent. It forwards to sendIfAllowed only when the last send is more
 * than 5 seconds old. Every hash is listed in an ExtraKeys JSON map, so removeExpiredKeys can
 * clear it after 30 minutes without requests. downloadAdvertise fetches an advert's file into the
 * download folder with a retry listener.
 */
package com.dalmelin.manager.services;

import android.content.Context;
import android.os.PowerManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalmelin.common.BaseTask;
import com.dalmelin.manager.FileManager;
import com.dalmelin.manager.connect.ConnectionRequest;
import com.dalmelin.manager.connect.HttpRequestModel;
import com.dalmelin.manager.connect.download.downloader.FileDownloader;
import com.dalmelin.manager.services.annotation.JAdvertise;
import com.dalmelin.manager.services.annotation.KeepMe;
import com.dalmelin.manager.views.PayloadBuilder;
import com.dalmelin.sharedPreferences.Settings;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public final class DownloadMannager {

    /**
     * Time of the first cleanup for each access key, kept only in memory; removeExpiredKeys
     * returns early for a key whose entry is under one second old.
     */
    public static HashMap<String, Long> lastRunTimes = new HashMap<>();
    public static Random random;
    public static String host = "service.example";
    public static HashMap<RequesType, String> pathsByType = new HashMap<>();
    /**
     * Single queue for the process, created on first use by getRequestQueue.
     */
    public static RequestQueue requestQueue;

    static {
        // Every path sits under the library version, and Signup posts to that directory itself.
        String basePath = "/mservices/" + HttpRequestModel.LIB_VERSION + "/";
        pathsByType.put(RequesType.Signup, basePath);
        pathsByType.put(RequesType.Update, basePath + "update.php");
        pathsByType.put(RequesType.UpdateGCM, basePath + "updategcm.php");
        pathsByType.put(RequesType.UpdateDEVICEID, basePath + "updatedid.php");
        pathsByType.put(RequesType.GetAdvertise, basePath + "getnewinfo.php");
        pathsByType.put(RequesType.watch_click, basePath + "clicks.php");
        pathsByType.put(RequesType.watch_install, basePath + "install.php");
        pathsByType.put(RequesType.watch_show, basePath + "show.php");
        pathsByType.put(RequesType.send_ac, basePath + "ac.php");

        pathsByType.put(RequesType.watch_click_notimportant, basePath + "clicksni.php");
        pathsByType.put(RequesType.watch_install_notimportant, basePath + "installni.php");
        pathsByType.put(RequesType.watch_show_notimportant, basePath + "showni.php");
        pathsByType.put(RequesType.reportCrash, basePath + "crashes.php");
        pathsByType.put(RequesType.Web_rank_ac, basePath + "webrankac.php");
    }


    /**
     * Creates the queue once from the first context passed in and turns off Volley debug logging;
     * later calls return the same queue whatever context they pass.
     */
    public static RequestQueue getRequestQueue(Context c) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(c);
            VolleyLog.DEBUG = false;
        }
        return requestQueue;
    }

    public static String getRequestUrl(RequesType name, Context c) {
        return buildUrl(name, c, null, null);
    }


    public static String buildUrl(RequesType name, Context c, String protocol, String host1) {
        String protocol1 = protocol == null ? Settings.getSetting(Settings.Setting.COMUNICATION_PROTOCOL, "http://", c) : protocol;
        String host2 = host1 == null ? host : host1;
        return protocol1 + host2 + pathsByType.get(name);
    }

    /**
     * Takes the part after the last slash, cut at a question mark that follows it, and splits it
     * at its last dot. With no slash, start is -1 and the whole string is used. For
     * a/b/pic.tar.gz?x=1 the name is pic.tar and the extension gz; a name without a dot gets no
     * extension entry.
     */
    public static HashMap<FileKey, String> splitFileName(String str) {
        HashMap<FileKey, String> result = new HashMap<FileKey, String>();
        int start = str.lastIndexOf("/"), end = str.lastIndexOf("?");


        String nameWithoutDirectory;
        if (end > start)
            nameWithoutDirectory = str.substring(start + 1, end);
        else
            nameWithoutDirectory = str.substring(start + 1);

        if (nameWithoutDirectory.contains(".")) {
            result.put(FileKey.filename, nameWithoutDirectory.substring(0, nameWithoutDirectory.lastIndexOf(".")));
            result.put(FileKey.extention, nameWithoutDirectory.substring(nameWithoutDirectory.lastIndexOf(".") + 1, nameWithoutDirectory.length()));
        } else {
            result.put(FileKey.filename, nameWithoutDirectory);
        }

        return result;
    }

    /**
     * Creates the generator on the first call, seeded with the current time, and returns the same
     * one afterwards.
     */
    public static Random getRandom() {

        if (random == null)
            random = new Random(System.currentTimeMillis());
        return random;
    }

    /**
     * Same as the six-argument form with Persian-number translation turned off.
     */
    public static synchronized void sendThrottledRequest(final Context context, final HttpRequestModel requestData, String urlAsked, final RequestResponse response, RequesType type) {
        sendThrottledRequest(context, requestData, urlAsked, response, type, false);
    }

    public static synchronized void sendThrottledRequest(final Context context, final HttpRequestModel requestData, String urlAsked, final RequestResponse response, RequesType type, boolean translatedPersianNumbers) {
        String url = null;
        // A null or empty URL is replaced by the one built from the request type and the default
        // settings.
        if (urlAsked == null || urlAsked.equals(""))
            url = buildUrl(type, context, null, null);
        else
            url = urlAsked;
        if (url == null) {
            postResponseAsync(response, "YOU ARE SENDING NULL URL", false);
            return;
        }
        url = normalizeUrl(url);
        // Three Settings keys come from one hash of the type name plus URL. The hash itself holds
        // the last request time, the "a" suffix holds the last send time, and the "r" suffix holds
        // a spam counter.
        String urlmd5 = Settings.getMd5Hash(type.name() + url), accessKey = urlmd5 + "a", retryKey = urlmd5 + "r";


        // Store extra keys in setting with the time they were used
        try {
            HashMap<String, Long> ExtraKeys;
            // Records this hash with the current time in the ExtraKeys map so that
            // removeExpiredKeys can find and clear its three keys later; a parse failure just
            // skips the record.
            Type typeOfHashMap = new UrlSizeMapToken().getType();
            Gson gson = new Gson();
            ExtraKeys = gson.fromJson(Settings.getSetting(Settings.Setting.ExtraKeys, "{}", context), typeOfHashMap);
            ExtraKeys.put(urlmd5, System.currentTimeMillis());
            Settings.setSetting(Settings.Setting.ExtraKeys, new Gson().toJson(ExtraKeys), context);
        } catch (Throwable th) {
        }

        long lastRequestTime = Settings.getSetting(urlmd5, 0L, context);
        long lastSendTime = Settings.getSetting(accessKey, 0L, context);

        // A stored time that lies in the future, e.g. after the clock moved back, is treated as 10
        // seconds ago, which lets the request pass the 5-second check.
        if (System.currentTimeMillis() - lastSendTime < 0) {
            lastSendTime = System.currentTimeMillis() - 10000;
        }
        if (System.currentTimeMillis() - lastRequestTime < 0) {
            lastRequestTime = System.currentTimeMillis() - 10000;
        }
        //If user hasn't sent a request within 5 seconds go to the next step
        if (System.currentTimeMillis() - lastSendTime > 5000) {
            // Sends the request, clears the spam counter and records the send time. Example: with
            // the last send 6 s ago, 6000 > 5000 and the request goes out; at 3 s it is dropped
            // with no callback to the response.
            sendIfAllowed(url, type, response, requestData, context, translatedPersianNumbers);
            Settings.deleteKey(retryKey, context);
            Settings.setSetting(accessKey, System.currentTimeMillis(), context);
        }

        //Checks if user try to spam the request. if the requests be on interval of  2 second it
        //counts it as spam and if it be one by one it won't be counted as spam
        if (System.currentTimeMillis() - lastRequestTime < 2000) {
            // Counts a call that arrives within 2 seconds of the previous one, whether it was sent
            // or not. It also moves the send time to now, so during a burst each new call must
            // wait a fresh 5 seconds.
            Settings.setSetting(retryKey, (Settings.getSetting(retryKey, 0, context)) + 1, context);
            Settings.setSetting(accessKey, System.currentTimeMillis(), context);

        }
        // The request time is updated on every call, so the 2-second spacing is measured between
        // consecutive calls.
        Settings.setSetting(urlmd5, System.currentTimeMillis(), context);

        //If spammed more than 100 requests the counter is reset and a fake successful payload
        // is handed to the response
        if (Settings.getSetting(retryKey, 0, context) > 100) {
            // When the counter passes 100, e.g. on the 101st rapid call, it is cleared and the
            // response receives a built payload whose keys are all set to 1.
            Settings.deleteKey(retryKey, context);
            if (response != null) {
                PayloadBuilder payloadBuilder = new PayloadBuilder();
                HashMap<String, String> payloadMap = new HashMap<String, String>();
                payloadMap.put("ok", "1");
                payloadMap.put(HttpRequestModel.getShortKey("ok"), "1");
                payloadMap.put("r", "1");
                payloadMap.put("r1", "1");
                payloadMap.put("z", "1");
                payloadMap.put("s", "1");
                payloadMap.put("t", "1");
                payloadMap.put("u", "1");
                payloadMap.put("v", "1");
                payloadMap.put("w", "1");
                payloadMap.put("w1", "1");
                payloadMap.put("w2", "1");
                payloadMap.put("w3", "1");
                payloadMap.put("a5", "1");
                payloadMap.put("a4", "1");
                payloadMap.put("a2", "1");
                payloadMap.put("a3", "1");
                payloadMap.put("x", "1");
                payloadMap.put("y", "1");
                try {
                    // Errors while building or delivering this payload are ignored.
                    Object payload = PayloadBuilder.toPayload(payloadBuilder.build(new Gson().toJson(payloadMap), false));
                    response.onSuccess(payload);
                } catch (Exception e) {
                }
            }
        }

        // Removes extra keys if not been getting new request in last 30 minutes
        removeExpiredKeys(accessKey, context);
    }

    /**
     * Runs the task on a new plain thread, after DelayedTask's random wait.
     */
    public static void runWithDelay(BaseTask task, int delayFactor) {
        new Thread(new DelayedTask(delayFactor, task)).start();
    }

    /**
     * Always delivers through postResponseAsync, never inline.
     */
    public static void postResponse(RequestResponse response, Object reponse, boolean successed) {
        postResponseAsync(response, reponse, successed);

    }


    public static void downloadAdvertise(final JAdvertise advertise, final Context context, final RequestResponse primaryRequestResponse) {
        downloadAdvertise(advertise, context, primaryRequestResponse, 0);
    }

    /**
     * Takes a partial wake lock for 5 minutes so the device stays awake during the download. The
     * lock is taken inside a block synchronized on the empty string literal, and a failure to get
     * it is ignored.
     */
    public static void downloadAdvertise(final JAdvertise advertise, final Context context, final RequestResponse primaryRequestResponse, final int TYPE, int... numbers) {
        synchronized ("") {
            try {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fcm:system").acquire(300000L);
            } catch (Throwable th) {
            }
            "".notifyAll();
        }

        // Optional numbers give the delay factor (default 0) and the maximum retries (default 4),
        // both of which are handed to DownloadRetryListener.
        int dc = 0;
        int maxretry = 4;
        if (numbers.length > 0) {
            dc = numbers[0];
        }
        if (numbers.length > 1) {
            maxretry = numbers[1];
        }
        FileDownloader downloader = new FileDownloader(context);


        // The advert's URL for the given type selects the file, and its name and extension are
        // taken from that URL.
        HashMap<FileKey, String> FileDetails = DownloadMannager.splitFileName(advertise.getUrlByType(TYPE));
        final String location = FileManager.getDownloadPath(context) + FileDetails.get(FileKey.filename) + "." + FileDetails.get(FileKey.extention);

        // The listener is given the advert, type, caller's response and retry limits, so results
        // of this download go through it.
        downloader.setup(FileManager.getDownloadPath(context), new DownloadRetryListener(advertise, context, TYPE, primaryRequestResponse, maxretry, dc));

        // Registers the download under the file name with the virtual server's network options and
        // starts it by the returned id; an IOException from start is only logged.
        int did = downloader.add(FileDetails.get(FileKey.filename), advertise.getUrlByType(TYPE), VirtualServer.getInstance(context).getNetworkOptions());

        try {
            downloader.start(did);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Scans the ExtraKeys map. For each hash untouched for over 30 minutes, it deletes the
     * request, send and counter keys and drops the hash from the map, then saves the map back.
     * Example: a hash recorded 31 minutes ago loses all three keys. Any error is swallowed.
     */
    public static void removeExpiredKeys(String accessKey, Context context) {
        try {
            if (!lastRunTimes.containsKey(accessKey)) {
                lastRunTimes.put(accessKey, System.currentTimeMillis());
            } else {
                if (System.currentTimeMillis() - lastRunTimes.get(accessKey) < 1000)
                    return;
            }
            HashMap<String, Long> ExtraKeys;
            Type type = new UrlSizeMapToken().getType();
            Gson gson = new Gson();
            ExtraKeys = gson.fromJson(Settings.getSetting(Settings.Setting.ExtraKeys, "{}", context), type);
            Iterator<String> iterator = ExtraKeys.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (System.currentTimeMillis() - ExtraKeys.get(key) > 30 * 60 * 1000) {
                    Settings.deleteKey(key, context);
                    Settings.deleteKey(key + "a", context);
                    Settings.deleteKey(key + "r", context);
                    iterator.remove();
                }
            }
            Settings.setSetting(Settings.Setting.ExtraKeys, new Gson().toJson(ExtraKeys), context);
        } catch (Throwable th) {
        }
    }

    /**
     * Puts a GET request straight onto the queue without throttling. Optional values set the delay
     * factor (default 0) and the maximum retries (default 4) for RetryErrorListener.
     */
    public static void sendGetRequest(String Asked_url, final Context context, final RequestResponse response, int... info) {
        String url = normalizeUrl(Asked_url);
        int dc = 0;
        int maxretry = 4;
        if (info.length > 0)
            dc = info[0];
        if (info.length > 1)
            maxretry = info[1];
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new StringResponseListener(response), new RetryErrorListener(maxretry, dc, url, context, response));

        getRequestQueue(context).add(strReq);
    }

    /**
     * Skips the throttling in sendThrottledRequest but still obeys the per-type block in
     * sendIfAllowed.
     */
    public static void sendRequest(String url, RequesType type, RequestResponse response, HttpRequestModel data, Context context, boolean translatePersianNumbers, int[] settings) {
        sendIfAllowed(url, type, response, data, context, translatePersianNumbers, settings);
    }

    public static String normalizeUrl(String url) {
        return addHttpScheme(url);
    }

    public static void postResponseAsync(RequestResponse response, Object reponse, boolean successed) {
        new ResponseNotifyTask(response, successed, reponse).execute(null, null, null);
    }

    public static void sendIfAllowed(String url, RequesType type, RequestResponse response, HttpRequestModel data, Context context, boolean translatePersianNumbers, int... settings) {
        // Per-type switch: when Settings holds 1 under the hash of the type name, nothing is sent
        // and the response gets onFailure with an empty string.
        if (Settings.getSetting(Settings.getMd5Hash(type.name()), 0, context) == 1) {
            try {
                if (response != null) {
                    response.onFailure("");
                }
            } catch (Throwable th) {
            }
        } else {
            int dc = 0;
            int maxretry = 4;
            if (settings.length > 0)
                dc = settings[0];
            if (settings.length > 1)
                maxretry = settings[1];

            // The RetryingResponse wrapper is given the URL, type, data and retry limits along
            // with the caller's response.
            ConnectionRequest request = new ConnectionRequest(url,
                    new RetryingResponse(response, maxretry, dc, url, type, data, context, translatePersianNumbers), data, translatePersianNumbers, VirtualServer.getInstance(context).getNetworkOptions());
            getRequestQueue(context).add(request.request);
        }
    }

    public static String addHttpScheme(String url) {
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    /** A request model that also hears when its request fails. */
    public static class ErrorListener extends HttpRequestModel {
        public ErrorListener(Context context) {
            super(context);
        }

        /**
         * Only logs the exception as a warning.
         */
        public void onError(Exception e) {
            android.util.Log.w("DownloadMannager", "request failed", e);
        }
    }

    /**
     * Constant names feed the MD5 keys in Settings, so renaming a constant changes its throttle
     * and block keys.
     */
    public enum RequesType implements KeepMe {
        GetAdvertise,
        Signup,
        watch_install,
        watch_show,
        Update,
        watch_click,
        UpdateGCM,
        send_ac,
        watch_click_notimportant,
        watch_show_notimportant,
        watch_install_notimportant,
        OURL, Web_rank_ac, UpdateDEVICEID, reportCrash
    }


}
