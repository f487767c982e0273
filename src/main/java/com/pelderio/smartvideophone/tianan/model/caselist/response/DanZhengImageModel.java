/*
 * Holds one document image: a row id, a link to its DanZhengCaseModel, the local file path, a
 * source id used for download, the shot place and time used for upload, and an uploaded flag. It
 * extends the library BaseResponse and is Serializable.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;

public class DanZhengImageModel extends BaseResponse implements Serializable{
    private long id;

    /**
     * Back-link to the owning case; null until setDanZhengCaseModel is called.
     */
    private DanZhengCaseModel danZhengCaseModel;

    public DanZhengCaseModel getDanZhengCaseModel() {
        return danZhengCaseModel;
    }

    public void setDanZhengCaseModel(DanZhengCaseModel danZhengCaseModel) {
        this.danZhengCaseModel = danZhengCaseModel;
    }

    /**
     * 本地url
     */
    private String dataPath;


    /**
     * 下载图片时需要
     */
    private String sourceid;

    /**
     * 上传图片时需要
     */
    private String shotPlace;
    private String shotTime;
    /**
     * False for a new object until setUpLoaded(true) is called.
     */
    private boolean upLoaded;



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getShotPlace() {
        return shotPlace;
    }

    public void setShotPlace(String shotPlace) {
        this.shotPlace = shotPlace;
    }

    public String getShotTime() {
        return shotTime;
    }

    public void setShotTime(String shotTime) {
        this.shotTime = shotTime;
    }

    public boolean isUpLoaded() {
        return upLoaded;
    }

    public void setUpLoaded(boolean upLoaded) {
        this.upLoaded = upLoaded;
    }
}
