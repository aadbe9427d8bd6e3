package com.dalmelin.communication;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalmelin.manager.services.GcmTokenResponse;
import com.dalmelin.manager.services.StatusInfo;
import com.dalmelin.manager.services.VirtualServer;

import java.io.IOException;

import push.PushService;

/**
 * Gets the push token and hands it to the server: as a service below API 26, through NGWorker
 * (staticjobs) above.
 */
public class RegistrationIntentService extends IntentService {

    public interface GetGcmCodeResponse {
        void onError();

        void onTokenRecived(String token);
    }

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        staticjobs(this, intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras(), false);
    }

    /** Asks the push service for the token after delayMs; refresh asks for a new one. */
    public static void getGcmCode(final Context context, final long delayMs, final boolean refresh, final GetGcmCodeResponse response) {
        new Thread(() -> {
            try {
                Thread.sleep(delayMs);
                response.onTokenRecived(PushService.getToken(context, refresh));
            } catch (IOException | InterruptedException e) {
                response.onError();
            }
        }).start();
    }

    /** The registration job (off the main thread): the Bundle's token, or else the push service's, goes to the server. */
    public static void staticjobs(Context context, Bundle bundle, boolean fromWorker) {
        VirtualServer server = VirtualServer.getInstance(context);
        String token = bundle.getString("token");
        if (token == null) {
            // the push service, up to 15 tries
            StatusInfo errorState = new StatusInfo(), tokenState = new StatusInfo();
            getGcmCode(context, 0, false, new GcmTokenResponse(server, errorState, tokenState));
            while (!tokenState.enabled) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            token = tokenState.name;
        }
        if (token != null) server.registerGcmToken(token, false);
    }
}
