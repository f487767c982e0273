/*
 * Carries an edit of one stored car. The car's id picks the record, and the other fields give its
 * policy numbers, insurance period, the parties to the policy and whether it becomes the default
 * car. Its fields match those of CarInfoDto by name, one for one, except that it has no
 * plateNumber, so a screen can copy a listed car into this request field by field. Every value is
 * a String, and nothing here parses or checks the dates, the phone number or the default flag.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 修改车辆信息请求（user/modifyCarInfo）。defaultCar "1" makes the car the default one.
 */
public class SaveUserInfoRequestMdel extends BaseRequest {

    /**
     * Identifies which stored car the change applies to; the other fields describe the new state
     * of that car.
     */
    private String carInfoId;// 车辆信息ID
    private String policyNo;// 主险保单号
    private String startTime;// 保险起期
    private String endTime;// 保险止期
    private String insuredPhone;// 被保人电话
    private String carBrand;// 车辆品牌
    private String insuranceId;// 投保人证件号
    private String insuranceName;// 投保人
    private String insuredName;// 被保人
    private String jq_policyNo;// 交强险保单号
    private String sy_policyNo;// 商业险保单号
    /**
     * policyPlateNumber and policyCarBrand are what the policy records, held apart from carBrand,
     * so the car's own brand and the brand on its policy may differ.
     */
    private String policyPlateNumber;// 保单车牌号
    private String policyCarBrand;// 保单车辆品牌
    /**
     * Only the values 1 and 2 are described, but the setter accepts any string, so the caller must
     * pass one of them.
     */
    private String defaultCar;// 1 默认车辆，2 非默认

    public String getCarInfoId() {
        return carInfoId;
    }

    public void setCarInfoId(String carInfoId) {
        this.carInfoId = carInfoId;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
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

    public String getInsuredPhone() {
        return insuredPhone;
    }

    public void setInsuredPhone(String insuredPhone) {
        this.insuredPhone = insuredPhone;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getInsuranceId() {
        return insuranceId;
    }

    public void setInsuranceId(String insuranceId) {
        this.insuranceId = insuranceId;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public String getJq_policyNo() {
        return jq_policyNo;
    }

    public void setJq_policyNo(String jq_policyNo) {
        this.jq_policyNo = jq_policyNo;
    }

    public String getSy_policyNo() {
        return sy_policyNo;
    }

    public void setSy_policyNo(String sy_policyNo) {
        this.sy_policyNo = sy_policyNo;
    }

    public String getPolicyPlateNumber() {
        return policyPlateNumber;
    }

    public void setPolicyPlateNumber(String policyPlateNumber) {
        this.policyPlateNumber = policyPlateNumber;
    }

    public String getPolicyCarBrand() {
        return policyCarBrand;
    }

    public void setPolicyCarBrand(String policyCarBrand) {
        this.policyCarBrand = policyCarBrand;
    }

    public String getDefaultCar() {
        return defaultCar;
    }

    public void setDefaultCar(String defaultCar) {
        this.defaultCar = defaultCar;
    }
}
