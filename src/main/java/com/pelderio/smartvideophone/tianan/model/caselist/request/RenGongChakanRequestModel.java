/*
 * Request body pairing a phone number and a case id with an apply type and the loss items to
 * survey. Every value, including the apply type, is kept as given, and no set of allowed values is
 * enforced here.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.request;

import com.dalvitec.data.library.model.BaseRequest;

import java.util.List;

/**
 * 转人工查勘请求
 */
public class RenGongChakanRequestModel extends BaseRequest {
    private String phoneNo;
    private String caseUuid;
    /**
     * 申请类型
     */
    private String applyType;
    /**
     * 待查勘的标的
     */
    private List<LossItemDtoRequestModel> lossItemList;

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

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public List<LossItemDtoRequestModel> getLossItemList() {
        return lossItemList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list reach this request.
     */
    public void setLossItemList(List<LossItemDtoRequestModel> lossItemList) {
        this.lossItemList = lossItemList;
    }
}
