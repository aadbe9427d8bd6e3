package com.dalmelin.manager.services;

import android.os.AsyncTask;

import com.dalmelin.sharedPreferences.Settings;

// Sends the new GCM token when the user id is known and the token differs from the one saved on
// the server, otherwise sends an update.
public final class GcmTokenUploadTask extends AsyncTask {
    public final VirtualServer server;

    public GcmTokenUploadTask(VirtualServer server) {
        this.server = server;
    }

    private String uploadGcmToken() {
        try {
            String gcm = Settings.getSetting(Settings.Setting.GCM_NEW_TOKEN, null, VirtualServer.getContext(server));
            if (server.getUserId() != -1L && !Settings.getSetting(Settings.Setting.GCM_SAVED_ON_SERVER_TOKEN, "", VirtualServer.getContext(server)).equals(gcm)) {
                //send the new token
                if (gcm != null) {
                    VirtualServer.sendGcmToken(server, gcm);
                }
            } else {
                VirtualServer.sendUpdate(server);
            }
        } catch (Throwable t) {
        }
        return "";
    }


    @Override
    public final Object doInBackground(Object[] objects) {
        return uploadGcmToken();
    }

    @Override
    public final void onPostExecute(Object o) {
    }
}
