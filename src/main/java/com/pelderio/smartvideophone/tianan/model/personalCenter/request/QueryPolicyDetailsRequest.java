/*
 * Wraps the single policy number used to fetch policy information; it stays null until setPolicyNo
 * is called, and nothing checks its value.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 按保单号查询保单信息请求（policy/getPolicyInfo）。
 */
public class QueryPolicyDetailsRequest extends BaseRequest {

    private String policyNo;// 保单号

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }
}
