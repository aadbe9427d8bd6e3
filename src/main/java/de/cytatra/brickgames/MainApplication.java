package de.cytatra.brickgames;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.work.WorkManager;

import tetris.ui.LocaleHelper;

import java.util.Locale;

public class MainApplication extends Application {

    // WorkManager's manifest start-up is not merged in, so the app starts it for NGWorker.
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            WorkManager.initialize(this, new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException alreadyStarted) {
            // a second Application in the same process (tests) finds it started
        }
    }

    //reapply the app locale after a configuration change
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Super runs first, so the framework applies the new configuration before the saved locale
        // is put back over it.
        super.onConfigurationChanged(newConfig);
        LocaleHelper.applySavedLocale(this);
    }

    /**
     * Runs before onCreate. Locale.forLanguageTag exists only from API 21, hence the version
     * check.
     */
    @Override
    public void attachBaseContext(Context context) {
        //Persian on API 21 and up, the device locale otherwise
        Locale locale = Build.VERSION.SDK_INT >= 21 ? Locale.forLanguageTag("fa") : Locale.getDefault();
        LocaleHelper.setDefaultLocale(locale);

        super.attachBaseContext(LocaleHelper.wrapContext(context));
    }
}
