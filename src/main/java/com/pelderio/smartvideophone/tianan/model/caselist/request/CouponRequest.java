/*
 * Request body for coupon queries: a policy number and an item number, both stored as given with
 * no checks on either.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 卡券查询请求：保单号，服务项目编号（查询保单下全部项目时为空）
 */
public class CouponRequest extends BaseRequest {
    private String policyNo;
    private String itemNo;

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }
}
