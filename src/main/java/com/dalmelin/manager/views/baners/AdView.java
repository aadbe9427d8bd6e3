/*
 * Abstract frame for an advertisement. advChanged rebuilds it with the subclass's content view
 * filling the frame and a top-end bar of Site, Remove ad and Close buttons that forward to the
 * listener. Subclasses supply the content and the ad type. setListener must run before any button
 * is tapped, or the tap throws NullPointerException.
 */
package com.dalmelin.manager.views.baners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalmelin.manager.services.DownloadMannager;
import com.dalmelin.manager.services.annotation.JAdvertise;

/** The frame of an advertisement: its content, with Close, Remove ad and Site controls on top. */
public abstract class AdView extends FrameLayout {
    public AdvAdEventListener listener;

    public interface AdvAdEventListener {
        Boolean onBaseSiteClicked();

        void onCloseClicked();

        void onRemoveAdClicked();
    }

    public AdView(Context context) {
        super(context);
    }

    public abstract ViewGroup getContentView();

    public abstract int getAdType();

    public void setListener(AdvAdEventListener listener) {
        this.listener = listener;
    }

    public void advChanged(JAdvertise old, JAdvertise advertise) {
        // Removes the previous content and bar, so repeated calls do not stack views.
        removeAllViews();
        addView(getContentView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(getContext());
        // The lambdas read listener at tap time, so a listener set after advChanged still receives
        // the taps. The Boolean returned by onBaseSiteClicked is dropped.
        bar.addView(button("Site", () -> listener.onBaseSiteClicked()));
        bar.addView(button("Remove ad", () -> listener.onRemoveAdClicked()));
        bar.addView(button("Close", () -> listener.onCloseClicked()));
        // Added after the content, so the bar draws on top, in the top-end corner.
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public Button button(String word, Runnable action) {
        Button button = new Button(getContext());
        button.setText(word);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    /** Opens the ad network's site. */
    public void openBaseSite() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DownloadMannager.normalizeUrl(DownloadMannager.host)));
        // FLAG_ACTIVITY_NEW_TASK lets the view's context start the activity even when that context
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
