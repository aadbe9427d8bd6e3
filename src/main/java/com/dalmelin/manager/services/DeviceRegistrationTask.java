/*
 * Background task that makes sure the device has a device id and a push token registered with the
 * server. It asks for a device id when none is stored and reuses a token that is already known.
 * Otherwise it starts token retrieval through a service below API 26 or a worker from API 26 on,
 * then polls until the device-id answer arrives.
 */
package com.dalmelin.manager.services;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.dalmelin.communication.RegistrationIntentService;
import com.dalmelin.manager.worker.NGWorker;
import com.dalmelin.sharedPreferences.Settings;

public final class DeviceRegistrationTask extends AsyncTask {
    public final VirtualServer server;

    public DeviceRegistrationTask(VirtualServer server) {
        this.server = server;
    }

    private String registerDevice() {
        try {
            if (Settings.getSetting(Settings.Setting.DEVICE_ID, "", VirtualServer.getContext(server)).equals("")) {
                AnswerRecvier.requestDeviceId(VirtualServer.getContext(server));
            }

            String gcmCode = VirtualServer.getGcmToken(server);
            boolean requestNeeded = true;
            if (gcmCode != null) {
                // Token already known, no need to request one
                server.registerGcmToken(gcmCode, true);
                requestNeeded = false;
            }
            // While the user id is still -1, an update is sent before any token request is made.
            if (server.getUserId() == -1L) {
                VirtualServer.sendUpdate(server);
            }
            if (requestNeeded) {
                // Background services can't be started freely from API 26 on, so the worker path
                // is used there.
                if (Build.VERSION.SDK_INT < 26) {
                    Intent intent = new Intent(VirtualServer.getContext(server), RegistrationIntentService.class);
                    intent.setPackage(VirtualServer.getContext(server).getPackageName());
                    VirtualServer.getContext(server).startService(intent);
                } else {
                    NGWorker.enqueueDefault();
                }

                // Polls every 5 seconds for the device-id answer. Once 100 seconds have passed
                // since polling began with no answer, the id is requested again and the loop ends;
                // an answer ends the loop at once.
                if (Settings.getSetting(Settings.Setting.DEVICE_ID, "", VirtualServer.getContext(server)).equals("")) {
                    long requestTime = System.currentTimeMillis();
                    AnswerRecvier.checkCount = 0;
                    while (true) {
                        if (!AnswerRecvier.hasAnswer(VirtualServer.getContext(server))) {
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException ex) {
                            }
                            if (System.currentTimeMillis() - requestTime < 100000) {
                                continue;
                            } else {
                                AnswerRecvier.requestDeviceId(VirtualServer.getContext(server));
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure is only logged, and the task still completes.
            t.printStackTrace();
        }
        return null;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        return registerDevice();
    }

    @Override
    public final void onPostExecute(Object o) {
        if (o != null) {
            VirtualServer.sendUpdate(server);
        }
    }
}
