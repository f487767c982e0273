/*
 * Callbacks HandelFileDownloadControl invokes, one per download state broadcast.
 */
package com.dalvitec.data.download.fileProtocol;

public interface IDownloadListener {
    void onTaskCreate(String url, long totalSize);

    void onTaskProgress(String url, long progress, long totalSize);

    void onTaskFail(String url, String failMessage);

    void onTaskOver(String url, String filePath);
}
