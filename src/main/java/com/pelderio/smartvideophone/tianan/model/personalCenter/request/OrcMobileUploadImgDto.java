/*
 * Plain data object for one uploaded survey photo and the case it belongs to. It also carries the
 * uploader's phone, the plate number, when and where the shot was taken, and several string-coded
 * flags. Each private field has a matching getter and setter with no validation, conversion or
 * defaults. Every field therefore stays null until set, and coded values such as loss type, file
 * flag and lock flag are stored exactly as passed.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import java.util.Date;

/**
 * 在线查勘图片上传接口实体类
 */
public class OrcMobileUploadImgDto {

    //事故受伤类型,1:车，2:伤
    private String lossType;
    //事故子类型
    private String lossId;
    //用户手机号
    private String mobile;
    //案件UUID
    private String caseUuid;
    //案件号
    private String caseNo;
    //图片名称
    private String imgName;
    //图片路径
    private String imgPath;
    //图片类型
    private String imgType;
    //车牌号
    private String licenseNo;
    //拍摄时间
    private Date shotTime;
    //拍摄地点
    private String shotPlace;
    //确定标志,start/end,开始与结束
    private String fileFlag;
    //锁定标志,true/false
    private String lockFlag;
    //图片来源,1 app拍摄上传
    private String source;

    public String getLossType() {
        return lossType;
    }

    /**
     * Stored as a string code; per the field comment 1 means car and 2 means injury, and no check
     * rejects other values.
     */
    public void setLossType(String lossType) {
        this.lossType = lossType;
    }

    public String getLossId() {
        return lossId;
    }

    public void setLossId(String lossId) {
        this.lossId = lossId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCaseUuid() {
        return caseUuid;
    }

    public void setCaseUuid(String caseUuid) {
        this.caseUuid = caseUuid;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it changes this object's
     * shot time too.
     */
    public Date getShotTime() {
        return shotTime;
    }

    /**
     * Keeps the passed Date reference rather than a copy; later changes to that Date show up here.
     */
    public void setShotTime(Date shotTime) {
        this.shotTime = shotTime;
    }

    public String getShotPlace() {
        return shotPlace;
    }

    public void setShotPlace(String shotPlace) {
        this.shotPlace = shotPlace;
    }

    public String getFileFlag() {
        return fileFlag;
    }

    /**
     * Expected text is start or end; any other string, or null, is accepted unchanged.
     */
    public void setFileFlag(String fileFlag) {
        this.fileFlag = fileFlag;
    }

    public String getLockFlag() {
        return lockFlag;
    }

    /**
     * The lock flag is the text true or false, not a boolean, so callers pass the string form.
     */
    public void setLockFlag(String lockFlag) {
        this.lockFlag = lockFlag;
    }

    public String getSource() {
        return source;
    }

    /**
     * Source is a string code; the field comment gives 1 for a photo taken and uploaded in the
     * app.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
