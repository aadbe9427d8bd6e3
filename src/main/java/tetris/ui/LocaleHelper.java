/*
 * Applies the language saved under the preference key pref_key_language to a Context. On Android N
 * and later, createLocaleContext returns a new context built from a copy of the configuration.
 * Earlier versions go through updateLocale, which changes the existing Resources configuration in
 * place and returns the same context. The value default selects defaultLocale, set beforehand
 * through setDefaultLocale; any other value becomes a new Locale and also the process-wide Locale
 * default.
 */
package tetris.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    public static Locale defaultLocale;

    public static void setDefaultLocale(Locale locale) {
        defaultLocale = locale;
    }

    public static Context applySavedLocale(Context context) {
        final String language = getSavedLanguage(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, language);
        } else {
            return updateLocale(context, language);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context createLocaleContext(Context context, String language) {
        Locale locale;
        if (language.equals("default")) {
            locale = defaultLocale;
        } else {
            locale = new Locale(language);
            Locale.setDefault(locale);
        }
        // Copying keeps the context's own Resources configuration untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static Context updateLocale(Context context, String language) {
        Locale locale;
        if (language.equals("default")) {
            locale = defaultLocale;
        } else {
            locale = new Locale(language);
            Locale.setDefault(locale);
        }

        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();

        configuration.locale = locale;
        res.updateConfiguration(configuration, res.getDisplayMetrics());

        return context;
    }

    public static String getSavedLanguage(Context context) {
        // With nothing saved, falls back to the language of the current Locale default, which an
        // earlier non-default pick will have replaced.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_key_language", Locale.getDefault().getLanguage());
    }

    public static Context wrapContext(Context context) {
        return applySavedLocale(context);
    }

}
