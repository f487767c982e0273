/*
 * Request body naming one case by its case number and one loss item by its uuid, so that a request
 * can address that item's photos; both strings start null and are sent as set, with no checks.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.request;

import com.dalvitec.data.library.model.BaseRequest;

public class CaselistItemPhotoRequestModel extends BaseRequest {

    //案件号
    private String caseNo;
    //标的uuid
    private String lossUuid;

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getLossUuid() {
        return lossUuid;
    }

    public void setLossUuid(String lossUuid) {
        this.lossUuid = lossUuid;
    }
}
