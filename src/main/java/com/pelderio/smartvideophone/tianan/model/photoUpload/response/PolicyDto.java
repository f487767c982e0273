/*
 * Response wrapping one CaseInfoDto and a list of PolicyItemDto entries. It is also Serializable,
 * so the object graph can be serialized as a whole; both fields stay null until they are set.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class PolicyDto extends BaseResponse implements Serializable{

    /**
     * 标的相关信息
     */
    private CaseInfoDto caseInfo;

    /**
     * 标的其它参数信息
     */
    private List<PolicyItemDto> policyItemDtoList;

    public CaseInfoDto getCaseInfo() {
        return caseInfo;
    }

    public void setCaseInfo(CaseInfoDto caseInfo) {
        this.caseInfo = caseInfo;
    }

    public List<PolicyItemDto> getPolicyItemDtoList() {
        return policyItemDtoList;
    }

    public void setPolicyItemDtoList(List<PolicyItemDto> policyItemDtoList) {
        this.policyItemDtoList = policyItemDtoList;
    }
}
