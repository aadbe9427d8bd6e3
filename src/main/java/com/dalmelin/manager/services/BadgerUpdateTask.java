/*
 * Background task that runs the badger check for the server's context and then tells every server
 * change listener that the server changed.
 */
package com.dalmelin.manager.services;

import android.os.AsyncTask;

import com.dalmelin.manager.views.badger.BadgerManager;

public final class BadgerUpdateTask extends AsyncTask {
    public final VirtualServer server;

    public BadgerUpdateTask(VirtualServer server) {
        this.server = server;
    }

    @Override
    public final String doInBackground(Object[] objects) {
        try {
            BadgerManager.check(VirtualServer.getContext(server));
            // The null and size checks guard the loop. Each listener gets its own try so one
            // failing listener does not stop the others. A failure in the badger check skips all
            // listeners.
            if (server.serverChangeListeners != null && server.serverChangeListeners.size() > 0)
                for (VirtualServer.ServerChangeListener listener : server.serverChangeListeners) {
                    try {
                        listener.serverChanged();
                    } catch (Throwable ignored) {
                    }
                }
        } catch (Throwable ignored) {

        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
    }
}
