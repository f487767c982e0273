/*
 * Gathers device and app facts: version code and name, a device identifier, the phone number,
 * model, maker and OS release, and whether a network is connected. The lookups go through the
 * application context from DataApplication, and most of them turn failures or missing values into
 * empty strings or false instead of throwing.
 */
package com.dalvitec.data.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalvitec.data.common.app.DataApplication;

import java.util.List;

/**
 * Device and app facts stamped on every request.
 */
public class PhoneMessage {
    private static PhoneMessage instance;

    public static PhoneMessage getInstance() {
        if (instance == null) {
            instance = new PhoneMessage();
        }
        return instance;
    }

    private PackageInfo getPackageInfo() {
        Context context = DataApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any lookup failure gives null, which both version getters turn into "".
            return null;
        }
    }

    public String getVersionCode() {
        PackageInfo info = getPackageInfo();
        // versionCode is an int, so 12 becomes "12".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The device id where the phone grants it, else the Android id.
     */
    public String getImei() {
        Context context = DataApplication.getContext();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this call throws; the exception is logged and,
            // like a null id, falls through to the Android id.
            String id = tm.getDeviceId();
            if (id != null) {
                return id;
            }
        } catch (Exception e) {
            DataLog.e("PhoneMessage", "no device id: " + e.getMessage());
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns "" when even the Android id is missing.
        return androidId == null ? "" : androidId;
    }

    public String getTel() {
        try {
            TelephonyManager tm = (TelephonyManager) DataApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Null when the SIM does not provide a number; that case and any exception both give
            // "".
            String tel = tm.getLine1Number();
            return tel == null ? "" : tel;
        } catch (Exception e) {
            return "";
        }
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getSystemInfo() {
        // The release string is prefixed, for example "Android 9".
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getMaker() {
        return Build.MANUFACTURER;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) DataApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline, and so does a network that is
        // still connecting.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Static and uses the caller's context rather than the application one; returns null when the
     * system reports no running processes or none with this pid.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
