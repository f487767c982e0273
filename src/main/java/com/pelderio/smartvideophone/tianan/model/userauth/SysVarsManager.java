package com.pelderio.smartvideophone.tianan.model.userauth;

import com.dalvitec.data.utils.SharedPrefUtil;

/**
 * App-wide stored values. They live in the data library's preferences file, so the location
 * written through UserInfo (LOCATION_J, LOCATION_Y, LOCAL_ADDRESS) is what LocationUtils reads.
 */
public class SysVarsManager {

    /**
     * Both this class and SharedPreferencesUtils write through SharedPrefUtil, so string keys here
     * must not reuse a boolean flag's key.
     */
    public static String getString(String key, String defValue) {
        return SharedPrefUtil.getValue(key, defValue);
    }

    public static void putString(String key, String value) {
        SharedPrefUtil.putValue(key, value);
    }
}
