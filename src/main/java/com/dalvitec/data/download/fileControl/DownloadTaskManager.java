/*
 * Runs downloads on a five-thread pool, keeping one task model and one Future per url, and
 * announces each state change as a local broadcast carrying only the url and state name.
 * HandelFileDownloadControl receives those broadcasts, fetches the task again through getTask and
 * reads sizes, path and listener from it, so a task must be in taskMap for its listener to be
 * called. notifyOver and notifyFail also save the finished flag, which getOrCreate later uses to
 * decide whether a download is repeated.
 */
package com.dalvitec.data.download.fileControl;

import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.download.db.DownloadTaskModel;
import com.dalvitec.data.download.task.DownloadThread;
import com.dalvitec.data.utils.DataLog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadTaskManager {
    private ExecutorService executor;
    /**
     * Maps a url to the latest task model started for it; nothing here removes entries, so
     * finished downloads still resolve.
     */
    private HashMap<String, DownloadTaskModel> taskMap;
    /**
     * Maps a url to the Future of its submitted DownloadThread, telling a pending download from a
     * completed one.
     */
    private HashMap<String, Future<?>> runMap;
    private static DownloadTaskManager instance;
    private static final int THREAD_POOL_SIZE = 5;

    private DownloadTaskManager() {
        executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        taskMap = new HashMap<>();
        runMap = new HashMap<>();
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public void startDownload(DownloadTaskModel task) {//启动下载
        if (task == null || TextUtils.isEmpty(task.getUrl())) {
            DataLog.e("download", "downloadInitFail");
            return;
        }
        // While a download for the url is queued or running, a second start hands its listener to
        // that task, which receivers keep reading; otherwise the new task replaces the map entry.
        Future<?> run = runMap.get(task.getUrl());
        if (run != null && !run.isDone()) {
            taskMap.get(task.getUrl()).iDownloadListener = task.iDownloadListener;
            return;
        }
        taskMap.put(task.getUrl(), task);
        // A task already finished on disk is not fetched again; the OVER broadcast alone hands its
        // path to the listener.
        if (task.isFinish()) {
            getInstance().notifyOver(task);
        } else {
            runMap.put(task.getUrl(), executor.submit(new DownloadThread(task)));
        }
    }

    /**
     * The extra keys and state strings in every notify method must match the constants
     * HandelFileDownloadControl reads.
     */
    public void notifyCreate(DownloadTaskModel task) {
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + "ACTION_FILE_DOWN_STATE");
        intent.putExtra("KEY_URL", task.getUrl());
        intent.putExtra("KEY_DOWNLOAD_STATE", "KEY_DOWNLOAD_STATE_CREATE");
        DataApplication.sendLocalBroadcast(intent);
    }

    public void notifyProgress(DownloadTaskModel task) {
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + "ACTION_FILE_DOWN_STATE");
        intent.putExtra("KEY_URL", task.getUrl());
        intent.putExtra("KEY_DOWNLOAD_STATE", "KEY_DOWNLOAD_STATE_PROGRESS");
        DataApplication.sendLocalBroadcast(intent);
    }

    public void notifyOver(DownloadTaskModel task) {
        task.setIsFinish(true);
        task.save();
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + "ACTION_FILE_DOWN_STATE");
        intent.putExtra("KEY_URL", task.getUrl());
        intent.putExtra("KEY_DOWNLOAD_STATE", "KEY_DOWNLOAD_STATE_OVER");
        DataApplication.sendLocalBroadcast(intent);
    }

    /**
     * Saves the task as unfinished so a later start downloads it again; only the first fail
     * message, if given, enters the broadcast.
     */
    public void notifyFail(DownloadTaskModel task, String... failMessage) {
        task.setIsFinish(false);
        task.save();
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + "ACTION_FILE_DOWN_STATE");
        intent.putExtra("KEY_URL", task.getUrl());
        intent.putExtra("KEY_DOWNLOAD_STATE", "KEY_DOWNLOAD_STATE_FAIL");
        if (failMessage != null && failMessage.length != 0) {
            intent.putExtra("KEY_DOWNLOAD_STATE_FAIL_MESSAGE", failMessage[0]);
        }
        DataApplication.sendLocalBroadcast(intent);
    }

    /**
     * Returns null for a null, empty or never-started url.
     */
    public DownloadTaskModel getTask(String url) {
        if (TextUtils.isEmpty(url) || taskMap == null) {
            return null;
        }
        return taskMap.containsKey(url) ? taskMap.get(url) : null;
    }

    //whether a task has been registered for this url
    public boolean isTaskRegistered(String url) {
        // Stays true after the download ends, since the map entry is kept.
        if (taskMap.containsKey(url)) {
            return true;
        }
        return false;
    }
}
