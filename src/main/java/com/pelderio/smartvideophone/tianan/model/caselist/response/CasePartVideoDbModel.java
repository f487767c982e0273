/*
 * Groups a case's videos under one part record with the case number and UUID, licence plate, image
 * type, platform, loss item UUID and the list of CaseVideoDbModel entries. It extends the library
 * BaseResponse and is Serializable. The fields are plain values with no checks: show starts as
 * "1", id starts at 0 and every other reference field starts null.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CasePartVideoDbModel extends BaseResponse implements Serializable {
    private long id;

    /**
     * 案件注册号
     */
    private String caseNo;

    private String caseUuid;

    /**
     * 车牌号
     */
    private String licenseNo;

    /**
     * 图片类型
     */
    private String imageType;

    /**
     * 显示  1显示  2 不显示
     */
    private String show = "1";

    //平台类型
    private String platform;

    private String lossItemUuid;

    /**
     * Video entries of this part; stored and returned by reference, so whoever holds the list
     * shares it with this model.
     */
    private List<CaseVideoDbModel> list;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getCaseUuid() {
        return caseUuid;
    }

    public void setCaseUuid(String caseUuid) {
        this.caseUuid = caseUuid;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * Returns "1" for a new object, per the field comment meaning shown.
     */
    public String getShow() {
        return show;
    }

    /**
     * Accepts any string, not only "1" or "2", and a null is stored as is.
     */
    public void setShow(String show) {
        this.show = show;
    }


    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public List<CaseVideoDbModel> getList() {
        return list;
    }

    public void setList(List<CaseVideoDbModel> list) {
        this.list = list;
    }

    public String getLossItemUuid() {
        return lossItemUuid;
    }

    public void setLossItemUuid(String lossItemUuid) {
        this.lossItemUuid = lossItemUuid;
    }
}
