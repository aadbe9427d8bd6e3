package de.cytatra.brickgames;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import tetris.ui.LocaleHelper;

import java.util.Locale;

public class MainApplication extends Application {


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
