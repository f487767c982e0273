/*
 * Holds the two lookup keys for a policy-detail query, a plate number and a policy number, as
 * plain strings; neither setter checks its value, so either or both may be left null.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 保单详情查询请求（policy/queryPolicyDetail），按车牌号或保单号查询。
 */
public class GetPolicyInfoRequest extends BaseRequest {

    private String licenseNo;// 车牌号
    private String policyNo;// 保单号

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }
}
