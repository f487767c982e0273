package com.talrivel.et.model.garageNetwork.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 按报案号查询案件车辆
 */
public class CaseInfoRequest extends BaseRequest {
    //报案号
    private String registNo;
    //B端用户手机号
    private String userPhone;

    public String getRegistNo() {
        return registNo;
    }

    public void setRegistNo(String registNo) {
        this.registNo = registNo;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

}
