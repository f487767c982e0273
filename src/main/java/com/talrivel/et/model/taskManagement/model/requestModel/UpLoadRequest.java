/*
 * Upload request for a single image that also satisfies IFileProtocol. Its file name and local
 * path come from imgName and imgPath, and the file type is a fixed constant. Alongside the file it
 * carries taskId, evId, garageId and an OSSKey, each set and read through plain accessors.
 */
package com.talrivel.et.model.taskManagement.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.upload.fileProtocol.IFileProtocol;

public class UpLoadRequest extends BaseRequest implements IFileProtocol {

    private String taskId;
    //服务端图片名称
    private String imgName;
    //本地图片路径
    private String imgPath;

    private String evId;
    private String garageId;


    private String OSSKey;

    public String getTaskId() {
        return taskId;
    }

    @Override
    public String getFileName() {
        return imgName;
    }

    @Override
    public String getFileNativePath() {
        return imgPath;
    }

    public String getFilePath() {
        return imgPath;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Writes the same field that getFileName returns for the protocol.
     */
    public void setFileName(String imgName) {
        this.imgName = imgName;
    }

    public void setFilePath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Nothing in this class sets OSSKey, so it stays null until setOSSKey is called.
     */
    public String getOSSKey() {
        return OSSKey;
    }

    public void setOSSKey(String OSSKey) {
        this.OSSKey = OSSKey;
    }

    public String getEvId() {
        return evId;
    }

    public String getGarageId() {
        return garageId;
    }

    public void setEvId(String evId) {
        this.evId = evId;
    }

    public void setGarageId(String garageId) {
        this.garageId = garageId;
    }
    
    /**
     * 文件类型
     */
    @Override
    public String getFileType() {
        return "0";
    }
}
