/*
 * Detects the first launch after install or upgrade by comparing the app's version code with the
 * one last saved in the FIRSTRUN preferences under key first. Call isFirstRun before
 * setVersionCode, because saving makes later checks return false until the version code changes.
 */
package com.pelderio.smartvideophone.tianan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class FirstRunUtils {
    private PackageInfo pi;
    private String name = "FIRSTRUN";

    /**
     * Returns versionCode, or -1 when the package lookup fails and pi was never filled; pi keeps
     * its value between calls.
     */
    public int getCurrentVersonName(Context cx) {
        PackageManager packageManager = cx.getPackageManager();
        try {
            pi = packageManager.getPackageInfo(cx.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null) {
            return pi.versionCode;
        }
        return -1;
    }

    public boolean isFirstRun(Context context) {
        String version = String.valueOf(getCurrentVersonName(context));
        String ver = getVersionCode(context);
        if (version.equals(ver)) {
            return false;
        } else {
            return true;
        }
    }

    private String getVersionCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                name, Context.MODE_PRIVATE);
        return preferences.getString("first", "");
    }

    public void setVersionCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("first", String.valueOf(getCurrentVersonName(context)));
        editor.commit();
    }
}
