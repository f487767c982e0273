/*
 * Carries the case list of the injury list reply. PersonalInjuryListActivity reads it through
 * getCaseInfoList and checks it for null and emptiness before building an adapter.
 */
package com.pelderio.smartvideophone.tianan.model.personalInjury.response;

import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

public class ChakanListDataResponseModel extends BaseResponse {
    private List<RegistInfoEntity> caseInfoList;

    public List<RegistInfoEntity> getCaseInfoList() {
        return caseInfoList;
    }

    public void setCaseInfoList(List<RegistInfoEntity> caseInfoList) {
        this.caseInfoList = caseInfoList;
    }
}
