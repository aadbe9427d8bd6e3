/*
 * Receives the events of one advertise download. On completion it saves the downloaded file for
 * the advertise and posts success or failure to the response. On a lost connection the error code
 * decides between a direct byte request, disabling the advertise, a delayed retry or a final
 * failure. The fields hold everything DownloadRetryAction, ErrorRetryListener and
 * FileResponseListener need to rebuild or finish the download from this object.
 */
package com.dalmelin.manager.services;

import android.content.Context;

import com.dalmelin.manager.FileManager;
import com.dalmelin.manager.connect.annotation.ByteArrayRequest;
import com.dalmelin.manager.connect.download.database.elements.Task;
import com.dalmelin.manager.connect.download.report.listener.DownloadManagerListener;
import com.dalmelin.manager.services.annotation.JAdvertise;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public final class DownloadRetryListener implements DownloadManagerListener {


    public final JAdvertise advertise;
    public final Context context;
    public final int urlType;
    public final RequestResponse response;
    public final int maxRetries;
    /**
     * Retries continue while maxRetries - attempt is positive.
     */
    public final int attempt;

    public DownloadRetryListener(JAdvertise advertise, Context context,
                          int urlType, RequestResponse response,
                          int maxRetries, int attempt) {
        this.advertise = advertise;
        this.context = context;
        this.urlType = urlType;
        this.response = response;
        this.maxRetries = maxRetries;
        this.attempt = attempt;
    }

    @Override
    public void OnDownloadCompleted(Task task) {
        try {
            // The path is the save folder, a separator, the name, a dot and the extension. A null
            // extension leaves a trailing dot, e.g. name "a" gives "dir/a.".
            FileManager.saveAdvertiseFile(advertise, task.save_address + File.separator + task.name + "." + (task.extension == null ? "" : task.extension), context, urlType);
            DownloadMannager.postResponse(response,advertise,true);
        } catch (Throwable e) {
            e.printStackTrace();
            DownloadMannager.postResponse(response,advertise,false);
        }
    }

    @Override
    public void onDownloadProcess(long id, double percent, long downloadedLength) {

    }

    @Override
    public void OnDownloadRebuildStart(long id) {

    }

    @Override
    public void OnDownloadRebuildFinished(long id) {

    }

    @Override
    public void OnDownloadStarted(long id) {

    }

    @Override
    public void OnDownloadPaused(long id) {

    }

    @Override
    public void connectionLost(long id,int errorCode) {
        // Error -55 switches to a one-shot byte request whose result FileResponseListener handles.
        if (errorCode == -55) {
            final ArrayList<ByteArrayRequest> headers = new ArrayList<>();
            ByteArrayRequest request = new ByteArrayRequest(DownloadMannager.normalizeUrl(advertise.getUrlByType(urlType)), new FileResponseListener(this,headers), new ErrorRetryListener(this));
            // The request is added to the shared list before it is queued, so FileResponseListener
            // can read this request's response headers from index 0.
            headers.add(request);
            DownloadMannager.getRequestQueue(context).add(request);
        } else if(errorCode/100==4 && errorCode!=HttpURLConnection.HTTP_CLIENT_TIMEOUT){
            VirtualServer.getInstance(context).disableAdvertise(advertise);
        }else if (maxRetries - attempt > 0) {
            // The delay argument grows with the attempt: attempt 0 passes 1 and attempt 1 passes
            // 2, until attempt reaches maxRetries.
            DownloadMannager.runWithDelay(new DownloadRetryAction(this), attempt + 1);
        } else {
            DownloadMannager.postResponse(response,advertise,false);
        }
    }

    @Override
    public void OnDownloadFinished(long id) {

    }
}
