/*
 * Holds the body of the call that turns one function of the anti-theft device on or off, as plain
 * properties with no checks.
 */
package com.pelderio.smartvideophone.tianan.model.fangdao.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 设备功能开关请求（service/setSwitch）。
 * switchStatus: "1" 开, "2" 关; modelStatus: "1" GPS, "2" 震动提醒, "3" 移动提醒.
 */
public class GPSSwitchRequest extends BaseRequest {

    private String phoneNo;// 登录手机号
    private String policyNo;// 保单号
    private String licenseNo;// 车牌号
    private String deviceNo;// 设备号
    private String switchStatus;// 开关状态
    /**
     * Uses the same codes as ModelInfo.modelStatus in DeviceInfoResponse, so a switch's current
     * row can be sent back with only switchStatus flipped.
     */
    private String modelStatus;// 功能模块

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

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getModelStatus() {
        return modelStatus;
    }

    public void setModelStatus(String modelStatus) {
        this.modelStatus = modelStatus;
    }
}
