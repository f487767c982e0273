/*
 * Server response for one coupon: the order number used for the code, the item's number, name and
 * description, three use counts and the list of past uses. Every count is a String, so callers
 * parse or display it as sent, and nothing here keeps used plus remaining equal to total. The
 * nested ServiceItemDto is a static, serializable class. The whole response, including its history
 * list, can therefore be passed between screens as one Serializable extra, provided the list
 * implementation itself is serializable.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 卡券详情：服务项目、核销码订单号、次数与使用记录
 */
public class CouponDetailsResponse extends BaseResponse implements Serializable {
    /**
     * 订单号（生成二维码）
     */
    private String orderNo;
    private String itemNo;
    private String itemName;
    private String itemDesc;
    /**
     * 已使用、总数、剩余次数
     */
    private String itemUseNum;
    private String itemTotalNum;
    /**
     * Kept as sent and not derived from itemTotalNum and itemUseNum.
     */
    private String itemSurNum;
    /**
     * 使用记录
     */
    private List<ServiceItemDto> serviceItemLst;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemUseNum() {
        return itemUseNum;
    }

    public void setItemUseNum(String itemUseNum) {
        this.itemUseNum = itemUseNum;
    }

    public String getItemTotalNum() {
        return itemTotalNum;
    }

    public void setItemTotalNum(String itemTotalNum) {
        this.itemTotalNum = itemTotalNum;
    }

    public String getItemSurNum() {
        return itemSurNum;
    }

    public void setItemSurNum(String itemSurNum) {
        this.itemSurNum = itemSurNum;
    }

    /**
     * May return null when the server sends no history; CouponUsedHistoryAdapter then shows zero
     * rows.
     */
    public List<ServiceItemDto> getServiceItemLst() {
        return serviceItemLst;
    }

    public void setServiceItemLst(List<ServiceItemDto> serviceItemLst) {
        this.serviceItemLst = serviceItemLst;
    }

    /**
     * 一次使用记录
     */
    public static class ServiceItemDto implements Serializable {
        private String itemName;
        private String licenseNo;
        /**
         * 服务网点（修理厂）地址
         */
        private String repairAddr;
        /**
         * Time text as sent; no parsing or formatting is done here.
         */
        private String serviceTime;
        /**
         * Count for this one use, as a string; the history adapter appends 次 when it is not null.
         */
        private String serviceNum;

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

        public String getRepairAddr() {
            return repairAddr;
        }

        public void setRepairAddr(String repairAddr) {
            this.repairAddr = repairAddr;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getServiceNum() {
            return serviceNum;
        }

        public void setServiceNum(String serviceNum) {
            this.serviceNum = serviceNum;
        }
    }
}
