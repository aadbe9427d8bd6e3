/*
 * Main-thread task that puts a loaded bitmap into a PictureTextView. It shows the image above the
 * text, hides the spinner, and asks for a redraw and a new layout. PictureTextLoader posts it, and
 * any error it meets is swallowed.
 */
package com.dalmelin.manager.views.interstitialViews.views;

import android.graphics.Bitmap;
import android.view.View;

import com.dalmelin.common.BaseTask;

public final class PictureTextImageUpdater extends BaseTask{
    public final PictureTextLoader loader;
    public final Bitmap bitmap;

    public PictureTextImageUpdater(PictureTextLoader pictureTextLoader, Bitmap bitmap) {
        this.loader=pictureTextLoader;
        this.bitmap=bitmap;
    }

    @Override
    public final void perform() {
        try {
            loader.view.imageView.setImageBitmap(bitmap);
            loader.view.imageView.setVisibility(View.VISIBLE);
            PictureTextView.getProgressBar(loader.view).setVisibility(View.GONE);
            loader.view.imageView.invalidate();
            loader.view.imageView.requestLayout();
        }catch (Throwable e){
        }
    }
}
