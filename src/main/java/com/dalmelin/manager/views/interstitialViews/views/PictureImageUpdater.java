/*
 * Main-thread task that puts a loaded bitmap into a PictureView. It shows the image, hides the
 * spinner, and asks for a redraw and a new layout. PictureLoader posts it, and any error it meets
 * is swallowed.
 */
package com.dalmelin.manager.views.interstitialViews.views;

import android.graphics.Bitmap;
import android.view.View;

import com.dalmelin.common.BaseTask;

public final class PictureImageUpdater extends BaseTask{
    public final PictureLoader loader;
    public final Bitmap bitmap;

    public PictureImageUpdater(PictureLoader pictureLoader, Bitmap bitmap) {
        this.loader=pictureLoader;
        this.bitmap=bitmap;
    }

    @Override
    public final void perform() {
        try {
            loader.view.imageView.setImageBitmap(bitmap);
            loader.view.imageView.setVisibility(View.VISIBLE);
            PictureView.getProgressBar(loader.view).setVisibility(View.GONE);
            loader.view.imageView.invalidate();
            loader.view.imageView.requestLayout();
        }catch (Throwable e){
        }
    }
}
