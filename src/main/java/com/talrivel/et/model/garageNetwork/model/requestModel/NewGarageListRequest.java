package com.talrivel.et.model.garageNetwork.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 按品牌、类型和地址分页查询修理厂
 */
public class NewGarageListRequest extends BaseRequest {
    //案件号
    private String caseNo;
    //损失id
    private String lossId;
    //品牌
    private String brand;
    //合作关系："00"全部，"01"紧密
    private String categoryProperty;
    //修理厂类型："015"授权4s，"014"普通，"016"钣金喷漆，"012"全面维修，"013"专业维修
    private String categoryCode;
    //详细地址
    private String address;
    //页码
    private int pageIndex;
    //每页条数
    private int pageSize;

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getLossId() {
        return lossId;
    }

    public void setLossId(String lossId) {
        this.lossId = lossId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategoryProperty() {
        return categoryProperty;
    }

    public void setCategoryProperty(String categoryProperty) {
        this.categoryProperty = categoryProperty;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
