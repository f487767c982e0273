/*
 * Serializable record tying a list of images to a case, a plate, an image type, a platform and,
 * optionally, a loss item. All fields are plain properties with no checks or derived values. show
 * starts as "0" rather than null, so a fresh record reads as not shown. Java serialization of the
 * record succeeds only if every CaseImageDbModel in list is serializable too; otherwise it throws
 * NotSerializableException.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.response;

import com.pelderio.smartvideophone.tianan.model.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Local record of one photographed part of a case that holds its list of images.
 */
public class CasePartImageDbModel extends BaseResponse implements Serializable {
    /**
     * Zero until set, since long fields default to 0.
     */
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
     * 显示  1显示  0 不显示
     */
    private String show = "0";

    //平台类型
    private String platform;

    /**
     * Set when the images belong to a loss item.
     */
    private String lossItemUuid;

    /**
     * Held by reference; null until setList is called.
     */
    private List<CaseImageDbModel> list;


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

    public String getShow() {
        return show;
    }

    /**
     * Accepts any string; this class itself sets only the default "0".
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

    public List<CaseImageDbModel> getList() {
        return list;
    }

    public void setList(List<CaseImageDbModel> list) {
        this.list = list;
    }

    public String getLossItemUuid() {
        return lossItemUuid;
    }

    public void setLossItemUuid(String lossItemUuid) {
        this.lossItemUuid = lossItemUuid;
    }
}
