/*
 * Holds the body of the bind or unbind call as plain properties; each setter stores its value
 * unchecked, so a field left unset, or set to null, is sent as null.
 */
package com.pelderio.smartvideophone.tianan.model.fangdao.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 绑定/解绑设备请求（service/setService）。status: "1" 绑定, "2" 解绑.
 */
public class BindAndUnbindInfoRequest extends BaseRequest {

    private String phoneNo;// 登录手机号
    private String policyNo;// 保单号
    private String licenseNo;// 车牌号
    private String deviceNo;// 设备号
    /**
     * Kept apart from phoneNo, which is the logged-in number, because the number the user types
     * can differ from it.
     */
    private String inputPhoneNo;// 用户输入的手机号
    /**
     * Must be "1" or "2" as the class comment says; no other value is rejected here.
     */
    private String status;// 操作

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getInputPhoneNo() {
        return inputPhoneNo;
    }

    public void setInputPhoneNo(String inputPhoneNo) {
        this.inputPhoneNo = inputPhoneNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
