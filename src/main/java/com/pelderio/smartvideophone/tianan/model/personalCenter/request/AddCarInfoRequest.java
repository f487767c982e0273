/*
 * Holds the fields of the add-car call as plain properties. The car's own plate and brand stand
 * apart from the policy's plate and brand, so the two can differ; setters store values unchecked,
 * and any field left unset is sent as null.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 添加车辆请求（user/addCarInfo）。The policy fields are sent only when the user binds the
 * queried policy to the car.
 */
public class AddCarInfoRequest extends BaseRequest {

    private String plateNumber;// 车牌号
    private String carBrand;// 车辆品牌
    /**
     * The main policy number, kept apart from the commercial and compulsory policy numbers below.
     */
    private String policyNo;// 主险保单号
    private String defaultCar;// 1 默认车辆，2 非默认
    /**
     * Commercial insurance number; set only when a policy is bound, like the fields after it.
     */
    private String sy_policyNo;// 商业险保单号
    private String jq_policyNo;// 交强险保单号
    /**
     * The plate as the policy records it, which can differ from plateNumber typed for the car.
     */
    private String policyPlateNumber;// 保单车牌号
    private String policyCarBrand;// 保单车辆品牌
    private String insuranceName;// 投保人
    private String insuredPhone;// 被保人电话
    /**
     * Kept as a string, in whatever format the policy query returned.
     */
    private String endTime;// 保险止期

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

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getDefaultCar() {
        return defaultCar;
    }

    public void setDefaultCar(String defaultCar) {
        this.defaultCar = defaultCar;
    }

    public String getSy_policyNo() {
        return sy_policyNo;
    }

    public void setSy_policyNo(String sy_policyNo) {
        this.sy_policyNo = sy_policyNo;
    }

    public String getJq_policyNo() {
        return jq_policyNo;
    }

    public void setJq_policyNo(String jq_policyNo) {
        this.jq_policyNo = jq_policyNo;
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

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public String getInsuredPhone() {
        return insuredPhone;
    }

    public void setInsuredPhone(String insuredPhone) {
        this.insuredPhone = insuredPhone;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
