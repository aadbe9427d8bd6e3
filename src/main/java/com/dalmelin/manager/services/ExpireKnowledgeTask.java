/*
 * Background task that deletes stored JAcKnowleg rows whose expireDate is before either the given
 * date or HttpRequestModel's last local date time. It then resets the server's retry index to
 * zero.
 */
package com.dalmelin.manager.services;

import android.os.AsyncTask;

import com.dalmelin.manager.connect.HttpRequestModel;
import com.dalmelin.manager.db.CrashDatabase;
import com.dalmelin.manager.services.annotation.JAcKnowleg;

public final class ExpireKnowledgeTask extends AsyncTask {

    public final VirtualServer server;
    public final String expireDate;

    public ExpireKnowledgeTask(VirtualServer virtualServer, String expireDate) {
        server = virtualServer;
        this.expireDate = expireDate;
    }

    @Override
    public final String doInBackground(Object[] objects) {
        try {
            CrashDatabase.delete(JAcKnowleg.class, " expireDate<? or  expireDate<? ", new String[]{expireDate, HttpRequestModel.getdatetimeLastMLocal(VirtualServer.getContext(server))},
                    VirtualServer.getContext(server));
            // The reset happens only if the delete did not throw. Any failure is swallowed and the
            // retry index keeps its value.
            VirtualServer.setRetryIndex(server, 0);
        }catch(Throwable ignored){

        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
    }
}
