/*
 * Callbacks for one upload task's life, keyed by task id: creation with total size, progress,
 * failure or completion, and per-item completion with as many details as the caller has.
 */
package com.dalvitec.data.upload.fileProtocol;

/**
 * Progress of an upload task, on the main thread.
 */
public interface FileUploadListener {
    void onTaskCreate(String taskId, long totalSize);

    void onTaskProgress(String taskId, long currentSize, long totalSize);

    void onTaskFail(String taskId, String msg);

    void onTaskOver(String taskId);

    void onItemOver(String taskId, String id);

    void onItemOver(String taskId, String id, String name, String pathType, String url);

    void onItemOver(String taskId, String id, String name, String pathType, String url, String smallUrl);
}
