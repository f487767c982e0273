/*
 * Request object built on BaseRequest that names a case by number and UUID together with a user
 * code. Its three String fields have only getters and setters with no checks, so any left unset
 * stay null.
 */
package com.pelderio.smartvideophone.tianan.model.loss.request;

import com.dalvitec.data.library.model.BaseRequest;

public class GetLossTypeListRequest extends BaseRequest {
    private String userCode;
    private String caseNo;
    private String caseUuid;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getCaseUuid() {
        return caseUuid;
    }

    public void setCaseUuid(String caseUuid) {
        this.caseUuid = caseUuid;
    }
}
