/*
 * Serializable record of one video: its file path, shooting place and time, and recording start
 * and end times, all kept as strings with no format check. Because it holds its part record as a
 * field, serializing a video also serializes that CasePartVideoDbModel and whatever it references.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.response;

import com.pelderio.smartvideophone.tianan.model.base.BaseResponse;

import java.io.Serializable;

/**
 * Local record of one case video. It links back to its part record through casePartVideoDbModel.
 */
public class CaseVideoDbModel extends BaseResponse implements Serializable {

    /**
     * Back-reference to the owning part, null until set; Java serialization keeps shared or cyclic
     * references intact when both objects are written in one stream.
     */
    private CasePartVideoDbModel casePartVideoDbModel;

    private long id;

    private String dataPath;

    /**
     * 上传视频时需要
     */
    private String shotPlace;
    private String shotTime;

    /**
     * 录制开始、结束时间
     */
    private String startTime;
    /**
     * Start and end are independent strings; nothing here checks their order.
     */
    private String endTime;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public CasePartVideoDbModel getCasePartVideoDbModel() {
        return casePartVideoDbModel;
    }

    public void setCasePartVideoDbModel(CasePartVideoDbModel casePartVideoDbModel) {
        this.casePartVideoDbModel = casePartVideoDbModel;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
