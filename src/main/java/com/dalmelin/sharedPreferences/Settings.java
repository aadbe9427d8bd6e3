/*
 * Keeps the ad library's values in one private SharedPreferences file, addressed either by a
 * Setting constant, whose key is the MD5 hex of its name, or by a raw string key. Typed getters
 * and setters for String, long and int go straight to that file. Each write uses commit(), so the
 * value is on disk before the call returns. getMd5Hash is shared by Setting.key() and by callers
 * that build hashed keys of their own.
 */
package com.dalmelin.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.MessageDigest;

/** The ad library's settings: SharedPreferences by Setting.key() or by a raw key. */
public final class Settings {

    /**
     * Every accessor reopens the file by name; Android caches the SharedPreferences instance per
     * name, so this does not reread the file on each call.
     */
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ng_settings", Context.MODE_PRIVATE);
    }

    /**
     * The Setting overloads only swap the constant for its hashed key, so Setting.MY_ID and the
     * raw key getMd5Hash("MY_ID") address the same entry.
     */
    public static String getSetting(Setting setting, String defaultValue, Context context) {
        return getSetting(setting.key(), defaultValue, context);
    }

    public static void setSetting(Setting setting, String value, Context context) {
        setSetting(setting.key(), value, context);
    }

    /**
     * Reading a key that holds another type, such as a long written by the long setter, makes
     * SharedPreferences throw ClassCastException, so each key has to keep one type.
     */
    public static String getSetting(String key, String defaultValue, Context context) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setSetting(String key, String value, Context context) {
        // commit() writes synchronously on the calling thread, unlike apply(); its boolean result
        // is not used.
        prefs(context).edit().putString(key, value).commit();
    }

    public static long getSetting(String key, long defaultValue, Context context) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void setSetting(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).commit();
    }

    /**
     * The int and long overloads differ only by the default's type: a literal 0 picks the int one
     * and 0L the long one, and the choice must match how the key was written.
     */
    public static int getSetting(String key, int defaultValue, Context context) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setSetting(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void deleteKey(String key, Context context) {
        prefs(context).edit().remove(key).commit();
    }

    public static String getMd5Hash(String text) {
        try {
            // The 16-byte digest of the UTF-8 text is read by BigInteger with signum 1 as a
            // positive number, and %032x pads it to 32 lowercase hex digits, so a digest starting
            // with zero bytes keeps its leading zeros.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Every exception, including a missing MD5 or UTF-8 provider or a NullPointerException
            // from a null text, is rethrown as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

/**
 * key() is derived from each constant's spelling, so renaming a constant, even to fix a
 * misspelling, changes its key. Declaration order plays no part in it.
 */
public enum Setting {
        IS_INITED, DEVICE_ID, MY_ID, INSTALLED_PACKAGES, APP_VERSION, LastLat,
        LastLng, City, SDK_VERSION, OPERATOR, NETWORK_TYPE, DATE_TIME_LAST_MODIFIED,
        MAX_NOT_IMPORTANT_WATCHS, LAST_INSTALL_ALARM_TRY, font, LastDeleteTime,
        VERSION_TYPE, REFRESH_STATE, GCM_NEW_TOKEN, AuthClientId, GCM_SAVED_ON_SERVER_TOKEN,
        DONE_LOAD_LOCATION_ON_DEVICE, LASt_GOOGLE_MESSAGE, LIB_VERIOSN, VERSION_TYPE_UPDATE,
        GCM_WAIT_TIME, CONTACT_INFO, ADDAD_TOKEN, ADDAD_PACKAGENAME, ADDAD_SHOW_REMOVE_ADS, ADDAD_TEST_MODE,
        DEVICE_ID_HAS_TAKEN_FROM_ANOTHER_APP, APP_VERSION_CODE, CURENT_LAT, CURENT_LNG,
        TBL_JADVERTISE, TBL_FILEMANNAGERR, TBL_JADVWATCHINFO, TBL_JADVINSTALLCHECK, TBL_JOURLS, TBL_BADJER,
        LAST_SERVER_RESPONSE,
        BANNER_AD_DISABLE, INTERSTITIAL_AD_DISABLE, TBL_CRASHS, TIME_OUT, LAST_DBNAME,
        SD_CARD_FILES, TEMP_APP_VERSION_CODE, TEMP_APP_VERSION_NAME,
        LOAD_LOCATION_FROM_FILE, INSTALL_LOCK, WAIT_FOR_INSTALL_DAYS, CREATE_DATE, LAST_NOT_DAY,
        LAST_BADG_DAY,
        ID_OPERATOR, ID_NETWORK, ID_CITY, ID_ISP, ID_APP_CATEGORY, ID_BRAND, MIN_AGE, MAX_AGE,
        TBL_JPARTS, CODDING_LEVEL, LAST_CARSH_TIME, COMUNICATION_PROTOCOL, TBL_DELETE_REQ, TBL_JACKNOWLEG,
        UPDATE_MODE, UPDATE_MODE_BEHAVE, UPDATE_MODE_BEHAVEIP, UPDATE_MODE_BEHAVELOC, UPDATE_MODE_BEHAVENT, UPDATE_MODE_BEHAVEOP, LOC_NEW_CITY, LOC_NEW_COUNTRY,
        NEW_ISP, ISP_NAME, UPDATE_MODE_BEHAVEISP, BRAND_NAME, BTS_LIST, UPDATE_MODE_BEHAVEBTS, DEVICE_TYPE, ID_DEVICE_TYPE,
        SAVE_TIME_DATE_TIME_LAST_MODIFIED,
        LAST_FEEDBAKS_INFOS, GCM_ERROR,SEND_GCM_CRASH,ExtraKeys,TO_SAVE_TOPICS,TO_REMOVE_TOPICS,SETTING_INITED,CONTACT_INFO_LOCAL,
        ADMOB,
        ADAD,
        MAGNET,
        OTHER_BANNERS_WAIT_TIME,
        MAGNET_PACKAGENAME,
        MAGNET_UNIT_ID,
        ADMOB_UINIT_ID,
        DISABLE_MAGNET,
        ADMOB_BANNER_ID, BANNER_INFOS_WAS_SAVED, LOG_LEVEL, LOCATION_TYPE;

        /**
         * This is the hash of name(), so it is the same for a given constant on every run and
         * across reordering of the list.
         */
        public final String key() {
                return Settings.getMd5Hash(this.name());
        }

}
}
