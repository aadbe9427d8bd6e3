/*
 * Result handler for one OURL request. Success passes the data to the server's handleResponse and
 * removes the url from storage. Failure removes it unless the error is a timeout, no-connection,
 * network or parse error. Either way the server is then told the OURL work finished.
 */
package com.dalmelin.manager.services;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.dalmelin.manager.db.CrashDatabase;
import com.dalmelin.manager.services.annotation.JOurls;

public final class OurlResponse implements RequestResponse
{
    public final OurlFetchTask task;
    public final String ourl;

    public OurlResponse(OurlFetchTask task, String ourl) {
        this.task = task;
        this.ourl = ourl;
    }

    @Override
    public void onFailure(Object data) {
        // connection problems keep the url for a later attempt
        if (!(data instanceof TimeoutError || data instanceof NoConnectionError ||
                data instanceof NetworkError || data instanceof ParseError))
            CrashDatabase.delete(JOurls.class, "ourl=?", new String[]{ourl}, VirtualServer.getContext(task.server));
        // Called after every failure, whether the url was kept or deleted.
        task.server.onOurlFinished();
    }

    @Override
    public void onSuccess(Object data) {
        try {
            // A handler exception is ignored so the url is still deleted and the finish callback
            // still runs.
            task.server.handleResponse(data, null);
        }catch(Exception ignored){

        }
        CrashDatabase.delete(JOurls.class, "ourl=?", new String[]{ourl}, VirtualServer.getContext(task.server));
        task.server.onOurlFinished();
    }


}
