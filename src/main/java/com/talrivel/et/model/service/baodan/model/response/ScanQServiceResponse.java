/*
 * Response model for the service item found by a scan: remaining service count, service content,
 * plate number and policy number, each a String with a plain getter and setter.
 */
package com.talrivel.et.model.service.baodan.model.response;

import com.talrivel.et.model.service.common.model.ServiceResponseModel;

/**
 * 扫码查询到的服务项
 */
public class ScanQServiceResponse extends ServiceResponseModel {
    //剩余服务次数
    private String itemSurNum;
    //服务内容
    private String itemName;
    //车牌号
    private String licenseNo;
    //保单号
    private String policyNo;

    /**
     * The remaining count is text; parse it before comparing.
     */
    public String getItemSurNum() {
        return itemSurNum;
    }

    public void setItemSurNum(String itemSurNum) {
        this.itemSurNum = itemSurNum;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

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
