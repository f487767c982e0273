/*
 * Plain request model holding a phone number, cid and handle type, each a String with an unchecked
 * getter and setter; shared request behaviour comes from BaseRequest.
 */
package com.pelderio.smartvideophone.tianan.model.main.request;

import com.dalvitec.data.library.model.BaseRequest;

public class RegisteruserRequestModel extends BaseRequest{

    private String phoneNo;// 手机号
    private String cid;
    private String handleType;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }
}
