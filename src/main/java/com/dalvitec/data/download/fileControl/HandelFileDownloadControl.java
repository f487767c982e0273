/*
 * Bridges download state broadcasts to the caller's listener: registerListener resolves a business
 * model's url to a stored task, attaches the listener and starts the download, and onReceive later
 * turns each broadcast back into a call on that task's listener. The key and state constants
 * mirror the literal strings DownloadTaskManager puts into its intents.
 */
package com.dalvitec.data.download.fileControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.download.db.DownloadTaskDb;
import com.dalvitec.data.download.db.DownloadTaskModel;
import com.dalvitec.data.download.fileProtocol.IDownloadListener;
import com.dalvitec.data.download.fileProtocol.IFileDownloadProtocol;
import com.dalvitec.data.utils.DataLog;

import java.util.List;

public class HandelFileDownloadControl extends BroadcastReceiver {
    public final static String URL_KEY = "KEY_URL";
    public final static String DOWNLOAD_STATE_KEY = "KEY_DOWNLOAD_STATE";

    public final static String STATE_CREATE = "KEY_DOWNLOAD_STATE_CREATE";
    public final static String STATE_PROGRESS = "KEY_DOWNLOAD_STATE_PROGRESS";
    public final static String STATE_FAIL = "KEY_DOWNLOAD_STATE_FAIL";
    public final static String STATE_FAIL_MESSAGE = "KEY_DOWNLOAD_STATE_FAIL_MESSAGE";
    public final static String STATE_OVER = "KEY_DOWNLOAD_STATE_OVER";

    private HandelFileDownloadControl() {
    }

    private static HandelFileDownloadControl instance;

    public static HandelFileDownloadControl getInstance() {
        if (instance == null) {
            instance = new HandelFileDownloadControl();
        }
        return instance;
    }

    /**
     * Synchronized on this instance, so two registrations cannot interleave lookup and start; a
     * null or empty url yields no task and nothing happens.
     */
    public synchronized void registerListener(IFileDownloadProtocol iFileProtocol, IDownloadListener iDownloadListener) {
        DownloadTaskModel task = DownloadTaskDb.getInstance().getOrCreate(iFileProtocol.getDownloadFileUrl());
        if (task == null) {
            return;
        }
        task.iDownloadListener = iDownloadListener;
        DownloadTaskManager.getInstance().startDownload(task);
    }

    public synchronized void addBatchListener(String filePath, List<IFileDownloadProtocol> filesPathList, IDownloadListener iDownloadListener) {

    }

    /**
     * Broadcasts missing url or state, for urls with no task, or for tasks without a listener are
     * dropped; sizes and path come from the task model, only the fail message from the intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {//收到下载状态变化广播
        String url = intent.getStringExtra(URL_KEY);
        String downloadState = intent.getStringExtra(DOWNLOAD_STATE_KEY);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(downloadState)) {
            return;
        }
        DownloadTaskModel task = DownloadTaskManager.getInstance().getTask(url);
        if (task == null || task.iDownloadListener == null) {
            return;
        }
        // An unrecognised state calls nothing; an OVER broadcast, for example, becomes
        // onTaskOver(url, filePath) with the path stored on that task.
        switch (downloadState) {
            case STATE_CREATE:
                task.iDownloadListener.onTaskCreate(url, task.totalSize);
                break;
            case STATE_PROGRESS:
                task.iDownloadListener.onTaskProgress(url, task.currentSize, task.totalSize);
                break;
            case STATE_FAIL:
                task.iDownloadListener.onTaskFail(url, intent.getStringExtra(STATE_FAIL_MESSAGE));
                break;
            case STATE_OVER:
                task.iDownloadListener.onTaskOver(url, task.getFilePath());
                DataLog.e("overFilePath", task.getFilePath());
                break;
        }
    }


    private String passThrough(String filePath) {
        return filePath;
    }
}
