/*
 * Task that passes data and a message to VirtualServer.notifyServer once per registered ad
 * listener.
 */
package com.dalmelin.manager.services;

import com.dalmelin.common.BaseTask;

public final class ServerNotifyAction extends BaseTask {

    public final VirtualServer server;
    public final Object data;
    public final String message;

    public ServerNotifyAction(VirtualServer virtualServer, Object data, String message) {
        server = virtualServer;
        this.data = data;
        this.message = message;
    }

    @Override
    public void run() {
        // The loop index is not passed on, so notifyServer runs with the same arguments once per
        // listener, and not at all when there are none. Each call is guarded on its own.
        for (int i = 0; i < server.adListeners.size(); i++) {
            try {
                VirtualServer.notifyServer(server, data, message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
