/*
 * Sends the device number read from a scanned code together with a system code; both are plain
 * strings set by the caller, and nothing here validates or trims them.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 扫描设备二维码后的查询请求（service/queryGpsScanQRcode）。
 */
public class QRcodeRequest extends BaseRequest {

    private String systemCode;// 系统代码
    private String deviceNo;// 扫描得到的设备号

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
