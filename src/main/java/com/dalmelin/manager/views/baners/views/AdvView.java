/*
 * A view for an advertisement's content that, when it is registered as a view's touch listener,
 * reports each tap to the VirtualServer singleton and then to an optional AdClickListener.
 */
package com.dalmelin.manager.views.baners.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmelin.manager.services.VirtualServer;
import com.dalmelin.manager.services.annotation.JAdvertise;

/** The content of an advertisement. A tap on it is a click. */
public class AdvView extends LinearLayout implements View.OnTouchListener {
    public final JAdvertise advertise;
    public AdClickListener adClickListener;

    public interface AdClickListener {
        void advertiseClicked(JAdvertise advertise);
    }

    public AdvView(Context context, JAdvertise advertise) {
        super(context);
        this.advertise = advertise;
    }

    public void setAdClickListener(AdClickListener listener) {
        adClickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lift counts, so one tap gives one click report; the server is told
        // first, then the listener if one is set.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            VirtualServer.getInstance(getContext()).onAdvertiseClicked(advertise);
            if (adClickListener != null) adClickListener.advertiseClicked(advertise);
        }
        // Returning true consumes every event, including ACTION_DOWN, which is what keeps the rest
        // of the gesture coming here until ACTION_UP.
        return true;
    }

    public void release() {
    }
}
