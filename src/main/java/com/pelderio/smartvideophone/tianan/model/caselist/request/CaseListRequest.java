/*
 * Request body with a single phoneNo field plus whatever BaseRequest adds; the setter stores the
 * value without checks.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 我的报案列表请求：按手机号查询
 */
public class CaseListRequest extends BaseRequest {
    private String phoneNo;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
