/*
 * LitePal entity for one file of an upload task: its owning task, local path, JSON copy of the
 * file protocol, name, type and an uploaded flag.
 */
package com.dalvitec.data.upload.db;

import com.dalvitec.data.upload.model.UrlResponse;

import org.litepal.crud.DataSupport;

public class UpLoadTaskItemModel extends DataSupport {

    private long id;
    /**
     * LitePal stores this link as the upLoadTaskModel_id column, which UpLoadTaskDbHelper queries
     * by.
     */
    private UpLoadTaskModel upLoadTaskModel;
    private String nativePath;
    private String modelData;

    /**
     * When true, createOrUpdateTask skips the item and prepareTask leaves its size out of the
     * total.
     */
    private boolean upLoadOver;

    private String fileName;
    private String fileType;

    /**
     * notifyItemFinished reads the OSS key, name, type and URL from this object, so it must be set
     * before that call or a NullPointerException follows.
     */
    public UrlResponse response;


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getModelData() {
        return modelData;
    }

    public void setModelData(String modelData) {
        this.modelData = modelData;
    }

    public UpLoadTaskModel getUpLoadTaskModel() {
        return upLoadTaskModel;
    }

    public void setUpLoadTaskModel(UpLoadTaskModel upLoadTaskModel) {
        this.upLoadTaskModel = upLoadTaskModel;
    }

    public String getNativePath() {
        return nativePath;
    }

    public void setNativePath(String nativePath) {
        this.nativePath = nativePath;
    }

    public boolean isUpLoadOver() {
        return upLoadOver;
    }

    public void setUpLoadOver(boolean upLoadOver) {
        this.upLoadOver = upLoadOver;
    }

}
