package com.pelderio.smartvideophone.tianan.utils;

import android.content.Context;

import com.dalvitec.data.utils.SharedPrefUtil;

/**
 * Boolean flags kept per key (e.g. per case number). The Context is not needed: the values live
 * in the data library's preferences file.
 */
public class SharedPreferencesUtils {

    /**
     * context is ignored, so callers may pass null. Keys share storage with SysVarsManager's
     * string keys.
     */
    public static void putValue(Context context, String key, boolean value) {
        SharedPrefUtil.putValue(key, value);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return SharedPrefUtil.getValue(key, defValue);
    }
}
