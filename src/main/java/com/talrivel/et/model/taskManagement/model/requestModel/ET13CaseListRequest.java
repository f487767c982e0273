/*
 * Filter and sort options for the B-side case list query: case number, plate number and order,
 * each kept exactly as the caller sets it.
 */
package com.talrivel.et.model.taskManagement.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * B端查询送修案件列表
 */
public class ET13CaseListRequest extends BaseRequest {
    //案件号
    private String caseNo;
    //车牌号
    private String licenseNo;
    //排序："0"顺序，"1"倒序
    private String order;

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Stored unchecked; any value other than the two in the field comment goes to the server as
     * is.
     */
    public void setOrder(String order) {
        this.order = order;
    }

}
