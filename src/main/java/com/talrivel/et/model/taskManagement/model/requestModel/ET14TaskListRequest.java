/*
 * Request body carrying a single caseNo value, set and read through one plain setter and getter
 * pair.
 */
package com.talrivel.et.model.taskManagement.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 查看取单任务
 */
public class ET14TaskListRequest extends BaseRequest {

    private String caseNo;

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }
}
