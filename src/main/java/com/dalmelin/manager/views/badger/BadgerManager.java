/*
 * Counts the stored advertisements that are not shown, not disabled and ready. It broadcasts that
 * count, with the package and launcher activity class, to launchers that read BADGE_COUNT_UPDATE,
 * and returns the count.
 */
package com.dalmelin.manager.views.badger;

import android.content.Context;
import android.content.Intent;

import com.dalmelin.manager.services.annotation.JAdvertise;

/** Puts the count of advertisements not yet shown on the launcher's badge of the app. */
public final class BadgerManager {
    public static int check(Context context) {
        int count = JAdvertise.selectAllNotShowed(context).size();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // getLaunchIntentForPackage returns null for an app without a launcher activity, and this
        // line then throws NullPointerException.
        intent.putExtra("badge_count_class_name", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        context.sendBroadcast(intent);
        return count;
    }
}
