/*
 * Carries the state of one car's anti-theft device and the on/off state of each of its functions,
 * as plain properties.
 */
package com.pelderio.smartvideophone.tianan.model.fangdao.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆防盗设备信息（service/queryDeviceInfo 返回）。
 * deviceStatus: "1" 未绑定, "2" 绑卡中, "3" 已绑定. Passed to the scan and vehicle-management
 * screens as a Serializable extra.
 */
public class DeviceInfoResponse extends BaseResponse {

    /**
     * CarLocationActivity loads the location page only for "3"; for "2" it reports the device as
     * still binding, and any other value, null included, is treated as not bound.
     */
    private String deviceStatus;// 设备状态
    /**
     * Sent back to the location page as its deviceNo parameter.
     */
    private String deviceNo;// 设备号
    private String simNo;// SIM卡号
    /**
     * May be null or empty; this class adds no default.
     */
    private List<ModelInfo> modelLst;// 功能模块开关列表

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    public List<ModelInfo> getModelLst() {
        return modelLst;
    }

    public void setModelLst(List<ModelInfo> modelLst) {
        this.modelLst = modelLst;
    }

    /**
     * One function of the device. modelStatus: "1" GPS, "2" 震动提醒, "3" 移动提醒;
     * switchStatus: "1" 开, "2" 关.
     */
    public static class ModelInfo implements Serializable {
        /**
         * Same codes as GPSSwitchRequest.modelStatus, so the two can be matched directly.
         */
        private String modelStatus;
        private String switchStatus;

        public String getModelStatus() {
            return modelStatus;
        }

        public void setModelStatus(String modelStatus) {
            this.modelStatus = modelStatus;
        }

        public String getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(String switchStatus) {
            this.switchStatus = switchStatus;
        }
    }
}
