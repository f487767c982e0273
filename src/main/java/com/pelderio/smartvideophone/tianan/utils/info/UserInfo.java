/*
 * Static getters and setters for the last located city, J, Y and address, each stored as a string
 * in SysVarsManager under an IUserInfo key; getters return "" when nothing is stored.
 */
package com.pelderio.smartvideophone.tianan.utils.info;

import com.pelderio.smartvideophone.tianan.model.userauth.SysVarsManager;

public class UserInfo implements IUserInfo{

    public static String getCurrentCity() {
        return SysVarsManager.getString(LOCATION_CITY_NAME, "");
    }

    public static void setCurrentCity(String currentCiy) {
        SysVarsManager.putString(LOCATION_CITY_NAME, currentCiy);
    }
    public static String getCurrentJ() {
        return SysVarsManager.getString(LOCATION_J, "");
    }
    public static String getCurrentY() {
        return SysVarsManager.getString(LOCATION_Y, "");
    }

    /**
     * LocationUtil passes the longitude here and the latitude to setCurrentY, both as decimal
     * strings.
     */
    public static void setCurrentJ(String j) {
        SysVarsManager.putString(LOCATION_J, j);
    }
    public static void setCurrentY(String y) {
        SysVarsManager.putString(LOCATION_Y, y);
    }
    public static void setCurrentAddress(String address) {
        SysVarsManager.putString(LOCATION_ADDRESS, address);
    }

    public static String getCurrentAddress() {
        return SysVarsManager.getString(LOCATION_ADDRESS, "");
    }

}
