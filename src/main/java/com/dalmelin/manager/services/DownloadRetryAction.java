/*
 * Delayed task that reissues an advertise download with the listener's advertise, context,
 * response, url type and retry limit, with the attempt count raised by one.
 */
package com.dalmelin.manager.services;

import com.dalmelin.common.BaseTask;

public final class DownloadRetryAction extends BaseTask {
    public final DownloadRetryListener listener;

    public DownloadRetryAction(DownloadRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        DownloadMannager.downloadAdvertise(listener.advertise, listener.context, listener.response, listener.urlType,
                listener.attempt + 1, listener.maxRetries);
    }
}
