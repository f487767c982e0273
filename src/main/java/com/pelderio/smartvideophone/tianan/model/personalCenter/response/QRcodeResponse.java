/*
 * Adds one String field to BaseResponse; getDeviceNo returns null when that field was never set.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 二维码查询结果：服务器确认的设备号。
 */
public class QRcodeResponse extends BaseResponse {

    private String deviceNo;// 设备号

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
