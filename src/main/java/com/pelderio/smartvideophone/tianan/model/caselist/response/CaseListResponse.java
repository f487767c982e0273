/*
 * Response holding the list of RegistInfoEntity case records. The getter returns the stored list
 * itself and is null until set, and the setter keeps the caller's list without copying.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.response;

import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

public class CaseListResponse extends BaseResponse {
    /**
     * 案件列表
     */
    private List<RegistInfoEntity> caseInfoList;

    public List<RegistInfoEntity> getCaseInfoList() {
        return caseInfoList;
    }

    public void setCaseInfoList(List<RegistInfoEntity> caseInfoList) {
        this.caseInfoList = caseInfoList;
    }
}
