/*
 * Interstitial content view that shows only a picture, loaded by a PictureLoader started in the
 * constructor. An indeterminate spinner shows until PictureImageUpdater swaps in the image.
 * release() removes the image view and recycles its bitmap.
 */
package com.dalmelin.manager.views.interstitialViews.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalmelin.manager.services.annotation.JAdvertise;

public class PictureView extends InterstitialView {
    public ProgressBar progressBar;
    public ImageView  imageView;

    public PictureView(Context context, JAdvertise adv) {
        super(context, adv);
        progressBar=new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        addView(progressBar);
        setGravity(Gravity.CENTER);
        progressBar.getLayoutParams().width= ViewGroup.LayoutParams.WRAP_CONTENT;
        progressBar.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView =new ImageView(getContext());
        addView(imageView);
        setOnTouchListener(this);
        // FIT_CENTER keeps the picture's aspect ratio while scaling it to fit the full-size view;
        // a 400x200 image on a 1080-wide view is drawn at 1080x540.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
        // Hidden until the bitmap arrives, so until then the spinner is what shows.
        imageView.setVisibility(GONE);
        // The loader starts only after the spinner and the image exist, because its updater writes
        // to both.
        new PictureLoader(this).execute(new Context[]{getContext()});
    }

    public static ProgressBar getProgressBar(PictureView view) {
        return view.progressBar;
    }

    @Override
    public final void release() {
        super.release();
        // Removed before its bitmap is recycled, so the view never draws a recycled bitmap.
        removeView(imageView);
        // Before the image came there is no drawable, and a null bitmap leaves none to recycle.
        Bitmap bitmap = imageView.getDrawable() == null ? null : ((BitmapDrawable)imageView.getDrawable()).getBitmap();
        if (bitmap != null) bitmap.recycle();
    }
}
