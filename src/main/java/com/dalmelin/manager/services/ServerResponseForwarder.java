/*
 * Response that hands successful data to the server's handleResponse with a null second argument
 * and ignores failures.
 */
package com.dalmelin.manager.services;

public final class ServerResponseForwarder implements RequestResponse {

    public final VirtualServer server;

    public ServerResponseForwarder(VirtualServer server) {
        this.server = server;
    }

    @Override
    public void onFailure(Object data) {
    }

    @Override
    public void onSuccess(Object data) {
        server.handleResponse(data, null);
    }
}
