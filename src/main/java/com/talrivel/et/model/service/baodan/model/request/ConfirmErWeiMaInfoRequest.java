/*
 * Request model for confirming a service after a code scan. It holds the pick-up order number,
 * service count, confirmation time, data source, action status and the repair shop's number,
 * address and name. Every value is a String with a plain getter and setter and no checks, so a
 * value that is never set stays null.
 */
package com.talrivel.et.model.service.baodan.model.request;

import com.talrivel.et.model.service.common.model.ServiceRequestModel;

/**
 * 确认扫码后的服务次数
 */
public class ConfirmErWeiMaInfoRequest extends ServiceRequestModel {
    //配件取货单号
    private String orderNo;
    //服务次数
    private String serviceNum;
    //确认时间
    private String confirmDate;
    //数据来源
    private String dataSource;
    //操作状态
    private String actionStatus;
    //维修厂编号
    private String repairNo;
    //维修厂地址
    private String repairAddr;
    //维修厂名称
    private String repairName;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The service count is text, e.g. "1", not a number.
     */
    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    /**
     * The time is stored as the caller's string; no date type or format is checked here.
     */
    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The action status is passed through as text; no values are checked here.
     */
    public String getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(String actionStatus) {
        this.actionStatus = actionStatus;
    }

    public String getRepairNo() {
        return repairNo;
    }

    public void setRepairNo(String repairNo) {
        this.repairNo = repairNo;
    }

    public String getRepairAddr() {
        return repairAddr;
    }

    public void setRepairAddr(String repairAddr) {
        this.repairAddr = repairAddr;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

}
