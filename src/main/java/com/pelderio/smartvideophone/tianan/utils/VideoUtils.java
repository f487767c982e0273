/*
 * Holds shared video helpers in a lazily created singleton: a five-thread pool, a UwcClient and a
 * text log of video events. initApp is the only method that sets the client and the UwcClient
 * logging path, cUser/log on external storage. addVideoMessage appends entries that
 * getVideoMessage returns as one string.
 */
package com.pelderio.smartvideophone.tianan.utils;

import android.content.Context;
import android.os.Environment;

import com.pelderio.smartvideophone.tianan.model.video.LogClass;
import com.dalvitec.data.utils.DataUtils;
import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoUtils {

    private UwcClient client;
    /**
     * Static and shared by all callers; it only grows, since this class has no method that clears
     * it.
     */
    private static StringBuffer videoMessage;
    private ExecutorService exec;
    private VideoUtils() {
    }

    public static final String TOAST_ACTION_TO_APP = "TOAST_ACTION_TO_APP";
    private static class VideoUtilsHolder {
        private static final VideoUtils sInstance = new VideoUtils();
    }

    public static VideoUtils getInstance() {
        return VideoUtilsHolder.sInstance;
    }

    public void initApp(Context context) {
        if (exec == null) {
            exec = getExec();
        }

        if (client == null) {
            client = UwcClientFactory.getUwcClient(context);
        }

        // The logging path is set only when external storage is mounted; otherwise only a log line
        // is written.
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            final File sdcard = android.os.Environment.getExternalStorageDirectory();
            if (sdcard != null) {
                File file = new File(sdcard, "cUser/log");
                if (!file.exists()) {
                    file.mkdirs();
                }
                LogClass.getLogInstance().addLog("MyApplication", "Log path:" + sdcard.getAbsolutePath() + "/cUser/log");
                UwcClientFactory.setLoggingPath(sdcard.getAbsolutePath() + "/cUser/log");
            }
        } else {
            LogClass.getLogInstance().addLog("MyApplication", "StorageState 未有绑定的存储卡");
        }
    }

    public ExecutorService getExec() {
        if (exec == null) {
            exec = Executors.newFixedThreadPool(5);
        }
        return exec;
    }
    /** videoMessage时间+内容   */
    public void addVideoMessage(String... args) {
        if (videoMessage == null) {
            videoMessage = new StringBuffer();
        }
        videoMessage.append("time");
        videoMessage.append(":");
        videoMessage.append(DataUtils.formatDateFull5(new Date()));
        videoMessage.append(",");
        videoMessage.append("event");
        videoMessage.append(":");
        videoMessage.append(args[0] == null ? "" : args[0]);
        if (args.length > 1) {
            videoMessage.append(",");
            videoMessage.append("param");
            videoMessage.append(":");
            videoMessage.append(args[1] == null ? "" : args[1]);
        }
        videoMessage.append(";");
    }

    public String getVideoMessage(){
        // Before the first addVideoMessage the buffer is null, so "" is returned.
        if (videoMessage == null) {
            return "";
        } else{
            return videoMessage.toString();
        }
    }

}
