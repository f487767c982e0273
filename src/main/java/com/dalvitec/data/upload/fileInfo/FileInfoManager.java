/*
 * Lazily creates one shared instance that hands out upload task ids.
 */
package com.dalvitec.data.upload.fileInfo;

import java.util.UUID;

public class FileInfoManager {
    private static FileInfoManager instance;

    public static FileInfoManager getInstance() {
        if (instance == null) {
            instance = new FileInfoManager();
        }
        return instance;
    }

    public String createTaskId() {
        // A random UUID string, so task ids need no shared counter.
        return UUID.randomUUID().toString();
    }
}
