/*
 * Adds an AdStateListener to the interstitial dialog that is told of each dismissal, whether it
 * comes from a close, an ad click or any other call to dismiss().
 */
package com.dalmelin.manager.views.interstitialViews;

import android.content.Context;

import com.dalmelin.advertiseInterfaces.AdStateListener;
import com.dalmelin.manager.services.annotation.JAdvertise;

public final class ListenedInterstitialDialog extends InterstitialAdDialog {
    public final AdStateListener listener;
    public ListenedInterstitialDialog(Context context, JAdvertise advertise, AdStateListener adStateListener) {
        super(context, advertise);
        this.listener=adStateListener;
    }

    @Override
    public final void dismiss() {
        // The dialog is dismissed first and the listener gets wasDismissed(1) after that, so if
        // the listener throws, the dialog is already gone.
        super.dismiss();
        listener.wasDismissed(1);
    }
}
