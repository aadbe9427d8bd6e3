/*
 * Tells every ad listener that a multi-part message arrived and nothing can be shown until the
 * other parts arrive, using id -1 and a false saved flag.
 */
package com.dalmelin.manager.services;

import com.dalmelin.common.BaseTask;

public final class MultiPartNotifyAction extends BaseTask {

    public final VirtualServer server;

    public MultiPartNotifyAction(VirtualServer virtualServer) {
        server = virtualServer;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < server.adListeners.size(); i++) {
                // Each listener has its own try, so one failure does not stop the rest.
                try {
                    server.adListeners.get(i).adRecived(-1L, false, "this message is multi part,we have to wait until another parts will recive");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable ignored) {

        }
    }

}
