/*
 * Builds a full-screen dialog for one JAdvertise and shows it. The constructor gets a content view
 * from InterstitialView.create and wraps it in an InterstitialAdContainer. It registers this
 * dialog as the listener for both clicks and ad events, so an ad click or a close dismisses the
 * dialog and a base-site click opens the site through the container. showInterstitial is the entry
 * point: it shows a ListenedInterstitialDialog, reports the show to VirtualServer, then tells the
 * caller's listener that the ad is showing.
 */
package com.dalmelin.manager.views.interstitialViews;

import android.content.Context;
import android.view.ViewGroup;

import com.dalmelin.advertiseInterfaces.AdStateListener;
import com.dalmelin.manager.services.VirtualServer;
import com.dalmelin.manager.services.annotation.JAdvertise;
import com.dalmelin.manager.views.BaseAdDialog;
import com.dalmelin.manager.views.baners.AdView;
import com.dalmelin.manager.views.baners.views.AdAnimations;
import com.dalmelin.manager.views.baners.views.AdvView;
import com.dalmelin.manager.views.interstitialViews.views.InterstitialView;

public class InterstitialAdDialog extends BaseAdDialog implements AdView.AdvAdEventListener, AdvView.AdClickListener {
    public AdView adView;
    public JAdvertise advertise;

    public InterstitialAdDialog(Context context, JAdvertise adv) {
        super(context);
        this.advertise=adv;
        AdvView view=InterstitialView.create(advertise,context);
        view.setAdClickListener(this);
        adView=new InterstitialAdContainer(this,context,view);
        // Hands the ad to the container, with null as the previous ad, before the container
        // becomes the dialog's content.
        adView.advChanged(null, advertise);
        setContentView(adView);
        adView.setListener(this);
        // Both views are stretched to fill the dialog; reading adView's layout params relies on
        // setContentView having attached it first.
        view.getLayoutParams().height= ViewGroup.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
        adView.getLayoutParams().height= ViewGroup.LayoutParams.MATCH_PARENT;
        adView.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
        // The entry and exit animations both come from the ad's info and id. Only the exit
        // animation gets this dialog as its listener, so the dialog hears when that animation
        // ends.
        inAnimation= AdAnimations.createAnimation(adv.getAdv_info().in_animation, adv.getId(),1);
        outAnimation=AdAnimations.createAnimation(adv.getAdv_info().out_animation, adv.getId(),2);
        outAnimation.setAnimationListener(this);
    }

    public static void showInterstitial(JAdvertise advertise,Context mContext,AdStateListener adsListner) {
        // Errors while building, showing or reporting are swallowed. The isShowing(1) call sits in
        // its own try, so it still runs when the show failed.
        try {
            new ListenedInterstitialDialog(mContext,advertise, adsListner).show();
            // Reached only if show() returned without throwing, so a failed show is not reported
            // to the server.
            VirtualServer.getInstance(mContext).onAdvertiseShown(advertise);
        } catch (Throwable e) {
        }
        try {
            adsListner.isShowing(1);
        } catch (Throwable e) {
        }
    }

    @Override
    public void advertiseClicked(JAdvertise advertise) {
        // Clicking the ad closes the dialog.
        dismiss();
    }

    @Override
    public Boolean onBaseSiteClicked() {
        adView.openBaseSite();
        // Returns true once the base site has been opened.
        return true;
    }

    @Override
    public void onCloseClicked() {
        dismiss();
    }

    @Override
    public void onRemoveAdClicked() {
        // Passes this dialog to VirtualServer.removeAd; nothing here dismisses it.
        VirtualServer.getInstance(getContext()).removeAd(this);
    }
}
