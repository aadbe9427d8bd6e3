/*
 * Callback for push-token retrieval. After each error it asks again, stopping after the 15th error
 * counted in errorState and then marking tokenState enabled. On success, tokenState is enabled and
 * takes the token as its name.
 */
package com.dalmelin.manager.services;

import com.dalmelin.communication.RegistrationIntentService;

public final class GcmTokenResponse implements RegistrationIntentService.GetGcmCodeResponse {

    public final VirtualServer server;
    public final StatusInfo errorState;
    public final StatusInfo tokenState;

    public GcmTokenResponse(VirtualServer server, StatusInfo errorState, StatusInfo tokenState) {
        this.server = server;
        this.errorState = errorState;
        this.tokenState = tokenState;
    }

    @Override
    public final void onError() {
        errorState.count++;
        if (errorState.count < 15) {
            // Passes itself as the callback, so each new attempt reports back here and adds to the
            // same counter.
            RegistrationIntentService.getGcmCode(VirtualServer.getContext(server), 0, false, this);
        } else {
            tokenState.enabled = true;
        }
    }

    @Override
    public final void onTokenRecived(String token) {
        tokenState.enabled = true;
        tokenState.name = token;
    }
}
