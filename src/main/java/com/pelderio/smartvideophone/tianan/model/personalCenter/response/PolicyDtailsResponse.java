/*
 * Returns the policy data a caller applies to a car record: the commercial and compulsory policy
 * numbers, the plate and brand the policy records, the insured party's name and phone, and the end
 * date. These seven fields are a subset of CarInfoDto's, under the same names, so a caller can
 * copy them onto a car record one by one.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 保单信息（policy/getPolicyInfo 返回），用于绑定到新添加的车辆。
 */
public class PolicyDtailsResponse extends BaseResponse {

    private String sy_policyNo;// 商业险保单号
    private String jq_policyNo;// 交强险保单号
    private String policyPlateNumber;// 保单车牌号
    private String policyCarBrand;// 保单车辆品牌
    private String insuredName;// 被保人
    private String insuredPhone;// 被保人电话
    /**
     * Only the end date is present, with no start date, and the value is text that is not parsed
     * here.
     */
    private String endTime;// 保险止期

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

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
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
