/*
 * Builds the entering or leaving animation of an advertisement view from an animation code, the
 * advertisement's id and a direction, and returns it for the caller to start.
 */
package com.dalmelin.manager.views.baners.views;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The in (direction 1) and out (direction 2) animations of an advertisement: 0 fade, 1 slide,
 * 2 zoom; any other code picks one by the advertise id.
 */
public final class AdAnimations {
    public static Animation createAnimation(int code, long id, int direction) {
        // An out-of-range code falls back to the id modulo 3, so a given advertisement always gets
        // the same animation; for example, code 9 with id -7 gives abs 7 % 3 = 1, a slide.
        if (code < 0 || code > 2) code = (int) (Math.abs(id) % 3);
        // Any direction other than 1 is treated as out.
        boolean in = direction == 1;
        Animation animation;
        // The slide is only vertical: in from one parent height below (Y fraction 1) to its place,
        // or out the opposite way.
        if (code == 1)
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, in ? 1 : 0, Animation.RELATIVE_TO_PARENT, in ? 0 : 1);
        else if (code == 2)
            animation = new ScaleAnimation(in ? 0 : 1, in ? 1 : 0, in ? 0 : 1, in ? 1 : 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        else
            animation = new AlphaAnimation(in ? 0 : 1, in ? 1 : 0);
        animation.setDuration(300);
        // Fill-after keeps the end state, so an out animation leaves the view invisible or off
        // screen after the 300 ms.
        animation.setFillAfter(true);
        return animation;
    }
}
