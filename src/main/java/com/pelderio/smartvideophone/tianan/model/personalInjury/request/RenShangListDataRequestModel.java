/*
 * Request sent when asking for the case list, adding only a phone number field to whatever
 * BaseRequest carries.
 */
package com.pelderio.smartvideophone.tianan.model.personalInjury.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 人伤案件列表请求：按手机号查询
 */
public class RenShangListDataRequestModel extends BaseRequest {
    private String phoneNo;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
