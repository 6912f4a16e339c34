package xfkj.elvalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Key/value store for the watch settings (alarms, goals, user info, reminders, push switches) and
 * the bound watch. It wraps one SharedPreferences file, created by the application at start up;
 * until then the first access creates it from the application context.
 * A value read with the other type (an int stored as a String or the other way round) is converted
 * where possible instead of throwing.
 */
public class SaveKeyValues {
    private static final String FILE_NAME = "elvalia_key_values";
    private static SharedPreferences sharedPreferences;

    public static void createSharePreferences(Context context) {
        if (context != null) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * True while the store has not been created.
     */
    public static boolean isUnCreate() {
        return sharedPreferences == null;
    }

    private static SharedPreferences getPreferences() {
        if (sharedPreferences == null) {
            createSharePreferences(Utils.getApp());
        }
        return sharedPreferences;
    }

    public static int getIntValues(String key, int defValue) {
        SharedPreferences sp = getPreferences();
        try {
            return sp.getInt(key, defValue);
        } catch (ClassCastException e) {
            Object value = sp.getAll().get(key);
            try {
                return Integer.parseInt(String.valueOf(value).trim());
            } catch (NumberFormatException ne) {
                return defValue;
            }
        }
    }

    public static void putIntValues(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static String getStringValues(String key, String defValue) {
        SharedPreferences sp = getPreferences();
        try {
            return sp.getString(key, defValue);
        } catch (ClassCastException e) {
            return String.valueOf(sp.getAll().get(key));
        }
    }

    public static void putStringValues(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void removeKeyForValues(String key) {
        getPreferences().edit().remove(key).apply();
    }

    /**
     * Removes every stored value.
     */
    public static void clearAllValues() {
        getPreferences().edit().clear().apply();
    }
}
