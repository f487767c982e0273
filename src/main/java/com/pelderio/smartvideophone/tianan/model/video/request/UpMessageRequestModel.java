/*
 * Request payload joining a case number and UUID with a list of loss items, a content string and
 * an exception-info string. All fields are plain mutable properties with no defaults, so any of
 * them may be null until set.
 */
package com.pelderio.smartvideophone.tianan.model.video.request;

import com.pelderio.smartvideophone.tianan.model.caselist.response.LossItemDtoResponseModel;
import com.dalvitec.data.library.model.BaseRequest;

import java.util.List;

public class UpMessageRequestModel extends BaseRequest {


    private String caseNo;
    private String caseUuid;
    /**
     * Stored and returned by reference, so changes the caller makes to the list after
     * setLossItemList show through getLossItemList.
     */
    private List<LossItemDtoResponseModel> lossItemList;

    private String content;
    private String excepInfo;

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

    public List<LossItemDtoResponseModel> getLossItemList() {
        return lossItemList;
    }

    public void setLossItemList(List<LossItemDtoResponseModel> lossItemList) {
        this.lossItemList = lossItemList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExcepInfo() {
        return excepInfo;
    }

    public void setExcepInfo(String excepInfo) {
        this.excepInfo = excepInfo;
    }
}
