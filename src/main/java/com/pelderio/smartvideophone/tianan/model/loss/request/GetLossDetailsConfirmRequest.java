/*
 * Request object built on BaseRequest that identifies a case and a loss by number, id and UUID,
 * and also carries a phone number, an isAgree string and a list of loss items. Every field is a
 * plain String or list with a getter and setter and no checks, so any field left unset stays null.
 */
package com.pelderio.smartvideophone.tianan.model.loss.request;

import com.pelderio.smartvideophone.tianan.model.loss.response.MobileLossItemDtoList.MobileLossItemDto;
import com.dalvitec.data.library.model.BaseRequest;

import java.util.List;

public class GetLossDetailsConfirmRequest extends BaseRequest {
    private String isAgree;
    private String phoneNo;
    private String caseNo;
    private String lossId;
    private String caseUuid;
    private String lossUuid;
    /**
     * Uses the same MobileLossItemDto type as the MobileLossItemDtoList response, so items
     * received there can be set here unchanged.
     */
    private List<MobileLossItemDto> lossItemList;

    public List<MobileLossItemDto> getLossItemList() {
        return lossItemList;
    }

    public void setLossItemList(List<MobileLossItemDto> lossItemList) {
        this.lossItemList = lossItemList;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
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

    public String getCaseUuid() {
        return caseUuid;
    }

    public void setCaseUuid(String caseUuid) {
        this.caseUuid = caseUuid;
    }

    public String getLossUuid() {
        return lossUuid;
    }

    public void setLossUuid(String lossUuid) {
        this.lossUuid = lossUuid;
    }
}
