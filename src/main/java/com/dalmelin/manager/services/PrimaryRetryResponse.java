/*
 * Download callback for an advert's type-2 file. After each failure it restarts the download with
 * itself as the listener, counting attempts on the advert. It tells the virtual server when the
 * file arrives.
 */
package com.dalmelin.manager.services;

import com.dalmelin.manager.services.annotation.JAdvertise;

// Retries downloading the advertise's file of url type 2 until 10 attempts have failed
public final class PrimaryRetryResponse implements RequestResponse {

    public final VirtualServer server;
    public final JAdvertise advertise;

    public PrimaryRetryResponse(VirtualServer server, JAdvertise advertise) {
        this.server = server;
        this.advertise = advertise;
    }

    @Override
    public final void onFailure(Object response) {
        // The counter lives on the advert, so it is shared with SecondaryRetryResponse. For
        // example, three failed type-1 tries leave only six restarts here.
        advertise.DownloadRetray++;
        if (advertise.DownloadRetray < 10) {
            DownloadMannager.downloadAdvertise(advertise, VirtualServer.getContext(server), this, 2);
        }
    }

    @Override
    public final void onSuccess(Object response) {
        VirtualServer.onUrlType2Downloaded(server, advertise);
    }
}
