package com.dalmelin.manager.services;

import java.util.HashMap;

/** Hands the reply to an update, with the deferred entries, to the server. */
public final class SettingsResponseHandler implements RequestResponse {
    public final UpdateSendTask task;
    public final HashMap deferred;

    public SettingsResponseHandler(UpdateSendTask task, HashMap deferred) {
        this.task = task;
        this.deferred = deferred;
    }

    @Override
    public void onSuccess(Object data) {
        task.server.handleResponse(data, deferred);
    }

    @Override
    public void onFailure(Object data) {
    }
}
