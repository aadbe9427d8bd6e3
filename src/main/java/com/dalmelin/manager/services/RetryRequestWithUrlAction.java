/*
 * Delayed task for the last retry. Unlike RetryRequestAction it asks DownloadMannager for a
 * request url by type and context instead of reusing the stored url, then resends with attempt
 * raised by one.
 */
package com.dalmelin.manager.services;

import com.dalmelin.common.BaseTask;

public final class RetryRequestWithUrlAction extends BaseTask{
    public final RetryingResponse wrapper;

    public RetryRequestWithUrlAction(RetryingResponse wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        String url = DownloadMannager.getRequestUrl(wrapper.requestType, wrapper.context);
        DownloadMannager.sendRequest(url, wrapper.requestType, wrapper.response, wrapper.model, wrapper.context, wrapper.saveFile, new int[]{wrapper.attempt + 1, wrapper.maxRetries});
    }
}
