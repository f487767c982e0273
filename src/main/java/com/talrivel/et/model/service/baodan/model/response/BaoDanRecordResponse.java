/*
 * Response model for the policy service record query. Each record arrives as a ServiceItemDto
 * giving a plate number, service place, service content and count, all as Strings.
 */
package com.talrivel.et.model.service.baodan.model.response;

import com.talrivel.et.model.service.common.model.ServiceResponseModel;

import java.util.List;

/**
 * 保单服务记录
 */
public class BaoDanRecordResponse extends ServiceResponseModel {

    private List<ServiceItemDto> serviceItemLst;

    /**
     * Returns the list as set, or null if it was never set.
     */
    public List<ServiceItemDto> getServiceItemLst() {
        return serviceItemLst;
    }

    public void setServiceItemLst(List<ServiceItemDto> serviceItemLst) {
        this.serviceItemLst = serviceItemLst;
    }

    /**
     * One service record; being static, it can be created without an enclosing response.
     */
    public static class ServiceItemDto {
        //车牌号
        private String licenseNo;
        //服务地点
        private String repairAddr;
        //服务内容
        private String itemName;
        //服务次数
        private String serviceNum;

        public String getLicenseNo() {
            return licenseNo;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }

        public String getRepairAddr() {
            return repairAddr;
        }

        public void setRepairAddr(String repairAddr) {
            this.repairAddr = repairAddr;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        /**
         * The count is text, so parse it before doing arithmetic.
         */
        public String getServiceNum() {
            return serviceNum;
        }

        public void setServiceNum(String serviceNum) {
            this.serviceNum = serviceNum;
        }
    }
}
