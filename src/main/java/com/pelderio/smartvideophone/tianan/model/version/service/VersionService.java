/*
 * Downloads an app update in the background and hands the finished file to an installer, with
 * every step driven by broadcasts. When the service is created it registers a receiver for three
 * actions. The start action spawns a thread that streams the URL in the "dataOne" extra into the
 * external storage root. The loaded action passes a file path to AutoInstall, and the close action
 * stops the service. The download reports progress with loading broadcasts and finishes with a
 * loaded broadcast, which this same receiver also listens for and routes to installation.
 */
package com.pelderio.smartvideophone.tianan.model.version.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.pelderio.smartvideophone.tianan.Manifest;
import com.pelderio.smartvideophone.tianan.model.version.utils.AutoInstall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class VersionService extends Service {
    /**
     * Action strings start with a dot and carry no package prefix, so senders must use these exact
     * constants for the filter to match.
     */
    public static final String ACTION_START_LOADING_VERSION=".ACTION_START_LOADING_VERSION";
    public static final String ACTION_LOADING_VERSION=".ACTION_LOADING_VERSION";
    public static final String ACTION_LOADED_VERSION=".ACTION_LOADED_VERSION";
    public static final String ACTION_CLOSE_VERSION_SERVICE=".ACTION_CLOSE_VERSION_SERVICE";
    public static final String ACTION_DOWN_FIAL=".ACTION_DOWN_FIAL";
    /**
     * boolean：是否执行线程
     */
    private boolean openThread=true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only close, start and loaded are registered here; the loading and fail actions are only
        // sent, for other listeners to pick up.
        IntentFilter filter=new IntentFilter();
        filter.addAction(ACTION_CLOSE_VERSION_SERVICE);
        filter.addAction(ACTION_START_LOADING_VERSION);
        filter.addAction(ACTION_LOADED_VERSION);
        // From API 33 (Tiramisu) the not-exported flag keeps the receiver internal; older versions
        // instead require senders to hold the app's own permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Manifest.permission.RECEIVER_NOT_EXPORTED, null);
        }
    }

    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action=intent.getAction();
            switch (action) {
                case ACTION_START_LOADING_VERSION:
                    // The download runs on a new thread because onReceive runs on the main thread,
                    // where network I/O is not allowed.
                    new Thread() {
                        public void run() {
                            super.run();
                            String url=intent.getStringExtra("dataOne");
                            String fileName=url.substring(url.lastIndexOf("/")+1);
                            doDownloadTheFile_test(intent.getStringExtra("dataOne"),Environment.getExternalStorageDirectory().getAbsolutePath(), fileName);
                        };
                    }.start();
                    break;
                case ACTION_CLOSE_VERSION_SERVICE:
                    openThread=false;
                    // stopSelf leads to onDestroy, which unregisters the receiver; it does not
                    // interrupt a download thread that is already running.
                    stopSelf();
                    break;
                case ACTION_LOADED_VERSION:
                    // AutoInstall gets the path through a static setter before install reads it,
                    // so these two calls must stay in this order.
                    AutoInstall.setUrl(intent.getStringExtra("dataOne"));
                    AutoInstall.install(VersionService.this);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Recreates savePath/fileName, copies the response into it and broadcasts progress, then the
     * absolute path; any exception ends in a fail broadcast.
     */
    public void doDownloadTheFile_test(String downloadUrl, String savePath, String fileName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        URLConnection connection = null;
        try {
            URL url = new URL(downloadUrl);
            File file = new File(savePath, fileName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            connection=url.openConnection();
            long length=connection.getContentLength();
            if(file.length() != 0 && length==file.length()){
                Intent broadcast=new Intent(ACTION_LOADED_VERSION);
                broadcast.putExtra("dataOne", file.getAbsolutePath());
                sendBroadcast(broadcast);
                return;
            }
            connection = url.openConnection();
            connection.connect();
            inputStream = connection.getInputStream();
            if (inputStream == null) {
                throw new RuntimeException("stream is null");
            }
            byte[] b = new byte[4096];
            long downLoadSize=file.length();
            outputStream = new FileOutputStream(file);
            Intent broadcast=null;
            // 读出来了，就要直接把内容写到文件当中
            while (downLoadSize < length) {
                int temp = inputStream.read(b);
                outputStream.write(b, 0, temp);
                downLoadSize += temp;
                /**把进度发出去*/
                broadcast=new Intent(ACTION_LOADING_VERSION);
                broadcast.putExtra("dataOne", length);
                broadcast.putExtra("dataTwo", downLoadSize);
                sendBroadcast(broadcast);
            }
            // The completion broadcast reuses the loaded action, so this service's receiver goes
            // on to install the file at this path.
            broadcast=new Intent(ACTION_LOADED_VERSION);
            broadcast.putExtra("dataOne", file.getAbsolutePath());
            sendBroadcast(broadcast);
            if (outputStream != null)
                outputStream.close();
            if (inputStream != null)
                inputStream.close();
        }catch (Exception e) {
            e.printStackTrace();
            sendBroadcast(new Intent(ACTION_DOWN_FIAL));
        }
    }
}
