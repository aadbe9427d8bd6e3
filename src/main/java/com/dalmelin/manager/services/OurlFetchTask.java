/*
 * Background task that takes the stored JOurls entry with the oldest date_edit and sends a
 * throttled OURL request to its url, with OurlResponse handling the result. A request error goes
 * through the base error listener and then marks the server as not running. Whenever an entry
 * exists a one-off answer is also sent, even if starting the request threw.
 */
package com.dalmelin.manager.services;

import android.os.AsyncTask;

import com.dalmelin.manager.db.CrashDatabase;
import com.dalmelin.manager.services.annotation.JOurls;

import java.util.ArrayList;

public final class OurlFetchTask extends AsyncTask {

    public final VirtualServer server;

    public OurlFetchTask(VirtualServer virtualServer) {
        server = virtualServer;
    }

    @Override
    public final String doInBackground( Object[] objects) {
        try {
            // Ascending order with limit 1 means each run handles one url, the least recently
            // edited.
            ArrayList<JOurls> oUrls = CrashDatabase.query("select * from " + JOurls.class.getSimpleName() + " order by date_edit ASC limit 1", new String[0], JOurls.class, VirtualServer.getContext(server));
            if(oUrls.size()>0) {
                try {
                    String url = oUrls.get(0).ourl;
                    DownloadMannager.sendThrottledRequest(VirtualServer.getContext(server), new DownloadMannager.ErrorListener(VirtualServer.getContext(server)) {
                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            // The super call keeps the base error handling before the running flag
                            // is cleared.
                            VirtualServer.setRunning(server, false);
                        }
                    }, url, new OurlResponse(OurlFetchTask.this, url), DownloadMannager.RequesType.OURL, true);
                } catch (Exception ignored) {

                }
                if(oUrls.size()>0){
                    // Sent after the request attempt, whether or not starting it threw.
                    AnswerRecvier.sendAnswer(VirtualServer.getContext(server),"ch_a_o_i_down",null,300000L,9024);
                }
            }
        }catch(Throwable t){

        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
    }
}
