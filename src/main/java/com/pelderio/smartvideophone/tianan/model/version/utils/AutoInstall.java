package com.pelderio.smartvideophone.tianan.model.version.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

/**
 * 安装下载好的新版本 APK
 */
public class AutoInstall {
    private static final String TAG = "AutoInstall";

    /**
     * Path of the downloaded APK file
     */
    private static String mUrl;

    /**
     * Must run with the downloaded file's path before install. The value is static, so it lasts
     * for the whole process.
     */
    public static void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Opens the APK set by setUrl with the package installer. From Android 7 on the file goes
     * through the FileProvider whose authority is the package name + ".fileprovider"; the manifest
     * must declare it (and REQUEST_INSTALL_PACKAGES from Android 8 on).
     */
    public static void install(Context context) {
        // Nothing to do until setUrl has run.
        if (mUrl == null) {
            Log.e(TAG, "no apk to install");
            return;
        }
        File apk = new File(mUrl);
        if (!apk.exists()) {
            Log.e(TAG, "apk not found: " + mUrl);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // install() is called from a Service, so the installer needs a task of its own
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (IllegalArgumentException e) {
            // getUriForFile throws IllegalArgumentException when no provider has that authority or
            // the file lies outside its configured paths.
            Log.e(TAG, "no FileProvider for " + context.getPackageName() + ".fileprovider", e);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no package installer", e);
        }
    }
}
