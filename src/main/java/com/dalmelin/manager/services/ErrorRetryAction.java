/*
 * Delayed task scheduled by ErrorRetryListener after a failed byte request. It restarts the
 * advertise download from the parent DownloadRetryListener's fields, with attempt raised by one.
 */
package com.dalmelin.manager.services;

import com.dalmelin.common.BaseTask;

public final class ErrorRetryAction extends BaseTask {
    public final ErrorRetryListener listener;

    public ErrorRetryAction(ErrorRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        DownloadRetryListener retryListener = listener.parent;
        DownloadMannager.downloadAdvertise(retryListener.advertise, retryListener.context, retryListener.response, retryListener.urlType,
                retryListener.attempt + 1, retryListener.maxRetries);
    }
}
