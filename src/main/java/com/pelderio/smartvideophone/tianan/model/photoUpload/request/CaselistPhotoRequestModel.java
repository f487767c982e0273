/*
 * Request body carrying a case category and a phone number, for fetching a list of cases; both
 * fields start null, and the setters store values as given, with no trimming or checks.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.request;

import com.dalvitec.data.library.model.BaseRequest;

public class CaselistPhotoRequestModel extends BaseRequest {


    //案件类别
    private String caseType;
    //手机号
    private String phoneNo;

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
