/*
 * Static access to one private preferences file named by PREFS_NAME. The first use opens the file
 * and a single shared editor, either through initSharedPreference with a given context or lazily
 * from the application instance. Every getter and setter calls init first, and each setter commits
 * on its own.
 */
package com.ralsaria.nan_an_driver.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsaria.nan_an_driver.MyApplication;

/**
 * 存放到SharedPreferences中的值
 */
public class SharedPreferenceUtils {

    private static final String PREFS_NAME = "nan_an_driver_save";
    private static SharedPreferences settings;
    /**
     * One editor is reused for every write, so each put or remove is staged and committed before
     * the method returns.
     */
    private static SharedPreferences.Editor editor;

    public static void initSharedPreference(Context context) {
        // Only the first call has any effect. Once settings is set, later calls with another
        // context do not reopen the file.
        if (settings == null) {
            settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = settings.edit();
        }
    }

    private static void init() {
        if (settings == null) {
            settings = MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = settings.edit();
        }
    }

    /**
     * The Boolean is unboxed, so a null value throws.
     */
    public static void putBoolean(String key, Boolean value) {
        init();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public static void putInt(String key, int value) {
        init();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putFloat(String key, float value) {
        init();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        init();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        init();
        editor.putLong(key, value);
        editor.commit();
    }


    public static String getString(String key, String defValue) {
        init();
        return settings.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        init();
        return settings.getInt(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        init();
        return settings.getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        init();
        return settings.getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        init();
        return settings.getLong(key, defValue);
    }

    /**
     * clear empties every key in this file, not only keys written through this class.
     */
    public static void clear() {
        init();
        editor.clear();
        editor.commit();
    }

    public static void remove(String key) {
        init();
        editor.remove(key);
        editor.commit();
    }


}
