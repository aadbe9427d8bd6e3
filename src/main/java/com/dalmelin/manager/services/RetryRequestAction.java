/*
 * Delayed task that resends a failed request with the same url, type, response, model, context and
 * save flag, packing the raised attempt and the retry limit into a two-element array.
 */
package com.dalmelin.manager.services;

import com.dalmelin.common.BaseTask;

public final class RetryRequestAction extends BaseTask {
    public final RetryingResponse wrapper;

    public RetryRequestAction(RetryingResponse wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        DownloadMannager.sendRequest(wrapper.url, wrapper.requestType, wrapper.response, wrapper.model, wrapper.context, wrapper.saveFile, new int[]{wrapper.attempt + 1, wrapper.maxRetries});
    }
}
