/*
 * Reports a batch of received advertises to every registered ad listener. For each advertise it
 * says whether the advertise may be saved and shown, and if not, why.
 */
package com.dalmelin.manager.services;

import com.dalmelin.common.BaseTask;
import com.dalmelin.manager.services.annotation.JAdvertise;

import java.util.ArrayList;

public final class AdvertiseReceivedAction extends BaseTask {
    public final VirtualServer server;
    public final ArrayList<JAdvertise> advertises;
    public final boolean saveAllowed;

    public AdvertiseReceivedAction(VirtualServer virtualServer, ArrayList<JAdvertise> advertises, boolean saveAllowed) {
        server = virtualServer;
        this.advertises = advertises;
        this.saveAllowed = saveAllowed;
    }

    @Override
    public void run() {
        // The outer loop runs over listeners and the inner one over advertises, so each listener
        // hears about every advertise in list order. A listener that throws skips only that one
        // callback.
        for (int i = 0; i < server.adListeners.size(); i++) {
            for (JAdvertise advertise : advertises) {
                try {
                    // The saved flag is true only when saveAllowed holds and canSave passes for
                    // the server's context. When it is false, the reason text names the filters if
                    // saveAllowed is false, and otherwise the intent or expiry check.
                    server.adListeners.get(i).adRecived(advertise.getId(), saveAllowed && advertise.canSave(VirtualServer.getContext(server)), saveAllowed && advertise.canSave(VirtualServer.getContext(server)) ?
                            "advertise is received,it will be shown" : "because of " + (!saveAllowed ? "filters that you defined " : "intent that you defined couldn't be run on this device ") + "or because of adevetise expiration date has been elapsed, advertise couldn't be shown");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
