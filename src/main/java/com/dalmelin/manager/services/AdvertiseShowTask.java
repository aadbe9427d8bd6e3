/*
 * Runs in the background to reset the server's advertises and then walk every advertise not yet
 * shown. Those with a positive delay are scheduled and the rest are shown at once. If any of them
 * is most important, a one-off answer is sent afterwards. Finally six watch requests go out: an
 * important and a not-important one for each of click, install and show.
 */
package com.dalmelin.manager.services;

import android.os.AsyncTask;

import com.dalmelin.manager.services.annotation.JAdvertise;

public final class AdvertiseShowTask extends AsyncTask {
    public final VirtualServer server;

    public AdvertiseShowTask(VirtualServer virtualServer) {
        server = virtualServer;
    }

    @Override
    public final String doInBackground(Object[] objects) {
        boolean hasImportant = false;
        try {
            VirtualServer.resetAdvertises(server);
            for (JAdvertise advertise : JAdvertise.selectAllNotShowed(VirtualServer.getContext(server))) {
                // hasImportant latches, so once one advertise is most important it stays true for
                // the rest of the loop.
                if (hasImportant || advertise.isMostImportant())
                    hasImportant = true;
                if (advertise.delay > 0)
                    VirtualServer.scheduleAdvertise(server, advertise);
                else
                    VirtualServer.showAdvertise(server, advertise);
            }
        } catch (Throwable ignored) {
        }
        // This runs even if the loop failed part way, using only the advertises seen before the
        // failure.
        if (hasImportant) {
            try {
                AnswerRecvier.sendAnswer(VirtualServer.getContext(server), "ch_a_a_i_shown", null, 300000L, 9025);
            } catch (Throwable ignored) {
            }
        }
        // All six requests share one try block, so an exception in one skips every request after
        // it.
        try {
            VirtualServer.sendWatchRequest(server, 0, DownloadMannager.RequesType.watch_click, true);
            VirtualServer.sendWatchRequest(server, 0, DownloadMannager.RequesType.watch_click_notimportant, false);
            VirtualServer.sendWatchRequest(server, 2, DownloadMannager.RequesType.watch_install, true);
            VirtualServer.sendWatchRequest(server, 2, DownloadMannager.RequesType.watch_install_notimportant, false);
            VirtualServer.sendWatchRequest(server, 1, DownloadMannager.RequesType.watch_show, true);
            VirtualServer.sendWatchRequest(server, 1, DownloadMannager.RequesType.watch_show_notimportant, false);
        }catch(Throwable ignored){}

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
    }
}
