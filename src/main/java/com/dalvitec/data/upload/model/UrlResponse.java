/*
 * Read-only holder for the server's answer to one uploaded file: its name and type, its storage
 * key, and the image and file URLs.
 */
package com.dalvitec.data.upload.model;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * The server's answer to one uploaded file.
 */
public class UrlResponse extends BaseResponse {
    private String imageUrl;
    private String ossKey;
    private String fileName;
    private String fileType;
    private String fileUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOssKey() {
        return ossKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
