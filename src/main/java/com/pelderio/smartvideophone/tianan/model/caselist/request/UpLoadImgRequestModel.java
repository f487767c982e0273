/*
 * Describes one file to upload for a case, together with its case, shot, survey, user, lock and
 * loss-item data. It implements IFileProtocol by mapping getFileName, getFileNativePath and
 * getFileType onto imgName, imgPath and imgType. Any code that works through the protocol
 * therefore sees only those three fields, and changing them changes what that code gets. Every
 * other field is a plain value with no checks: reference fields stay null until set and
 * nativeDataId stays 0.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.request;

import com.pelderio.smartvideophone.tianan.model.caselist.response.LossItemDtoResponseModel;
import com.dalvitec.data.upload.fileProtocol.IFileProtocol;

import java.util.List;

/**************************************************************************************************
 * Description：上传照片的实体
 **************************************************************************************************/


public class UpLoadImgRequestModel implements IFileProtocol {
    /**
     * 案件注册号
     */
    private String caseNo;
    /**
     * 案件uuid
     */
    private String caseUuid;
    /**
     * 图片名子
     */
    private String imgName;
    /**
     * 图片路径
     */
    private String imgPath;
    /**
     * 图片类型
     */
    private String imgType;
    /**
     * 图片来源
     */
    private String imgSource;
    /**
     * 拍摄地点
     */
    private String shotPlace;
    /**
     * 拍摄时间
     */
    private String shotTime;
    /**
     * 图片影像状态
     */
    private String fileFlag;
    /**
     * 视频开始时间
     */
    private String startTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Plain user ID string, declared between its getter and setter and null until setUserId is
     * called.
     */
    private String userId;
    /**
     * 视频结束时间
     */
    private String endTime;
    /**
     * 查勘日期
     */
    private String surveyDate;
    /**
     * 业务备注
     */
    private String delegateRemark;

    /**
     * 图片的OSSKey
     */
    private String OSSKey;

    /**
     * 标的uuID列表
     */
    private List<LossItemDtoResponseModel> lossItemList;
    /**
     * 其他备注
     */
    private String otherRemark;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * model.
     */
    public List<LossItemDtoResponseModel> getLossItemList() {
        return lossItemList;
    }

    /**
     * Keeps the caller's list by reference; a null argument clears the field.
     */
    public void setLossItemList(List<LossItemDtoResponseModel> lossItemList) {
        this.lossItemList = lossItemList;
    }

    /**
     * 案件状态
     */
    private String caseType;

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    /**
     * 本地数据库的id
     */
    private long nativeDataId;

    /**
     * Returns 0 when setNativeDataId was never called.
     */
    public long getNativeDataId() {
        return nativeDataId;
    }

    public void setNativeDataId(long nativeDataId) {
        this.nativeDataId = nativeDataId;
    }
    /**
     * 期望锁定状态
     * 0.锁定 1.解锁
     * 2.未发起锁定请求（默认）
     */
    private String lockFlag;

    /**
     * lossUuid
     */
    private String lossUuid;

    /**
     * User Code
     */
    private String userCode;

    /**
     * Returns null, not the "2" named in the field comment, until setLockFlag is called, because
     * the field has no initializer; any string is accepted.
     */
    public String getLockFlag() {
        return lockFlag;
    }

    public void setLockFlag(String lockFlag) {
        this.lockFlag = lockFlag;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getLossUuid() {
        return lossUuid;
    }

    public void setLossUuid(String lossUuid) {
        this.lossUuid = lossUuid;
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

    public String getImgSource() {
        return imgSource;
    }

    public void setImgSource(String imgSource) {
        this.imgSource = imgSource;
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

    public String getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(String fileFlag) {
        this.fileFlag = fileFlag;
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

    public String getSurveyDate() {
        return surveyDate;
    }

    public void setSurveyDate(String surveyDate) {
        this.surveyDate = surveyDate;
    }

    public String getDelegateRemark() {
        return delegateRemark;
    }

    public void setDelegateRemark(String delegateRemark) {
        this.delegateRemark = delegateRemark;
    }

    public String getOtherRemark() {
        return otherRemark;
    }

    public void setOtherRemark(String otherRemark) {
        this.otherRemark = otherRemark;
    }

    public String getOSSKey() {
        return OSSKey;
    }

    public void setOSSKey(String OSSKey) {
        this.OSSKey = OSSKey;
    }

    /**
     * Same value as getImgName, so setImgName also sets the protocol's file name.
     */
    @Override
    public String getFileName() {
        return imgName;
    }

    /**
     * Same value as getImgPath: the path on the device of the file to upload.
     */
    @Override
    public String getFileNativePath() {
        return imgPath;
    }

    /**
     * 文件的类型，即图片类型
     *
     * @return
     */
    @Override
    public String getFileType() {
        // Same value as getImgType; null until setImgType is called.
        return imgType;
    }
}
