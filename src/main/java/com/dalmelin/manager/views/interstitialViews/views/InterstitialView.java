/*
 * Chooses which content view shows an interstitial advertisement, going by the advtype in its
 * adv_info.
 */
package com.dalmelin.manager.views.interstitialViews.views;

import android.content.Context;

import com.dalmelin.manager.services.annotation.JAdvertise;
import com.dalmelin.manager.views.baners.views.AdvView;

/** The content of an interstitial advertisement, by its type. */
public class InterstitialView extends AdvView {
    public InterstitialView(Context context, JAdvertise advertise) {
        super(context, advertise);
    }

    public static AdvView create(JAdvertise advertise, Context context) {
        int type = advertise.getAdv_info().getAdvtype();
        // Types 1 and 6 are shown as HTML, 3 as a picture with text, and every other value,
        // unknown ones included, as a plain picture.
        if (type == 1 || type == 6) return new HtmlView(context, advertise);
        if (type == 3) return new PictureTextView(context, advertise);
        return new PictureView(context, advertise);
    }
}
