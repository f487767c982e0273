/*
 * Request model holding the filter for a repair shop's policy service record query: shop number,
 * record count, date range and plate number. Each value is a String with a plain getter and
 * setter.
 */
package com.talrivel.et.model.service.baodan.model.request;

import com.talrivel.et.model.service.common.model.ServiceRequestModel;

/**
 * 查询维修厂的保单服务记录
 */
public class BaoDanRecordRequest extends ServiceRequestModel {
    //维修厂编号
    private String repairNo;
    //查询条数
    private String count;
    //开始日期
    private String startDate;
    //结束日期
    private String endDate;
    //车牌号
    private String licenseNo;

    public String getRepairNo() {
        return repairNo;
    }

    public void setRepairNo(String repairNo) {
        this.repairNo = repairNo;
    }

    /**
     * The count is kept as text, so a limit of twenty is passed as "20".
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

}
