/*
 * Holds the fields of a document-upload completion request as plain strings, each with a getter
 * and a setter: the mobile number, the case number, the loss uuid, the image source and a remark.
 * These sit beside whatever BaseRequest adds.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 单证上传完成通知
 */
public class SurveyFinishRequestModel extends BaseRequest {
    /**
     * All five fields start as null and change only through their setters. No value is checked or
     * trimmed.
     */
    private String mobile;
    private String caseNo;
    private String lossUuid;
    /**
     * 图片来源
     */
    private String imgSource;
    private String remark;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getLossUuid() {
        return lossUuid;
    }

    public void setLossUuid(String lossUuid) {
        this.lossUuid = lossUuid;
    }

    public String getImgSource() {
        return imgSource;
    }

    public void setImgSource(String imgSource) {
        this.imgSource = imgSource;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
