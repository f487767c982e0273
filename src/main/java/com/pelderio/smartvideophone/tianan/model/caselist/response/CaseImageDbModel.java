/*
 * Holds one case image's local record: a row id, a local file path, the shot place and time used
 * when uploading, a source id used when downloading, and a link to its CasePartImageDbModel. It
 * extends the app's own BaseResponse and implements Serializable.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.response;

import com.pelderio.smartvideophone.tianan.model.base.BaseResponse;

import java.io.Serializable;

public class CaseImageDbModel extends BaseResponse implements Serializable {

    /**
     * Link to the part record this image belongs to; null until set.
     */
    private CasePartImageDbModel casePartImageDbModel;

    /**
     * Local row id; 0 until setId is called.
     */
    private long id;

    private String dataPath;

    /**
     * 上传图片时需要
     */
    private String shotPlace;
    private String shotTime;

    /**
     * 下载图片时需要
     */
    private String sourceid;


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

    public CasePartImageDbModel getCasePartImageDbModel() {
        return casePartImageDbModel;
    }

    public void setCasePartImageDbModel(CasePartImageDbModel casePartImageDbModel) {
        this.casePartImageDbModel = casePartImageDbModel;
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
}
