/*
 * Flat request bean for submitting a task. It collects the organisation, vehicle, garage, contact,
 * survey, report, policy, location and timing details as string fields, each with a plain getter
 * and setter. No setter validates, converts or cross-checks its value, and apart from taskType
 * every field starts as null until set.
 */
package com.talrivel.et.model.taskManagement.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 提交任务信息
 */
public class SubmitTaskRequest extends BaseRequest {

    //机构代码
    private String orgCode;

    //任务类型
    private String taskType = "2";

    //号牌种类
    private String carType;

    //修理厂
    private String garageId;

    //联系人/用户名
    private String userAccount;
    //手机号
    private String userMobile;

    //查勘号
    private String surveyNumber;
    //查勘员
    private String surveyName;

    //报案号
    private String registNo;
    //车牌号
    private String licenseNo;
    //车型
    private String vehicleModel;
    //车主
    private String carOwner;
    //保单号
    private String policyNo;
    //地址
    private String address;
    //经度
    private String longitude;
    //纬度
    private String latitude;

    //备注
    private String remark;
    //预计时间
    private String expectedTime;

    /**
     * Carries its own getter and setter pair like the other fields, with no default.
     */
    private String lossId;
    //联系电话
    private String contactPhone;

    public String getLossId() {
        return lossId;
    }

    public void setLossId(String lossId) {
        this.lossId = lossId;
    }


    /**
     * Getters return the stored references as they are, including null for fields that were never
     * set.
     */
    public String getOrgCode() {
        return orgCode;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getCarType() {
        return carType;
    }

    public String getGarageId() {
        return garageId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getSurveyNumber() {
        return surveyNumber;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getRegistNo() {
        return registNo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getRemark() {
        return remark;
    }

    public String getExpectedTime() {
        return expectedTime;
    }

    /**
     * Setters only assign, so calling one twice keeps the last value and passing null clears the
     * field.
     */
    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setGarageId(String garageId) {
        this.garageId = garageId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setSurveyNumber(String surveyNumber) {
        this.surveyNumber = surveyNumber;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public void setRegistNo(String registNo) {
        this.registNo = registNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExpectedTime(String expectedTime) {
        this.expectedTime = expectedTime;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
