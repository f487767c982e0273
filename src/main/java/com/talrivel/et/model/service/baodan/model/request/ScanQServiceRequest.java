/*
 * Request model for a scanned parts pickup. It carries the pickup order number, the repair shop's
 * number, name and address, and the scan time, on top of the ServiceRequestModel fields.
 */
package com.talrivel.et.model.service.baodan.model.request;

import com.talrivel.et.model.service.common.model.ServiceRequestModel;

public class ScanQServiceRequest extends ServiceRequestModel  {
    //配件取货单号
    private String orderNo;

    //维修厂编号
    private String repairNo;

    //维修厂名称
    private String repairName;

    //维修厂地址
    private String repairAddr;

    //扫描时间
    private String scanDate;

    /**
     * The accessors store and return values as given, with no checks.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRepairNo() {
        return repairNo;
    }

    public void setRepairNo(String repairNo) {
        this.repairNo = repairNo;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getRepairAddr() {
        return repairAddr;
    }

    public void setRepairAddr(String repairAddr) {
        this.repairAddr = repairAddr;
    }

    public String getScanDate() {
        return scanDate;
    }

    /**
     * The scan time is kept as a plain string; this class imposes no format on it.
     */
    public void setScanDate(String scanDate) {
        this.scanDate = scanDate;
    }
}
