/*
 * Holds the car and user numbers for the device-info query, as plain properties.
 */
package com.pelderio.smartvideophone.tianan.model.fangdao.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 查询车辆防盗设备信息请求（service/queryDeviceInfo）。
 */
public class QueryDeviceInfoRequest extends BaseRequest {

    /**
     * CarLocationActivity fills this from the default car's plate number and reads it back when
     * the answer arrives.
     */
    private String licenseNo;// 车牌号
    private String phoneNo;// 登录手机号
    private String policyNo;// 保单号

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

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
}
