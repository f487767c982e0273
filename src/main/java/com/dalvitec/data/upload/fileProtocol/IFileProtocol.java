package com.dalvitec.data.upload.fileProtocol;

/**
 * A file to upload; the object's own JSON goes with it as its business data.
 */
public interface IFileProtocol {
    /**
     * These three values match the fields of BaseFileInfoModel.
     */
    String getFileName();

    String getFileNativePath();

    String getFileType();
}
