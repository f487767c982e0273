/*
 * Collects everything needed to add a car: its plate, brand and policy number, dates read from the
 * vehicle licence, the holder's name and ID number, and the driving-licence number, class,
 * validity and file number. It sits with the response models but extends BaseRequest, as the other
 * request models do. All fields are Strings, so every date and the validity period travel as text.
 * Nothing here parses them or cross-checks them, for example whether the inspection date lies
 * after the registration date.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 添加车辆请求（user/addCarInfo），带行驶证、驾驶证和身份证的识别结果。
 */
public class SaveCarRequesrModel extends BaseRequest {

    private String policyNo;// 保单号
    private String plateNumber;// 车牌号
    private String carBrand;// 车辆品牌
    /**
     * Three dates come from the vehicle licence (issue, registration and inspection expiry) and
     * two from the driving licence (first issue and validity start), all as text.
     */
    private String dateOfIssue;// 行驶证发证日期
    private String registDate;// 行驶证注册日期
    private String inspectionRecord;// 年检失效日期
    /**
     * The setter accepts any string, so the caller must pick one of the two described values.
     */
    private String defaultCar;// 1 默认车辆，2 非默认
    private String issueDate;// 驾驶证初次领证日期
    private String realName;// 身份证姓名
    private String idCard;// 身份证号
    private String drivingLicense;// 驾驶证号
    private String drivingType;// 准驾车型
    private String validStartDate;// 驾驶证有效起始日期
    /**
     * Unlike the fields around it, this is a length of validity, not a date, and the class has no
     * field for an end date.
     */
    private String usefulLife;// 驾驶证有效年限
    private String fileNumber;// 驾驶证档案编号

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public String getRegistDate() {
        return registDate;
    }

    public void setRegistDate(String registDate) {
        this.registDate = registDate;
    }

    public String getInspectionRecord() {
        return inspectionRecord;
    }

    public void setInspectionRecord(String inspectionRecord) {
        this.inspectionRecord = inspectionRecord;
    }

    public String getDefaultCar() {
        return defaultCar;
    }

    public void setDefaultCar(String defaultCar) {
        this.defaultCar = defaultCar;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getDrivingType() {
        return drivingType;
    }

    public void setDrivingType(String drivingType) {
        this.drivingType = drivingType;
    }

    public String getValidStartDate() {
        return validStartDate;
    }

    public void setValidStartDate(String validStartDate) {
        this.validStartDate = validStartDate;
    }

    public String getUsefulLife() {
        return usefulLife;
    }

    public void setUsefulLife(String usefulLife) {
        this.usefulLife = usefulLife;
    }

    public String getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }
}
