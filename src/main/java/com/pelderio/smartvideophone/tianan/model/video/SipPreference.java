/*
 * Wraps the default SharedPreferences for call settings: resolution level, whether to record
 * media, and whether to save video and pictures locally. A static singleton holds the preferences,
 * and getInstance must run before any getter or setter because settings is assigned only there.
 */
package com.pelderio.smartvideophone.tianan.model.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SipPreference {


    public static final String RESOLUTION_TYPE = "resolutionType";

    public static final String RECORD_MEDIA_TYPE = "recordMediaType";

    public static final String EMPTY = "";

    /**
     * Keeps the context from the first getInstance call; contexts passed in later calls are
     * ignored.
     */
    private static Context context;

    private static SipPreference utils;

    private static SharedPreferences settings;

    private static final String TYPE_VIDEO_SAVE_NATIVE = "TYPE_VIDEO_SAVE_NATIVE";
    private static final String TYPE_PIC_SAVE_NATIVE = "TYPE_PIC_SAVE_NATIVE";

    public static SipPreference getInstance(Context context) {
        if (utils == null) {
            utils = new SipPreference();
            SipPreference.context = context;
            if (settings == null) {
                settings = PreferenceManager.getDefaultSharedPreferences(SipPreference.context);
            }
        }
        return utils;
    }

    /**
     *  获取当前视频分辨率
     * */
    public int getResolutionType() {
        // -1 means the value was never set, because the setter always stores one of the three
        // resolution codes.
        return settings.getInt(RESOLUTION_TYPE, -1);
    }

    public void setResolutionType(int value) {
        SharedPreferences.Editor editor = settings.edit();
        // Any value other than 11, 12 or 13 is stored as RESOLUTION_LOW; e.g. 5 becomes 11.
        switch (value){
            case CameraResolutionUtil.RESOLUTION_HIGH:
            case CameraResolutionUtil.RESOLUTION_LOW:
            case CameraResolutionUtil.RESOLUTION_MIDDLE:
                break;
                default:
                    value = CameraResolutionUtil.RESOLUTION_LOW;
        }
        editor.putInt(RESOLUTION_TYPE, value);
        // commit writes synchronously and blocks the calling thread until the value is on disk, as
        // every setter here does.
        editor.commit();
    }

    public boolean getNeedRecrodMedia() {
        return settings.getBoolean(RECORD_MEDIA_TYPE, false);
    }

    public void setNeedRecrodMedia(boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(RECORD_MEDIA_TYPE, value);
        editor.commit();
    }

    public void setSaveVideo(boolean enable) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(TYPE_VIDEO_SAVE_NATIVE, enable);
        editor.commit();
    }

    public boolean getSaveVideoState() {
        return settings.getBoolean(TYPE_VIDEO_SAVE_NATIVE, false);
    }

    public void setPICVideo(boolean enable) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(TYPE_PIC_SAVE_NATIVE, enable);
        editor.commit();
    }

    public boolean getSavePICState() {
        return settings.getBoolean(TYPE_PIC_SAVE_NATIVE, false);
    }


}
