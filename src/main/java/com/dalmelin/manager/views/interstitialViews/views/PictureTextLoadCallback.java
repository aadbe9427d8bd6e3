/*
 * Download callback for PictureTextLoader. Once the ad's file has been fetched, it decodes the
 * file from its local path and passes the bitmap to the loader for posting. A failed download does
 * nothing, so the spinner stays.
 */
package com.dalmelin.manager.views.interstitialViews.views;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.dalmelin.manager.FileManager;
import com.dalmelin.manager.services.RequestResponse;

public final class PictureTextLoadCallback implements RequestResponse {
    public final PictureTextLoader loader;
    public final Context context;

    public PictureTextLoadCallback(PictureTextLoader loader,Context context) {
        this.loader=loader;
        this.context=context;
    }

    @Override
    public final void onFailure(Object code) {
    }

    @Override
    public final void onSuccess(Object object) {
        loader.showBitmap(BitmapFactory.decodeFile(FileManager.getFilePath(loader.view.advertise, context)));
    }
}
