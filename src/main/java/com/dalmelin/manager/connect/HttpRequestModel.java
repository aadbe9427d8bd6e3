package com.dalmelin.manager.connect;

import android.content.Context;

import com.dalmelin.manager.services.annotation.KeepMe;
import com.dalmelin.sharedPreferences.Settings;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The JSON body of a request to the ad server: who asks (u, t, d, p) and what it sends (data). */
public class HttpRequestModel implements KeepMe {
    public static final String LIB_VERSION = "v1";

    public long u;
    public String t, d, p;
    public Object data;

    public HttpRequestModel(Context context) {
        u = Settings.getSetting(Settings.Setting.MY_ID.key(), -1L, context);
        t = Settings.getSetting(Settings.Setting.AuthClientId, "", context);
        d = Settings.getSetting(Settings.Setting.DEVICE_ID, "", context);
        p = context.getPackageName();
    }

    public HttpRequestModel(Context context, Object data) {
        this(context);
        this.data = data;
    }

    /** The server's one-letter form of a reply key. */
    public static String getShortKey(String key) {
        return key.substring(0, 1);
    }

    /** This device's date and time, in the sortable form the server's dates use. */
    public static String getdatetimeLastMLocal(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Gson writes an anonymous class as null: an object goes as its nearest named class. */
    public String toJson() {
        Class<?> type = getClass();
        while (type.isAnonymousClass()) type = type.getSuperclass();
        return new Gson().toJson(this, type);
    }
}
