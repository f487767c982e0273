/*
 * Describes a head-image upload: the three IFileProtocol getters return the stored name, local
 * path and type, and userId is carried as an extra field next to them.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.upload.fileProtocol.IFileProtocol;

/**
 * 头像上传实体（user/updateUserImage）。fileType "1" marks a user head image.
 */
public class UpLoadRequestModel implements IFileProtocol {

    private String fileName;// 文件名
    private String fileNativePath;// 本地路径
    private String fileType;// 文件类型
    private String userId;// 用户ID

    @Override
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileNativePath() {
        return fileNativePath;
    }

    public void setFileNativePath(String fileNativePath) {
        this.fileNativePath = fileNativePath;
    }

    @Override
    public String getFileType() {
        // Returns whatever setFileType stored, so the type code reaches the upload only if the
        // caller set it before the file is sent.
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
