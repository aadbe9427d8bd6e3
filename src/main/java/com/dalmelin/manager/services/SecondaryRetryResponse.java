/*
 * Download callback for an advert's type-1 file. After each failure it restarts the download with
 * itself as the listener, counting attempts on the advert. It tells the virtual server when the
 * file arrives.
 */
package com.dalmelin.manager.services;

import com.dalmelin.manager.services.annotation.JAdvertise;

// Retries downloading the advertise's file of url type 1 until 10 attempts have failed
public final class SecondaryRetryResponse implements RequestResponse {

    public final VirtualServer server;
    public final JAdvertise advertise;

    public SecondaryRetryResponse(VirtualServer server, JAdvertise advertise) {
        this.server = server;
        this.advertise = advertise;
    }

    @Override
    public final void onFailure(Object response) {
        // The counter is raised before the test, so from a fresh count of 0 there are nine
        // restarts and the tenth failure ends the attempts.
        advertise.DownloadRetray++;
        if (advertise.DownloadRetray < 10) {
            DownloadMannager.downloadAdvertise(advertise, VirtualServer.getContext(server), this, 1);
        }
    }

    @Override
    public final void onSuccess(Object response) {
        VirtualServer.onUrlType1Downloaded(server, advertise);
    }
}
