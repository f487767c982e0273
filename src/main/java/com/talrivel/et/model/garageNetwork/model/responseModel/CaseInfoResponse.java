package com.talrivel.et.model.garageNetwork.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 报案号下的案件车辆
 */
public class CaseInfoResponse extends BaseResponse {

    private List<CaseInfo> caseInfoList;

    public List<CaseInfo> getCaseInfoList() {
        return caseInfoList;
    }

    public void setCaseInfoList(List<CaseInfo> caseInfoList) {
        this.caseInfoList = caseInfoList;
    }

    /**
     * Serializable because it is handed to TaskRequestActivity as an intent extra.
     */
    public static class CaseInfo implements Serializable {
        //车牌号
        private String licenseNo;
        //车辆类型："1"标的车，"2"三者车
        private String carType;
        //报案号
        private String registNo;
        //车型
        private String vehicleModel;
        //联系电话
        private String contactPhone;

        public String getLicenseNo() {
            return licenseNo;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getRegistNo() {
            return registNo;
        }

        public void setRegistNo(String registNo) {
            this.registNo = registNo;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public void setVehicleModel(String vehicleModel) {
            this.vehicleModel = vehicleModel;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }
    }
}
