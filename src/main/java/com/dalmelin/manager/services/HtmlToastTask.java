/*
 * Builds two toast views from the same HTML message, with black text and the shared typeface, and
 * shows them one after the other, each placed by the advert's gravity. A null or blank message
 * shows nothing, and any error is swallowed.
 */
package com.dalmelin.manager.services;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelin.common.BaseTask;
import com.dalmelin.common.FontLoader;
import com.dalmelin.manager.services.annotation.JAdvertise;

// Shows the HTML formatted message twice as long toasts, each using a TextView with its own background.
public final class HtmlToastTask extends BaseTask {

    public final VirtualServer server;
    public final String message;
    public final JAdvertise advertise;

    public HtmlToastTask(VirtualServer server, String message, JAdvertise advertise) {
        this.server = server;
        this.message = message;
        this.advertise = advertise;
    }

    @Override
    public final void perform() {
        try {
            // Blank means only whitespace, checked after trimming.
            if (message != null && !message.trim().equals("")) {
                {
                    TextView tv = new TextView(VirtualServer.getContext(server));
                    tv.setText(Html.fromHtml(message));
                    tv.setTextColor(Color.BLACK);
                    // Drawable backgrounds are set through setBackground from API 16; older
                    // versions fall back to plain white.
                    if (Build.VERSION.SDK_INT >= 16) {
                        tv.setBackground(FontLoader.getBackground(VirtualServer.getContext(server), 79));
                    } else {
                        tv.setBackgroundColor(Color.WHITE);
                    }
                    // If the typeface can't be loaded, the toast still appears in the default
                    // font.
                    try {
                        tv.setTypeface(FontLoader.getTypeface(VirtualServer.getContext(server)));
                    } catch (Throwable tt) {
                    }
                    // The toast text is the HTML turned into plain text, but setView replaces the
                    // visible content with the styled TextView.
                    Toast ts = Toast.makeText(VirtualServer.getContext(server), "" + Html.fromHtml(message), Toast.LENGTH_LONG);
                    ts.setView(tv);
                    // The advert decides where on screen the toast appears.
                    advertise.setGravity(ts);
                    ts.show();

                }
                {
                    TextView tv = new TextView(VirtualServer.getContext(server));
                    tv.setText(Html.fromHtml(message));
                    tv.setTextColor(Color.BLACK);
                    if (Build.VERSION.SDK_INT >= 16) {
                        // Differs from the first toast only in the background number passed to
                        // FontLoader.
                        tv.setBackground(FontLoader.getBackground(VirtualServer.getContext(server), 78));
                    } else {
                        tv.setBackgroundColor(Color.WHITE);
                    }
                    try {
                        tv.setTypeface(FontLoader.getTypeface(VirtualServer.getContext(server)));
                    } catch (Throwable tt) {
                    }
                    Toast ts = Toast.makeText(VirtualServer.getContext(server), "" + Html.fromHtml(message), Toast.LENGTH_LONG);
                    ts.setView(tv);
                    advertise.setGravity(ts);
                    // Android queues toasts, so this one appears after the first one ends, which
                    // roughly doubles how long the message is shown.
                    ts.show();


                }
            }

        } catch (Throwable t) {
        }
    }
}
