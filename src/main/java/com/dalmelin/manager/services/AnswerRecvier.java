/*
 * Handles one broadcast action, ACTION, in two roles, chosen by the "check" extra. It answers
 * other apps' ordered requests with the stored device id. It also acts as the target of alarms set
 * by sendAnswer, which start an advertisement walk or the ourl fetch. requestDeviceId sends the
 * ordered request, and its final receiver stores either the id another app returned or a fresh
 * random UUID. hasAnswer reports whether any device id is stored yet.
 */
package com.dalmelin.manager.services;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.dalmelin.sharedPreferences.Settings;

import java.util.UUID;

/**
 * Shares the device id between the apps that carry the library, and runs the checks that
 * sendAnswer schedules when their alarm fires.
 */
public class AnswerRecvier extends BroadcastReceiver {
    public static final String ACTION = "com.dalmelin.ANSWER";
    public static int checkCount;

    /** Schedules the check named check after delayMs; its task runs when the alarm fires. */
    public static void sendAnswer(Context context, String check, Bundle extras, long delayMs, int requestCode) {
        // The explicit component sends the alarm to this receiver alone. The check name rides in
        // the "check" extra that onReceive branches on.
        Intent intent = new Intent(context, AnswerRecvier.class).setAction(ACTION).putExtra("check", check);
        // Extras are merged after check, so a bundle holding its own "check" key replaces the name
        // given.
        if (extras != null) intent.putExtras(extras);
        // FLAG_UPDATE_CURRENT with the same requestCode reuses the pending intent with the new
        // extras, so the alarm set below replaces the earlier one for that code. A different
        // requestCode gives an independent alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMs, pending);
    }

    /** Asks the other apps for their device id; when none answers, this app makes one. */
    public static void requestDeviceId(final Context context) {
        // The broadcast is implicit and ordered, so every receiver of ACTION in turn may set
        // result data, and the final receiver below sees what the last one left.
        Intent ask = new Intent(ACTION).putExtra("check", "device_id");
        context.sendOrderedBroadcast(ask, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // This is null when no receiver answered, because the initial data passed below is
                // null.
                String id = getResultData();
                // A random id is made only when no app answered; otherwise the flag records that
                // the id came from another app.
                if (id == null) id = UUID.randomUUID().toString();
                else Settings.setSetting(Settings.Setting.DEVICE_ID_HAS_TAKEN_FROM_ANOTHER_APP, "1", context);
                // The winning id is stored, overwriting any id already in Settings.
                Settings.setSetting(Settings.Setting.DEVICE_ID, id, context);
            }
        }, null, Activity.RESULT_OK, null, null);
    }

    public static boolean hasAnswer(Context context) {
        // checkCount counts calls, not stored ids. It is a static shared by the whole process.
        checkCount++;
        return !Settings.getSetting(Settings.Setting.DEVICE_ID, "", context).equals("");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String check = intent.getStringExtra("check");
        // On first use in the process, getInstance also builds the singleton and starts device
        // registration.
        VirtualServer server = VirtualServer.getInstance(context);
        if ("device_id".equals(check)) {
            String id = Settings.getSetting(Settings.Setting.DEVICE_ID, "", context);
            // Only an ordered request gets an answer, and only when an id is stored; result data
            // reaches the sender just for ordered broadcasts.
            if (!id.equals("") && isOrderedBroadcast()) setResultData(id);
        } else if ("ch_a_a_i_shown".equals(check)) {
            new AdvertiseShowTask(server).execute();
        } else if ("ch_a_o_i_down".equals(check)) {
            server.fetchOurls();
        }
    }
}
