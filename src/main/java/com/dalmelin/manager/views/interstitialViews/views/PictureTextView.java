/*
 * Interstitial content view with a picture above formatted text, stacked in a vertical
 * LinearLayout that fills the view. A spinner holds the picture's place until PictureTextLoader,
 * started at the end of the constructor, delivers the bitmap; its updater then hides the spinner
 * and shows the image. release() detaches the image and recycles its bitmap. The text is ready at
 * once, while the picture may come from the cache or from a download.
 */
package com.dalmelin.manager.views.interstitialViews.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmelin.common.FontLoader;
import com.dalmelin.manager.services.annotation.JAdvertise;
import com.dalmelin.manager.views.aViews.TextFormatter;

public class PictureTextView extends InterstitialView {
    public ProgressBar progressBar;
    public ImageView imageView;
    public TextView textView;

	public PictureTextView(Context context, JAdvertise adv) {
        super(context, adv);
        LinearLayout ll =new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        progressBar=new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        ll.addView(progressBar);
        ll.setGravity(Gravity.CENTER);
        progressBar.getLayoutParams().width= ViewGroup.LayoutParams.WRAP_CONTENT;
        progressBar.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
        ((LinearLayout.LayoutParams)progressBar.getLayoutParams()).weight=1;

        imageView =new ImageView(getContext());
        textView =new TextView(getContext());
        setOnTouchListener(this);
        ll.addView(imageView);
        // Hidden until the bitmap arrives, so the spinner and the image hold the same slot in
        // turn.
        imageView.setVisibility(GONE);
        ll.addView(textView);
        ((LinearLayout.LayoutParams)imageView.getLayoutParams()).weight=1;
        ((LinearLayout.LayoutParams)imageView.getLayoutParams()).width=ViewGroup.LayoutParams.MATCH_PARENT;
        ((LinearLayout.LayoutParams)textView.getLayoutParams()).height=ViewGroup.LayoutParams.WRAP_CONTENT;
        ((LinearLayout.LayoutParams)textView.getLayoutParams()).width=ViewGroup.LayoutParams.MATCH_PARENT;
        addView(ll);
        ll.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;

        ll.getLayoutParams().height= ViewGroup.LayoutParams.MATCH_PARENT;

        textView.setTextSize(15.0F);
        textView.setMarqueeRepeatLimit(-1);
        // The text color is the ad's foreground color, with black passed as the fallback.
        textView.setTextColor(advertise.getFgColor(Color.BLACK));
        textView.setGravity(Gravity.CENTER);
        Typeface typeface= FontLoader.getTypeface(getContext());
        // When no custom font is available, the default typeface stays.
        if(typeface!=null)textView.setTypeface(typeface);
        // Newlines become <br> before HTML parsing, because Html.fromHtml treats a plain newline
        // as a space; text with one newline therefore shows on two lines.
        textView.setText(Html.fromHtml(TextFormatter.format(advertise.getExplain().replaceAll("\n", "<br>"))));
        // The loader starts last, once the image and the spinner exist, because its updater writes
        // to both.
        new PictureTextLoader(this).execute(new Context[]{getContext()});
    }

    public static ProgressBar getProgressBar(PictureTextView view) {
        return view.progressBar;
    }

    @Override
    public final void release() {
        super.release();
        // The image is detached from the inner layout before its bitmap is recycled, so no draw
        // uses the recycled bitmap.
        ((ViewGroup) getChildAt(0)).removeView(imageView);
        // Before the image came there is no drawable, and a null bitmap leaves none to recycle.
        Bitmap bitmap = imageView.getDrawable() == null ? null : ((BitmapDrawable)imageView.getDrawable()).getBitmap();
        if (bitmap != null) bitmap.recycle();
    }
}
