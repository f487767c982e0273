/*
 * Holds one download as a LitePal record whose url, local path and finished flag are stored, while
 * the public sizes and listener are read by HandelFileDownloadControl when it turns broadcasts
 * into callbacks.
 */
package com.dalvitec.data.download.db;

import com.dalvitec.data.download.fileProtocol.IDownloadListener;

import org.litepal.crud.DataSupport;

public class DownloadTaskModel extends DataSupport {
    private String url;
    //本地存储路径
    private String filePath;
    private boolean isFinish;
    private long id;

    /**
     * Progress values passed to the listener on create and progress broadcasts.
     */
    public long currentSize;
    public long totalSize;
    public IDownloadListener iDownloadListener;

    public String getFilePath() {
        return filePath;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
