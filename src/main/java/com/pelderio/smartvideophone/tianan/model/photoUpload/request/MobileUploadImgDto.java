/*
 * Plain record of one stored upload. BeanConvertHelper copies it to and from its table by
 * reflection on the fields themselves, so the getters and setters here play no part in that
 * copying. Every non-static, non-transient field takes part, so adding, renaming or removing one
 * changes which column is written and read.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.request;

/**
 * One row of the MobileUploadImg table (DBHelper). Field names are the table's columns, matched
 * without regard to case by BeanConvertHelper.
 */
public class MobileUploadImgDto {

    /**
     * An id of 0 is left out of the written values, so SQLite assigns the row id; any other id is
     * written as given. cursor2Bean creates each bean with newInstance, so this class must keep a
     * no-argument constructor.
     */
    private int id;
    /**
     * Like every String field here, a null value is missing from the written values, and a NULL
     * column leaves it null when read.
     */
    private String caseUuid;
    private String caseNo;
    private String uploadTime;
    private String useCode;
    private String mobile;
    private String licenseNo;
    private String shotTime;
    private String startTime;
    private String endTime;
    /**
     * Kept as a String, so it is copied with put(String) and getString whatever the column's
     * declared type.
     */
    private String fileSize;
    private String shotPlace;
    /**
     * The flags here are Strings, not booleans, so they are copied as text and the boolean parsing
     * in BeanConvertHelper does not apply to them.
     */
    private String uploadFlag;
    private String supplyFlag;
    private String imgName;
    private String imgPath;
    private String lockFlag;
    private String imgType;
    private String fileFlag;
    private String videoThumbnailpath;
    private String souceId;
    private String needHttpUpload;
    private String duration;
    /**
     * As a primitive, flag is never null and so is always written, 0 included; a NULL column read
     * back leaves it at 0.
     */
    private int flag;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUseCode() {
        return useCode;
    }

    public void setUseCode(String useCode) {
        this.useCode = useCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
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

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getShotPlace() {
        return shotPlace;
    }

    public void setShotPlace(String shotPlace) {
        this.shotPlace = shotPlace;
    }

    public String getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(String uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public String getSupplyFlag() {
        return supplyFlag;
    }

    public void setSupplyFlag(String supplyFlag) {
        this.supplyFlag = supplyFlag;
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

    public String getLockFlag() {
        return lockFlag;
    }

    public void setLockFlag(String lockFlag) {
        this.lockFlag = lockFlag;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(String fileFlag) {
        this.fileFlag = fileFlag;
    }

    public String getVideoThumbnailpath() {
        return videoThumbnailpath;
    }

    public void setVideoThumbnailpath(String videoThumbnailpath) {
        this.videoThumbnailpath = videoThumbnailpath;
    }

    public String getSouceId() {
        return souceId;
    }

    public void setSouceId(String souceId) {
        this.souceId = souceId;
    }

    public String getNeedHttpUpload() {
        return needHttpUpload;
    }

    public void setNeedHttpUpload(String needHttpUpload) {
        this.needHttpUpload = needHttpUpload;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
