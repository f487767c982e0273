/*
 * Request payload that adds two plain strings to BaseRequest, set and read through getters and
 * setters with no defaults or checks, so either may be null.
 */
package com.pelderio.smartvideophone.tianan.model.video.request;

import com.dalvitec.data.library.model.BaseRequest;

public class GetVideoCheckRequestModel extends BaseRequest {

    private String caseNo; //	报案号
    private String userCode; //	用户代码

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
