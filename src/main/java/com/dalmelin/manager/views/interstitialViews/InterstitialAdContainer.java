/*
 * Wraps an AdvView so that an interstitial dialog can host it as an AdView. The content view it
 * hands back is the wrapped view, and the ad type it reports is always 3.
 */
package com.dalmelin.manager.views.interstitialViews;

import android.content.Context;
import android.view.ViewGroup;

import com.dalmelin.manager.views.baners.AdView;
import com.dalmelin.manager.views.baners.views.AdvView;

public final class InterstitialAdContainer extends AdView {
    /**
     * The wrapped view, returned by getContentView.
     */
    public final AdvView advView;
    public final InterstitialAdDialog dialog;

    public InterstitialAdContainer(InterstitialAdDialog adDialog, Context context, AdvView view) {
        super(context);
        this.dialog = adDialog;
        this.advView=view;
    }

    @Override
    public final ViewGroup getContentView() {
        return advView;
    }

    @Override
    public final int getAdType() {
        return 3;
    }
}
