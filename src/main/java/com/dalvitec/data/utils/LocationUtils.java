package com.dalvitec.data.utils;

import android.text.TextUtils;

/**
 * The last location the app stored (longitude LOCATION_J, latitude LOCATION_Y, LOCAL_ADDRESS).
 */
public class LocationUtils {
    private static LocationUtils instance;

    public static LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /**
     * "latitude,longitude", or 获取位置信息失败 where none is stored.
     */
    public String getLocation() {
        String j = SharedPrefUtil.getValue("LOCATION_J", "");
        String y = SharedPrefUtil.getValue("LOCATION_Y", "");
        // If either coordinate is missing, the fixed failure text is returned in place of
        // coordinates.
        if (TextUtils.isEmpty(j) || TextUtils.isEmpty(y)) {
            return "获取位置信息失败";
        }
        // Latitude comes first: Y 31.2 and J 121.5 give "31.2,121.5".
        return y + "," + j;
    }

    public String getAddress() {
        return SharedPrefUtil.getValue("LOCAL_ADDRESS", "");
    }
}
