/*
 * Loads the picture for a PictureView off the main thread. doInBackground decodes the ad's cached
 * file when FileManager has a path for it. Otherwise it starts a download and returns null, and
 * PictureLoadCallback later decodes the file and calls showBitmap. In either case showBitmap posts
 * a PictureImageUpdater to the main looper.
 */
package com.dalmelin.manager.views.interstitialViews.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dalmelin.manager.FileManager;
import com.dalmelin.manager.services.DownloadMannager;

public final class PictureLoader extends AsyncTask {
    public final PictureView view;

    public PictureLoader(PictureView pictureView) {
        this.view=pictureView;
    }

    /**
     * Expects a Context as the first argument. A null result means either a download was started
     * or loading failed.
     */
    private Bitmap loadBitmap(final Context... params) {
        try {
            Context context = params[0];
            String path=FileManager.getFilePath(view.advertise, context);
            if (path==null) {
                DownloadMannager.downloadAdvertise(view.advertise, context,
                        new PictureLoadCallback(this,context));
                return null;
            }else return BitmapFactory.decodeFile(path);
        }catch (Throwable e){

            return null;
        }
    }

    public final void showBitmap(Bitmap bitmap) {
        try {
            // A null bitmap, from a pending download or a failed decode, posts nothing, so the
            // spinner keeps showing.
            if (bitmap!=null) {
                Handler handler=new Handler(Looper.getMainLooper());
                // retry until the update is queued on the main thread
                while (!handler.post(new PictureImageUpdater(this,bitmap)))continue;
            }
        }catch (Throwable e){
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return loadBitmap((Context[])params);
    }

    @Override
    public final void onPostExecute(Object o) {
        // showBitmap is shared with PictureLoadCallback, so the update is posted to the main
        // looper here as well.
        showBitmap((Bitmap)o);
    }
}
