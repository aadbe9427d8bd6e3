package com.dalmelin.manager.services.annotation;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalmelin.manager.connect.HttpRequestModel;
import com.dalmelin.manager.db.CrashDatabase;

import java.util.ArrayList;

/**
 * An advertisement as the server sends it and as it is stored. adv_info.advtype: 1 html url,
 * 2 picture, 3 picture with text, 5 toast, 6 html markup. url0 is the picture, url1 and url2 are
 * media fetched before it shows. The watch states are 0 none, 1 recorded, 2 sent.
 */
public class JAdvertise implements KeepMe {
    public long id;
    public int delay;
    public int DownloadRetray;
    public AdvInfo adv_info;
    public String explain;
    public String url0, url1, url2;
    public String fgColor, bgColor;
    public int gravity;
    public int importance;
    public String expire;
    public int ready, shown, disabled;
    public int show_state, click_state, install_state;

    public static class AdvInfo implements KeepMe {
        public int advtype;
        public int in_animation, out_animation;

        public int getAdvtype() {
            return advtype;
        }
    }

    public static ArrayList<JAdvertise> selectAllNotShowed(Context context) {
        return CrashDatabase.query("select * from JAdvertise where shown=? and disabled=? and ready=?",
                new String[]{"0", "0", "1"}, JAdvertise.class, context);
    }

    public long getId() {
        return id;
    }

    public AdvInfo getAdv_info() {
        return adv_info;
    }

    public String getExplain() {
        return explain;
    }

    public String getUrlByType(int type) {
        return type == 0 ? url0 : type == 1 ? url1 : url2;
    }

    /** False once the expiry date has passed. */
    public boolean canSave(Context context) {
        return expire == null || expire.compareTo(HttpRequestModel.getdatetimeLastMLocal(context)) > 0;
    }

    public boolean isMostImportant() {
        return importance > 0;
    }

    public int getFgColor(int defaultColor) {
        return fgColor == null ? defaultColor : Color.parseColor(fgColor);
    }

    public void setGravity(Toast toast) {
        if (gravity != 0) toast.setGravity(gravity, 0, 0);
    }

    public void peraper(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (bgColor != null) webView.setBackgroundColor(Color.parseColor(bgColor));
    }
}
