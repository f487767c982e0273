/*
 * Key names under which UserInfo stores the located city, J, Y and address in SysVarsManager.
 */
package com.pelderio.smartvideophone.tianan.utils.info;

public interface IUserInfo {
    public static final  String  LOCATION_CITY_NAME = "LOCATION_CITY_NAME";
    public static final  String  LOCATION_J = "LOCATION_J";
    public static final  String  LOCATION_Y = "LOCATION_Y";
    public static final  String  LOCATION_ADDRESS = "LOCAL_ADDRESS";
}
