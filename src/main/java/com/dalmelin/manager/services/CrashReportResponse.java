/*
 * Callback for a crash report upload. On success it passes the server's answer to the virtual
 * server, then marks each crash in its list as sent and saves it back to the crash database.
 * Failure leaves the crashes untouched.
 */
package com.dalmelin.manager.services;

import com.dalmelin.manager.db.CrashDatabase;
import com.dalmelin.manager.services.annotation.JCrashs;

import java.util.ArrayList;

public final class CrashReportResponse implements RequestResponse {

    public final VirtualServer server;
    public final ArrayList<JCrashs> crashes;

    public CrashReportResponse(VirtualServer server, ArrayList<JCrashs> crashes) {
        this.server = server;
        this.crashes = crashes;
    }

    @Override
    public final void onSuccess(Object reponse) {
        // Errors from handling the answer are swallowed, so the crashes are still marked as sent.
        try {
            server.handleResponse(reponse, null);
        } catch (Throwable ex) {
        }
        for (JCrashs crash : crashes) {
            crash.was_send = 1;
            CrashDatabase.save(VirtualServer.getContext(server), crash, true);
        }
    }

    @Override
    public final void onFailure(Object reponse) {
    }
}
