/*
 * Full-screen, dimmed dialog that plays optional enter and exit animations on its content view.
 * dismiss starts the exit animation once, and the end callback of that animation performs the real
 * dismissal. For that to happen, this dialog must be set as outAnimation's listener; otherwise
 * closing stays true and the dialog stays up until dismiss is called again.
 */
package com.dalmelin.manager.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * A full-screen dialog whose content comes in with inAnimation; dismiss plays outAnimation, and
 * its end closes the dialog.
 */
public class BaseAdDialog extends Dialog implements Animation.AnimationListener {
    public Animation inAnimation, outAnimation;
    public View content;
    public boolean closing;

    public BaseAdDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Alpha 200 of 255 gives a mostly opaque black backdrop.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(200, 0, 0, 0)));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // content is kept for the animations, so show and dismiss need it set whenever an
        // animation is.
        content = view;
    }

    @Override
    public void show() {
        super.show();
        if (inAnimation != null) content.startAnimation(inAnimation);
    }

    @Override
    public void dismiss() {
        // A second call while closing, no exit animation, or a hidden dialog each dismiss at once.
        if (closing || outAnimation == null || !isShowing()) {
            super.dismiss();
            return;
        }
        closing = true;
        content.startAnimation(outAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The dismissal is posted rather than called, so it happens after this callback returns.
        // super::dismiss bypasses this class's animated dismiss.
        content.post(super::dismiss);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
