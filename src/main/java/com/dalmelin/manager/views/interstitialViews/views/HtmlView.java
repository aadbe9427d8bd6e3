/*
 * Interstitial content view that shows the ad in a WebView filling the view, with its scrollbars
 * off. By ad type it either loads the ad's explain text as a URL (type 1) or renders that text as
 * HTML (type 6). For any other type the page stays empty.
 */
package com.dalmelin.manager.views.interstitialViews.views;

import android.content.Context;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalmelin.manager.services.annotation.JAdvertise;

public class HtmlView extends InterstitialView {
    public WebView webView;

    public HtmlView(Context context, JAdvertise adv) {
        super(context, adv);
        // The same listener is set on this view and, after loading, on the WebView, because
        // touches that land on the WebView would otherwise stop there.
        setOnTouchListener(this);
        webView =new WebView(getContext());
        addView(webView);
        webView.getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
        webView.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        advertise.peraper(webView);
        // type 1: explain holds a URL; type 6: explain holds HTML markup
        if(advertise.getAdv_info().getAdvtype()==1)
            webView.loadUrl(advertise.getExplain());
        else if(advertise.getAdv_info().getAdvtype()==6)
            try {
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                // The markup is base64-encoded so that loadData cannot misread characters such as
                // '#' or '%'; a UTF-8 'é' becomes two bytes inside the encoded data.
                String encodedHtml = Base64.encodeToString(advertise.getExplain()
                        .getBytes("UTF-8"), Base64.NO_WRAP);
                webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
            }catch (Throwable e){
                // If encoding throws, the raw markup is passed as it is.
                webView.loadData(advertise.getExplain(), "text/html; charset=utf-8", "UTF-8");
            }
        webView.setOnTouchListener(this);
    }

    @Override
    public final void release() {
        super.release();
    }
}
