package com.dalmelin.common;

import android.util.Log;

import com.dalmelin.manager.db.CrashDatabase;
import com.dalmelin.manager.services.VirtualServer;
import com.dalmelin.manager.services.annotation.JCrashs;

/** Logs an error and keeps it as a JCrashs row, which the server reports. */
public final class ErrorLogger {
    public static void log(String key, String message) {
        Log.e(key, message);
        VirtualServer server = VirtualServer.instance;
        if (server == null) return;
        JCrashs crash = new JCrashs();
        crash.key = key;
        crash.message = message;
        crash.date = System.currentTimeMillis();
        CrashDatabase.save(VirtualServer.getContext(server), crash, true);
        server.reportCrashes();
    }
}
