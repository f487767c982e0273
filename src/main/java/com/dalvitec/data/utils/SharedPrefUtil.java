/*
 * Typed string and boolean reads and writes on one private preferences file, fetched through the
 * application context on every call.
 */
package com.dalvitec.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvitec.data.common.app.DataApplication;

/**
 * The library's one preferences file.
 */
public class SharedPrefUtil {
    private static final String FILE_NAME = "dataSharedPref";

    private static SharedPreferences preferences() {
        return DataApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(String key, String defValue) {
        // Returns defValue when the key was never written.
        return preferences().getString(key, defValue);
    }

    public static boolean getValue(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putValue(String key, String value) {
        // commit saves to disk on the calling thread before returning, so a read right after sees
        // the new value.
        preferences().edit().putString(key, value).commit();
    }

    public static void putValue(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }
}
