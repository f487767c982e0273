/*
 * Request body that identifies a case by user code, case id, case number and loss id and lists the
 * loss items just surveyed. The items use the response type LossItemDtoResponseModel, so items
 * received from the server can be sent back without conversion.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.request;

import com.pelderio.smartvideophone.tianan.model.caselist.response.LossItemDtoResponseModel;
import com.dalvitec.data.library.model.BaseRequest;

import java.util.List;

/**
 * 查勘照片上传完成通知（C端）
 */
public class SurveyFinish4CRequestModel extends BaseRequest {
    private String userCode;
    private String caseUuid;
    private String caseNo;
    private String lossId;
    /**
     * 本次查勘的标的（lossUStatus 为 "0"）
     */
    private List<LossItemDtoResponseModel> lossItemList;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCaseUuid() {
        return caseUuid;
    }

    public void setCaseUuid(String caseUuid) {
        this.caseUuid = caseUuid;
    }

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

    public List<LossItemDtoResponseModel> getLossItemList() {
        return lossItemList;
    }

    /**
     * Accepts any list, including null; choosing only the items with the status named above is
     * left to the caller.
     */
    public void setLossItemList(List<LossItemDtoResponseModel> lossItemList) {
        this.lossItemList = lossItemList;
    }
}
