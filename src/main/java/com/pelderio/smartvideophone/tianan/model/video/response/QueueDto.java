/*
 * Queue result record with a case number and a result-flag string; as a BaseResponse it also
 * carries the base fields while nested in CheckVideoCaseResponseModel.
 */
package com.pelderio.smartvideophone.tianan.model.video.response;

import com.dalvitec.data.library.model.BaseResponse;

public class QueueDto extends BaseResponse {

    private String caseNo;
    private String resultFlag;

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }
}
