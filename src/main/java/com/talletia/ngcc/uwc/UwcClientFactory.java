/*
 * Keeps one shared UwcClient, created lazily under a lock from the application context, and points
 * both the UwcClient.log file and the SIP driver's logs at one directory. Callers get the same
 * instance from every call to getUwcClient.
 */
package com.talletia.ngcc.uwc;

import android.content.Context;

import com.talletia.sipphone.SipPhoneDriver;
import com.talletia.sipphone.logging.Log;

import java.io.File;

/**
 * UWC客户端工厂
 *
 */
public class UwcClientFactory {
    private static final String TAG = "UwcClientFactory";

    /**
     * 版本号
     */
    public static final String VERSION = "Video_Chat_Android_V4.01.05.02_Build_20170210_163000";

    private static UwcClient instance;
    private static final Object mLock = new Object();

    /**
     * 获取UWC客户端
     * @param context   上下文
     * @return UWC客户端单例
     */
    public static UwcClient getUwcClient(Context context) {
        synchronized (mLock) {
            if (instance == null) {
                Log.i(TAG, String.format("New UwcClient Version %s", VERSION));
                // The application context is stored, so the long-lived singleton holds no
                // reference to the caller's Activity.
                instance = new UwcClient(context.getApplicationContext());
            }
        }
        return instance;
    }

    // 私有化构造方法
    private UwcClientFactory() {

    }

    /**
     * 设置日志路径
     * @param loggingPath   日志路径
     */
    public static void setLoggingPath(String loggingPath) {
        // For example, "/sdcard/logs" writes to "/sdcard/logs/UwcClient.log", while the SIP driver
        // is given only the directory.
        Log.setFileName(loggingPath + File.separator + "UwcClient.log");
        SipPhoneDriver.setLogPath(loggingPath);
    }

    /**
     * 关闭设置日志路径
     */
    public static void  closeLoggingPath() {
        SipPhoneDriver.closeLogPath();
    }
}
