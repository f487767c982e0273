package com.dalvitec.data.upload.fileInfo;

/**
 * The file's own fields in an upload's data part.
 */
public class BaseFileInfoModel {
    private String fileName;
    private String nativePath;
    private String fileType;

    /**
     * Stores the values as given, with no null checks. The class has no getters.
     */
    public BaseFileInfoModel(String fileName, String nativePath, String fileType) {
        this.fileName = fileName;
        this.nativePath = nativePath;
        this.fileType = fileType;
    }
}
