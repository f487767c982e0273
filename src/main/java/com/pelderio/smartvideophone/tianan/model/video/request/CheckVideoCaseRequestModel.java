/*
 * Request payload made of three plain strings (case number, phone number and case UUID) on top of
 * BaseRequest; nothing checks them, so any may be null.
 */
package com.pelderio.smartvideophone.tianan.model.video.request;

import com.dalvitec.data.library.model.BaseRequest;

public class CheckVideoCaseRequestModel extends BaseRequest {

    private String caseNo;
    private String phoneNo;
    private String caseUuid;

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getCaseUuid() {
        return caseUuid;
    }

    public void setCaseUuid(String caseUuid) {
        this.caseUuid = caseUuid;
    }
}
