/*
 * Background task that sends an update of the given parameters for the virtual server. It first
 * moves out the entries named by the server's deferred keys, then builds an update model from the
 * rest with the user id and token. If the same JSON was sent less than 10 seconds ago, nothing is
 * sent. Otherwise it goes through the throttled sender with a handler that receives the held-back
 * entries.
 */
package com.dalmelin.manager.services;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;

public final class UpdateSendTask extends AsyncTask {
    public final VirtualServer server;
    public final HashMap params;
    public final DownloadMannager.RequesType requestType;

    public UpdateSendTask(VirtualServer server, HashMap params, DownloadMannager.RequesType requestType) {
        this.server = server;
        this.params = params;
        this.requestType = requestType;
    }

    private String buildAndSendUpdate() {
        try {
            // Entries of the deferred keys are moved out of the update and handed to the response handler
            HashMap deferred = new HashMap<>();
            try {
                Iterator it = server.getDeferredKeys().iterator();
                while (it.hasNext()) {
                    String element = (String) it.next();
                    // Each deferred key is translated through UPDATE_KEYS to its parameter name;
                    // keys with no matching entry are skipped and errors are ignored.
                    if (params.containsKey(VirtualServer.UPDATE_KEYS.get(element))) {
                        try {
                            deferred.put(VirtualServer.UPDATE_KEYS.get(element), params.remove(VirtualServer.UPDATE_KEYS.get(element)));
                        } catch (Throwable ex) {
                        }
                    }
                }
            } catch (Throwable term) {
            }
            VirtualServer.updateModel updateinfo = new VirtualServer.updateModel(params, server.getUserId() + "", server.getToken(), VirtualServer.getContext(server));
            // Example: an identical update 4 seconds after the last one is dropped. After 11
            // seconds, or with any change in the JSON, it is sent and becomes the new reference.
            if (updateinfo.Json.equals(VirtualServer.lastUpdateJson) && System.currentTimeMillis() - VirtualServer.lastUpdateTime < 10000L) {
                return "";
            }
            // These are shared statics, so the duplicate check spans every UpdateSendTask.
            VirtualServer.lastUpdateJson = updateinfo.Json;
            VirtualServer.lastUpdateTime = System.currentTimeMillis();

            // A null URL makes the sender build it from requestType.
            DownloadMannager.sendThrottledRequest(VirtualServer.getContext(server), updateinfo, null, new SettingsResponseHandler(this, deferred), requestType);
        } catch (Throwable th) {
        }

        return "";
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        return buildAndSendUpdate();
    }

    @Override
    public final void onPostExecute(Object o) {

    }
}
