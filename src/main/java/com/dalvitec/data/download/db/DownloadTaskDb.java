/*
 * Looks up the stored download record for a url, creating and saving one if absent, and clears its
 * finished flag when the file path is empty or the file no longer exists.
 */
package com.dalvitec.data.download.db;

import android.text.TextUtils;

import java.io.File;

import org.litepal.crud.DataSupport;

public class DownloadTaskDb {
    private static DownloadTaskDb instance;

    private DownloadTaskDb() {
    }

    public static DownloadTaskDb getInstance() {
        if (instance == null) {
            instance = new DownloadTaskDb();
        }
        return instance;
    }

    public DownloadTaskModel getOrCreate(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        DownloadTaskModel task = DataSupport.where("url=?", url).findFirst(DownloadTaskModel.class);
        if (task == null) {
            task = new DownloadTaskModel();
            task.setUrl(url);
            task.save();
        }
        // Both resets below stay in memory only; notifyOver or notifyFail saves the flag once the
        // task ends.
        if (TextUtils.isEmpty(task.getFilePath())) {
            task.setIsFinish(false);
        }
        if (task.isFinish() && !new File(task.getFilePath()).exists()) {
            task.setIsFinish(false);
        }
        return task;
    }
}
